/*
 * Edits the extra contract details held by a "pushElement" argument. The form is built from the
 * element's current value. On the next button the form is validated, its emitted value is wrapped
 * in a MoreInfoValue and stored on the element, and the screen closes.
 */
package com.brarato.ui.fragment.contract.create;

import android.os.Bundle;
import android.view.View;

import com.brarato.form.model.PushElement;
import com.brarato.ui.form.create.CreateMoreInfoForm;
import com.brarato.ui.fragment.contract.model.MoreInfoValue;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import java.util.List;

/**
 * 更多信息
 */
public class MoreInfoFragment extends BaseContractFragment {

    private PushElement<MoreInfoValue> pushElement;

    public static MoreInfoFragment newInstance(Bundle bundle) {
        MoreInfoFragment agentBillFragment = new MoreInfoFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        btnPreviewBill.setVisibility(View.GONE);
        // The argument must be present, because the form is built from its value on the next
        // lines.
        pushElement = (PushElement<MoreInfoValue>) getArguments().getSerializable("pushElement");
        nextButton.setText("完成");
        CreateMoreInfoForm.create(getForm(), pushElement.getValue());
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {

        titleBar.removeAllActions();
        titleBar.setTitle("更多信息");
        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }
    }

    @Override
    public void clickNext() {
        List<String> errors = getForm().isValidForm();
        // Shows only the first validation error and leaves the screen open.
        if (errors.size() > 0) {
            ToastUtils.showShort(context, errors.get(0));
            return;
        }
        // Each emitted value replaces the element's value. pop() follows the subscribe call rather
        // than running inside the callback.
        getForm().getValue(false).subscribe((value) -> {
            pushElement.setValue(new MoreInfoValue(value));
        });
        pop();
    }
}
