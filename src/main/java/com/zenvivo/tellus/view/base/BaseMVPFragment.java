/*
 * Fragment base that ties a presenter to the fragment's lifecycle: the presenter is created and
 * attached in onCreate, then detached and released in onDestroy.
 */
package com.zenvivo.tellus.view.base;

import android.os.Bundle;

import app.base.BasePresenter;

public abstract class BaseMVPFragment<V, T extends BasePresenter<V>> extends BaseFragment {

    private T presenter;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (null != presenter) {
            // This cast is unchecked, so subclasses must implement V themselves.
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        presenter = null;
    }

}
