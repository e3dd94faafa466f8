package com.brarato.ui.base;

import com.brarato.service.present.base.BasePresenter;

/**
 * Base of the screens with a presenter. The activity passes itself to the presenter as V, so a
 * subclass that has a presenter must implement V. The presenter is made in init, before
 * viewDidCreated, and detached in onDestroy.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    protected P createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        super.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detach();
    }
}
