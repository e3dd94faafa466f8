/*
 * Base fragment that builds its view through the subclass, binds annotated views with ButterKnife,
 * attaches an optional presenter, then runs setup. onCreateView builds, binds and attaches in that
 * order. onViewCreated then calls init, which reads a "fromWhere" extra from the hosting
 * activity's intent before calling viewDidCreated. The skipActivity methods stamp each outgoing
 * intent with this class's simple name under that same key, so the next screen can tell where it
 * came from. onDestroyView unbinds the views and detaches the presenter.
 */
package com.brarato.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.brarato.service.present.base.BasePresenter;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends RxFragment {
    protected P mPresenter;
    protected Context context;
    protected Unbinder unbinder;
    protected String fromWhere;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set to the hosting activity here. initFromWhere casts it to Activity and the
        // skipActivity methods pass it to Intent.setClass, so both need onCreateView to have run
        // first.
        context = getActivity();
        View view = buildView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        // By default createPresenter returns null, and then neither attach nor detach happens. The
        // unchecked cast to V requires the subclass to implement the presenter's view type.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @SuppressWarnings("SameReturnValue")
    public abstract View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @SuppressWarnings("SameReturnValue")
    protected P createPresenter() {
        return null;
    }

    public abstract void viewDidCreated();

    public void init() {
        initFromWhere();
        viewDidCreated();
    }

    protected void initFromWhere() {
        // Reads the host activity's intent extras, not the fragment's arguments. With no extras or
        // no "fromWhere" key, fromWhere keeps its previous value.
        Bundle bundle = ((Activity) context).getIntent().getExtras();
        if (bundle != null && bundle.containsKey("fromWhere")) {
            fromWhere = bundle.getString("fromWhere");
        }
    }

    public String getFromWhere() {
        return fromWhere;
    }

    // 跳转Skip Activity
    public void skipActivity(Class activity) {
        skipActivity(activity, null);
    }

    // 跳转Skip Activity For Result
    public void skipActivityForResult(Class activity, int requestCode) {
        skipActivityForResult(activity, null, requestCode);
    }

    public void skipActivity(Class activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, activity);
        // This is written before the caller's bundle is merged, so a bundle carrying its own
        // "fromWhere" key replaces this value.
        intent.putExtra("fromWhere", this.getClass().getSimpleName());
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void skipActivityForResult(Class activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, activity);
        intent.putExtra("fromWhere", this.getClass().getSimpleName());
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, which must have run before this point.
        unbinder.unbind();
        if (mPresenter != null)
            mPresenter.detach();
    }
}
