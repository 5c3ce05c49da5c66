/*
 * Builds a titled screen around an optional fragment. Subclasses supply a title and a fragment,
 * and may override the layout and the init hook; onCreate wires them together. The order is status
 * bar color, superclass creation, init, styling, content view, title and back button, then the
 * fragment. isImmersiveMode is read three times during onCreate, so an override should return a
 * constant. findCachedView memoizes view lookups by id for the activity's lifetime.
 */
package com.zenvivo.tellus.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvivo.tellus.R;

import app.statusbar.StatusBarUtils;
import lib.app.core.activity.NavigationClickListener;

import java.util.HashMap;

public abstract class SimpleActivity extends CommonActionBarActivity {


    /**
     * 是否是沉浸式模式
     */
    public boolean isImmersiveMode() {
        return true;
    }


    public abstract String getTitleText();

    public void init() {
    }
    /**
     * 默认布局，根据需求可以覆盖实现
     */
    public /*open*/ int getLayoutId() {
        return 2131558429;
    }

    /**
     * 获取fragment，只有布局中存在id＝flFragmentContainer的FrameLayout时才会添加
     */
    public abstract Fragment getFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (isImmersiveMode()) {//沉浸式模式
            int white = getResources().getColor(2131099757);
            setStatusBarColor(white);
        }
        super.onCreate(savedInstanceState);
        // init runs before setContentView, so views from the layout are not yet available inside
        // it.
        this.init();

        if (isImmersiveMode()) {//沉浸式模式
            setActionBarColor(getResources().getColor(2131099757));
            showSplit();
            StatusBarUtils.setDarkStatusBarIcons(this, true);
            setTitleColor(2131099690);
        } else {
            setTitleColor(2131099757);
        }
        int layoutId = getLayoutId();
        this.setContentView(layoutId);
        showTitle(getTitleText());
        setLeftImageButton(isImmersiveMode() ? 2131230926 : 2131230911,
                new NavigationClickListener(this));

        Fragment frg = getFragment();
        if (frg != null) {
            FrameLayout fragmentContainer = (FrameLayout) findCachedView(R.id.flFragmentContainer);
            // Adding is skipped when the layout lacks the container or a fragment already sits
            // there, as after recreation when the fragment manager restores it.
            if (fragmentContainer != null
                    && getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragment = fm.beginTransaction();
                fragment.add(R.id.flFragmentContainer, frg);
                fragment.commit();
            }
        }
    }
    public HashMap _$_findViewCache;
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A null result is stored but reads back as null, so a missing view is looked up again on
        // every call.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
