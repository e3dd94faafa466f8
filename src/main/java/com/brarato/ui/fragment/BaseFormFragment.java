/*
 * Base fragment for form screens. It inflates a layout with a RecyclerView and a next button, and
 * builds a Form on that RecyclerView once the view exists. It sends next-button clicks to
 * clickNext, which subclasses can override. The Form lives from viewDidCreated until onDestroy.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarato.form.helper.Form;
import com.brarato.ui.base.BaseFragment;
import com.brarato.yuduoduo.R;

import java.util.Map;

public class BaseFormFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.btn_next)
    public Button nextButton;

    private Form form;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from com.brarato.R, while the bound ids use the imported
        // com.brarato.yuduoduo.R.
        return inflater.inflate(com.brarato.R.layout.fragment_base_form, container, false);
    }

    @Override
    public void viewDidCreated() {
        form = new Form(context, recyclerView);
    }

    public Form getForm() {
        return form;
    }

    /**
     * Values passed before viewDidCreated are dropped, because form is still null then.
     */
    public void setValue(Map<String, Object> value) {
        if (form != null) {
            form.setValue(value);
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        // Only btn_next is bound to this method, so the id check is always true for bound clicks.
        if (view.getId() == R.id.btn_next) {
            clickNext();
        }
    }

    /**
     * Does nothing by default. A subclass that overrides it gets every next click that passes the
     * debounce.
     */
    public void clickNext() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (form != null) {
            form.onDestroy();
        }
    }

}
