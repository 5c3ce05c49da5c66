/*
 * Builds a page from subclass hooks. onCreate styles the status bar and action bar according to
 * isImmersive, calls init, inflates getLayoutId, shows getPageTitle as the title and makes the
 * left image finish the activity. It then puts getContentFragment into flFragmentContainer when
 * both the fragment and the container exist.
 */
package com.evtanix.common.frame;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.common.R;
import app.statusbar.StatusBarUtils;

import java.util.HashMap;

public abstract class SimpleActivity extends CommonActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before the base onCreate runs, while action bar styling
        // waits until after it and init.
        if (isImmersive()) {
            setStatusBarColorCompat(getResources().getColor(R.color.c_FFFFFF));
        }
        super.onCreate(savedInstanceState);
        // Subclass hook that runs before setContentView below, so the page layout is not inflated
        // yet.
        init();
        if (isImmersive()) {
            setActionBarBackgroundColor(getResources().getColor(R.color.c_FFFFFF));
            showActionBarSplit();
            StatusBarUtils.setDarkStatusBarIcons(this, true);
            setActionBarTitleColor(R.color.c_000000);
        } else {
            setActionBarTitleColor(R.color.c_FFFFFF);
        }
        setContentView(getLayoutId());
        setActionBarTitle(getPageTitle());
        setLeftImage(isImmersive() ? R.drawable.icon_back : R.drawable.ic_back, v -> finish());
        //获取展示fragment
        Fragment fragment = getContentFragment();
        // This runs after setContentView so the container lookup can succeed; a null fragment or a
        // layout without flFragmentContainer leaves the page without a fragment.
        if (fragment != null && (FrameLayout) findCachedView(R.id.flFragmentContainer) != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flFragmentContainer, fragment)
                    .commit();
        }
    }

    /**
     * Empty by default; override to prepare state before the layout is set.
     */
    public void init() {

    }

    /**
     * An override must keep a flFragmentContainer for getContentFragment to be shown.
     */
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    /**
     * 是否是需要沉浸式的页面
     */
    public boolean isImmersive() {
        // True gives white status and action bars, dark status icons and a black title; false only
        // sets a white title.
        return true;
    }

    public abstract Fragment getContentFragment();

    public abstract String getPageTitle();

    /**
     * Raw map from view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A cached null looks the same as a miss, so an id that is not found is searched again on
        // every call.
        View v = (View) viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }
}
