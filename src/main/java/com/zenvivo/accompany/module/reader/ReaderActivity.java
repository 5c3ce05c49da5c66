/*
 * Hosts a ReaderFragment built from a JumpInfo, which is decoded from the JSON string extra
 * "key_jump_info", and sets the action bar title to the document's file name. An absent or empty
 * extra, or JSON that does not decode, yields no fragment. findCachedView memoizes findViewById
 * lookups by id.
 */
package com.zenvivo.accompany.module.reader;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.common.frame.SimpleActivity;
import app.util.JsonUtils;
import com.zenvivo.accompany.module.reader.fragment.ReaderFragment;
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo;
import com.zenvivo.accompany.module.reader.model.data.JumpInfo;

import java.util.HashMap;

public final class ReaderActivity extends SimpleActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Statistics are switched off before the base onCreate runs.
        setStatsEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getContentFragment() {
        String fileName;
        String jumpInfoJson = getIntent().getStringExtra("key_jump_info");
        // An empty string is treated the same as a missing extra.
        if (TextUtils.isEmpty(jumpInfoJson)) {
            jumpInfoJson = null;
        }
        if (jumpInfoJson == null) {
            return null;
        }
        JumpInfo jumpInfo = (JumpInfo) JsonUtils.fromJson(jumpInfoJson, JumpInfo.class);
        if (jumpInfo == null) {
            return null;
        }
        DocumentInfo documentInfo = jumpInfo.getDocumentInfo();
        // A missing DocumentInfo or file name gives an empty title, but the fragment is still
        // created.
        if (documentInfo == null || (fileName = documentInfo.getFileName()) == null) {
            fileName = "";
        }
        setActionBarTitle(fileName);
        return new ReaderFragment(jumpInfo);
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss, so ids that are not found are looked up again on every
        // call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
