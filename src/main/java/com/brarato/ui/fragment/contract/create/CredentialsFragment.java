/*
 * Lets the user edit identity-document details for the form element passed in as "pushElement",
 * then stores the result on that element and closes. The form is built from the element's current
 * value and required flag, plus the "isOwner" and "isImgRequired" arguments. On the next button,
 * form validation runs first and an empty form closes without change. Otherwise the ID number is
 * checked against its document type before the value is written back.
 */
package com.brarato.ui.fragment.contract.create;

import android.os.Bundle;
import android.view.View;

import com.brarato.form.model.PushElement;
import com.brarato.ui.form.create.CreateCredentialForm;
import com.brarato.ui.fragment.contract.model.CredentialValue;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.IdCardUtils;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import java.util.List;

/**
 * 证件信息
 */
public class CredentialsFragment extends BaseContractFragment {

    /**
     * The element whose value fills the form and is replaced when the user finishes.
     */
    private PushElement<CredentialValue> pushElement;

    public static CredentialsFragment newInstance(Bundle bundle) {
        CredentialsFragment agentBillFragment = new CredentialsFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        btnPreviewBill.setVisibility(View.GONE);
        // The "pushElement" argument must be present: createForm() reads its required flag and
        // value right after.
        pushElement = (PushElement<CredentialValue>) getArguments().getSerializable("pushElement");
        nextButton.setText("完成");
        createForm();
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.removeAllActions();
        titleBar.setTitle("证件信息");
        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }
    }

    public void createForm() {
        // Both flags stay false when the fragment has no arguments.
        boolean isOwner = false, isImgRequired = false;
        if (getArguments() != null) {
            isOwner = getArguments().getBoolean("isOwner");
            isImgRequired = getArguments().getBoolean("isImgRequired");
        }
        CreateCredentialForm.create(getForm(), pushElement.isRequired(), isOwner, isImgRequired, pushElement.getValue());
    }

    @Override
    public void clickNext() {
        List<String> errors = getForm().isValidForm();
        // Only the first error is shown; the user fixes fields one at a time.
        if (errors.size() > 0) {
            ToastUtils.showShort(context, errors.get(0));
            return;
        }
        // A count of 0 means the form emitted no value. The screen closes and pushElement is left
        // untouched.
        if (getForm().getValue(false).count().blockingGet() == 0) {
            pop();
            return;
        }
        getForm().getValue(false).compose(bindToLifecycle()).subscribe((value) -> {
            CredentialValue credentialValue = new CredentialValue(value);
            // Type id "1" needs a number that passes IdCardUtils.validateCard. Any other type
            // accepts 4 or more characters: "AB12" passes, "AB1" shows the invalid-number toast
            // and stays on screen.
            if (EmptyUtils.isNotEmpty(credentialValue.getIdNum()) && EmptyUtils.isNotEmpty(credentialValue.getIdcardTypeData())){
                String idNum = credentialValue.getIdNum();
                if (credentialValue.getIdcardTypeData().getIdcardTypeId().equals("1")){
                    if (!IdCardUtils.validateCard(idNum)){
                        ToastUtils.showShort(context, "请输入有效的身份证号码");
                        return;
                    }
                }else {
                    if (idNum.length() < 4){
                        ToastUtils.showShort(context, "请输入有效的证件号码");
                        return;
                    }
                }
            }

            if (credentialValue.getIdcardTypeData() != null &&
                    credentialValue.getIdcardTypeData().getIdcardTypeId().equals("1")){
                if (EmptyUtils.isNotEmpty(credentialValue.getIdNum()) && !IdCardUtils.validateCard(credentialValue.getIdNum())){
                    ToastUtils.showShort(context, "请输入有效的身份证号码");
                    return;
                }
            }

            // Reached only when every check passes; the element gets a new CredentialValue built
            // from the emitted form value.
            pushElement.setValue(credentialValue);
            pop();
        });
    }
}
