/*
 * Renewal screen built on the reset-contract form. It fills the form from a serialized contract
 * response passed in the arguments, then hides the basic-information section and the personal
 * fields and presets the picker tagged tagId. The paper and online contract options are switched
 * on only when the current user holds the matching permission.
 */
package com.brarato.ui.fragment.contract.reset;

import android.os.Bundle;

import com.brarato.form.helper.Form;
import com.brarato.form.model.PickerElement;
import com.brarato.service.entity.response.ContractInfoZipPersonResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;

public class RenewalContractFragment extends BaseReContractFragment {

    /**
     * Callers must put the contract response under contractInfoZipPersonResponse in the bundle,
     * because viewDidCreated reads it back from these arguments without a null check.
     */
    public static RenewalContractFragment newInstance(Bundle bundle) {
        RenewalContractFragment renewalContractFragment = new RenewalContractFragment();
        renewalContractFragment.setArguments(bundle);
        return renewalContractFragment;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setLeftVisible(false);
        titleBar.setTitle("续租");
        // The state bar is hidden only when StatusBarLightMode returns 0 for the host activity.
        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }
    }

    @Override
    public void viewDidCreated() {
        // Both flags are set before super.viewDidCreated() runs, so they are already in place for
        // the base setup.
        setPaperContract(UserManager.getInstance().hasPermission("FMCONINFO_N"));
        setOnlineContract(UserManager.getInstance().hasPermission("FMCONINFO_NO"));
        super.viewDidCreated();

        ContractInfoZipPersonResponse contractInfoZipPersonResponse = (ContractInfoZipPersonResponse) getArguments().getSerializable("contractInfoZipPersonResponse");
        // Relies on resetContractPresenter having been assigned through createPresenter before
        // this point; the form is built here, so the hiding below must come after this call.
        resetContractPresenter.createForm(contractInfoZipPersonResponse, isOwner());

        Form form = getForm();
        if (null != form) {
            form.getElementByTag("基本信息").hidden(true)
                    .evaluateHidden();
            form.getElementByTag("mobilePhone").hidden(true)
                    .evaluateHidden();
            form.getElementByTag("firstName").hidden(true)
                    .evaluateHidden();
            form.getElementByTag("gender").hidden(true)
                    .evaluateHidden();
            form.getElementByTag("ELEMENT_CREDENTIALS").hidden(true)
                    .evaluateHidden();
            form.getElementByTag("ELEMENT_MORE_INFORMATION").hidden(true)
                    .evaluateHidden();

            // The value 5 is set only when an element with this tag exists in the built form.
            PickerElement pickerElement = (PickerElement) form.getElementByTag("tagId");
            if (null != pickerElement) {
                pickerElement.setValue(5);
            }

        }
    }

}
