/*
 * Connects the shared contract form screen to the reset-contract presenter. It lazily builds one
 * ResetContractPresenter, passing itself in both callback positions. It answers the presenter's
 * view calls by writing deposit and fee conditions, field values and form access through the
 * inherited form.
 */
package com.brarato.ui.fragment.contract.reset;

import com.brarato.form.helper.Form;
import com.brarato.service.present.ResetContractPresenter;
import com.brarato.service.view.ResetContractView;
import com.brarato.ui.fragment.contract.create.ContractFragment;
import com.brarato.ui.fragment.contract.model.AddDepositAndFeeCon;

import java.util.Map;

public class BaseReContractFragment extends ContractFragment implements ResetContractView {
    protected ResetContractPresenter resetContractPresenter;

    /**
     * Returns the same presenter on every call, so later calls never replace the instance that
     * subclasses read through the field.
     */
    @Override
    protected ResetContractPresenter createPresenter() {
        if (resetContractPresenter == null) {
            resetContractPresenter = new ResetContractPresenter(context, this, this);
        }
        return resetContractPresenter;
    }


    @Override
    public void setDepositCon(String unitPrice) {
        AddDepositAndFeeCon.addDeposit(unitPrice, isOwner(), getForm());
    }

    @Override
    public void setFeeCon(String feeValue) {
        AddDepositAndFeeCon.addFeeCon(feeValue, isOwner(), getForm());
    }

    @Override
    public void setFormValue(Map<String, Object> map) {
        setValue(map);
    }

    @Override
    public Form getFragmentForm() {
        return getForm();
    }
}
