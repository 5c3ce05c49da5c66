/*
 * Web view activity that hosts an AssistantFragment under an empty title and adds a lazily built
 * cache for views looked up by id.
 */
package com.zenvivo.accompany.module.assistant.activity;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.zenvivo.accompany.module.assistant.fragment.AssistantFragment;
import com.zenvivo.accompany.module.webview.CommonWebViewActivity;

import java.util.HashMap;

public final class AssistantSettingsActivity extends CommonWebViewActivity {
    private HashMap viewCache;

    @Override
    public Fragment createFragment() {
        return (Fragment) (new AssistantFragment());
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        // A null from findViewById is stored too, but get still returns null, so that id is looked
        // up again on the next call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }
}
