/*
 * Builds a transactions viewpager whose tabs depend on permissions: "FINANCE_R" adds the summary
 * tab and "FINANCEDETAIL_R" adds the detail tab. Both flags are read in viewDidCreated before it
 * hands off to the base class.
 */
package com.brarato.ui.activity.home;

import android.support.v4.app.Fragment;

import com.brarato.R;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.base.BaseViewpagerActivity;
import com.brarato.ui.fragment.hometype.TransactionsDetailFragment;
import com.brarato.ui.fragment.hometype.TransactionsTotalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易中心
 */

public class TransactionsActivity extends BaseViewpagerActivity {

    /**
     * Both default to false, so a user with neither permission gets empty title and fragment
     * lists.
     */
    private boolean isAbleGather = false;
    private boolean isAbleDetail = false;

    @Override
    public void viewDidCreated() {
        isAbleGather = UserManager.getInstance().hasPermission("FINANCE_R");
        isAbleDetail = UserManager.getInstance().hasPermission("FINANCEDETAIL_R");
        super.viewDidCreated();
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        List<String> titles = new ArrayList<>();
        // Titles and fragments use the same two checks in the same order, so their indices stay
        // aligned. For example, with only FINANCEDETAIL_R, index 0 is "明细" and also
        // TransactionsDetailFragment.
        if (isAbleGather) titles.add("汇总");
        if (isAbleDetail) titles.add("明细");

        return titles.toArray(new String[titles.size()]);
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        if (isAbleGather) fragments.add(new TransactionsTotalFragment());
        if (isAbleDetail) fragments.add(new TransactionsDetailFragment());

        return fragments;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.title_transactions);
    }
}
