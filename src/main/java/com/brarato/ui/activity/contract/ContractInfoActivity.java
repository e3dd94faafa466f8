package com.brarato.ui.activity.contract;

import com.brarato.R;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.contract.detail.ContractInfoFragment;

/**
 * 合同详情: hosts ContractInfoFragment, which reads "id" and "contractId" from the intent's extras.
 */
public class ContractInfoActivity extends BaseFragmentActivity {

    @Override
    public void viewDidCreated() {
        if (findFragment(ContractInfoFragment.class) != null) return;
        ContractInfoFragment fragment = new ContractInfoFragment();
        fragment.setArguments(getIntent().getExtras());
        loadRootFragment(R.id.frameLayout, fragment);
    }
}
