/*
 * Activity base that ties a presenter to the lifecycle: it is attached in onCreate before the base
 * setup runs, then detached and cleared after the base onDestroy.
 */
package com.zenvivo.tellus.view.base;

import android.os.Bundle;

import app.base.BasePresenter;

public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends BaseActivity {

    private T presenter;

    public abstract T createPresenter();

    /**
     * A presenter created lazily here is not attached to the view, and onCreate replaces it with a
     * new one.
     */
    public final T getPresenter() {
        if (null == presenter) {
            presenter = createPresenter();
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        presenter = null;
    }
}
