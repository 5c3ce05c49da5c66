package com.zenvivo.tellus.view.base;

import androidx.viewbinding.ViewBinding;

public abstract class BaseBindingActivity<T extends ViewBinding> extends BaseActivity {
    @Override
    protected void setupContentView() {
        // Subclasses must return a ready binding here; its root becomes the whole content view, so
        // the layout id is unused.
        setContentView(getBinding().getRoot());
        initViews();
    }

    public abstract T getBinding();

    @Override
    protected int getLayoutId() {
        // Zero means no layout resource, since the content view always comes from the binding.
        return 0;
    }
    @Override
    protected void initData() {
    }

    /** Runs right after the binding's root is set as the content view. */
    protected void initViews() {
    }
}
