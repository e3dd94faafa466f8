/*
 * A two-tab viewpager screen under the customer title that pairs a public-customer list with a
 * private-customer list. The base activity builds the tabs from the title array and the fragment
 * list below.
 */
package com.brarato.ui.activity.home;

import android.support.v4.app.Fragment;

import com.brarato.R;
import com.brarato.ui.base.BaseViewpagerActivity;
import com.brarato.ui.fragment.hometype.PrivateCustomerFragment;
import com.brarato.ui.fragment.hometype.PublicCustomerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公客 私客
 */

public class CustomerActivity extends BaseViewpagerActivity{


    @Override
    protected String[] setViewpagerTitleDataList() {
        // Matches createFragments by position, so the two orders must stay in step.
        return new String[]{"公客","私客"};
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PublicCustomerFragment());
        fragments.add(new PrivateCustomerFragment());
        return fragments;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.title_customer);
    }
}
