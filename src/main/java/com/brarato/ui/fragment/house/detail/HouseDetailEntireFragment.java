package com.brarato.ui.fragment.house.detail;

import com.brarato.ui.form.create.HouseDetailEntireForm;

/**
 * Read-only detail of an entire-rent house in HouseDetailActivity: the form's inputs are disabled
 * and its pricing entry is shown. Saving is left to HouseEditEntireFragment.
 */
public class HouseDetailEntireFragment extends BaseHouseDetailFragment {
    @Override
    protected void createForm() {
        HouseDetailEntireForm.create(form, houseInfo.getHouseId(), houseInfo.getRoomId(), houseInfo.getBizType(), true);
    }
}
