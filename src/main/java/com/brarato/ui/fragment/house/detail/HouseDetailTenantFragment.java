package com.brarato.ui.fragment.house.detail;

import com.brarato.ui.form.create.HouseDetailSharedForm;

/**
 * Read-only detail of a shared-rent room in HouseDetailActivity: the form's inputs are disabled
 * and its pricing entry is shown. Saving is left to HouseEditTenantFragment.
 */
public class HouseDetailTenantFragment extends BaseHouseDetailFragment {
    @Override
    protected void createForm() {
        HouseDetailSharedForm.create(form, houseInfo.getHouseId(), houseInfo.getRoomId(), houseInfo.getBizType(), true);
    }
}
