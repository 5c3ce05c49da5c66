/*
 * Hosts a ReaderDetailFragment for the DocumentInfo passed as the Serializable extra
 * "key_document_info". findCachedView memoizes findViewById lookups by id.
 */
package com.zenvivo.accompany.module.reader;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.evtanix.common.frame.SimpleActivity;
import com.zenvivo.accompany.module.reader.fragment.ReaderDetailFragment;
import com.zenvivo.accompany.module.reader.model.data.DocumentInfo;

import java.io.Serializable;
import java.util.HashMap;

public final class ReaderDetailActivity extends SimpleActivity {
    private HashMap viewCache;

    @Override
    public Fragment getContentFragment() {
        Serializable serializableExtra = getIntent().getSerializableExtra("key_document_info");
        // instanceof is false for null too, so an absent extra or one of another type returns no
        // fragment.
        if (serializableExtra instanceof DocumentInfo) {
            return new ReaderDetailFragment((DocumentInfo) serializableExtra);
        }
        return null;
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
        // A cached null counts as a miss, so an unknown id calls findViewById again each time.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
