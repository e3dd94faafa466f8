package com.brarato.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarato.form.helper.Form;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

/**
 * Screen that shows a Form in recyclerView under a title bar, with a next button that calls
 * clickOnSure. The activity twin of BaseFormFragment.
 */
public class BaseFormActivity extends BaseMvpActivity {
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.btn_next)
    protected Button nextButton;

    private Form form;

    @Override
    protected int buildView() {
        return com.brarato.R.layout.activity_base_form;
    }

    @Override
    public void viewDidCreated() {
        // Made only once views are bound, because Form needs recyclerView.
        form = new Form(context, recyclerView);
    }

    public Form getForm() {
        return form;
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_next) {
            clickOnSure();
        }
    }

    protected void clickOnSure() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (form != null) {
            form.onDestroy();
        }
    }
}
