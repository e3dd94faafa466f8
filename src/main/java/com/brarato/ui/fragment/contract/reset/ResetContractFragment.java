/*
 * Reset screen on the reset-contract form. It turns off both the paper and online contract
 * options, relabels the next button, and fills the form from the contract response passed in the
 * fragment arguments.
 */
package com.brarato.ui.fragment.contract.reset;

import android.os.Bundle;

import com.brarato.service.entity.response.ContractInfoZipPersonResponse;

public class ResetContractFragment extends BaseReContractFragment {

    public static ResetContractFragment newInstance(Bundle bundle) {
        ResetContractFragment resetContractFragment = new ResetContractFragment();
        resetContractFragment.setArguments(bundle);
        return resetContractFragment;
    }

    @Override
    public void viewDidCreated() {
        setPaperContract(false);
        setOnlineContract(false);
        super.viewDidCreated();

        nextButton.setText("保存重置");
        ContractInfoZipPersonResponse contractInfoZipPersonResponse = (ContractInfoZipPersonResponse) getArguments().getSerializable("contractInfoZipPersonResponse");
        // Needs the arguments to hold contractInfoZipPersonResponse and the presenter to exist
        // already.
        resetContractPresenter.createForm(contractInfoZipPersonResponse, isOwner());
    }

}
