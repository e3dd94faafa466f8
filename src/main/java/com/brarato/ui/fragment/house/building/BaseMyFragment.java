package com.brarato.ui.fragment.house.building;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.base.BaseFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;

/**
 * Base of the fragments stacked inside a BaseFragmentActivity (contract and house creation, contract
 * details): a BaseFragment that is also a Fragmentation ISupportFragment, starting and popping
 * fragments through its delegate.
 */
public abstract class BaseMyFragment<V, P extends BasePresenter<V>> extends BaseFragment<V, P> implements ISupportFragment {
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity _mActivity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    /**
     * Called each time this fragment becomes the one the user sees.
     */
    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void pop() {
        mDelegate.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }
}
