package com.brarato.ui.fragment.house.detail;

import com.brarato.ui.form.create.HouseDetailBldForm;

/**
 * Read-only detail of a building house in HouseDetailActivity: the form's inputs are disabled
 * and its pricing entry is shown. Saving is left to HouseEditBldFragment.
 */
public class HouseDetailBldFragment extends BaseHouseDetailFragment {
    @Override
    protected void createForm() {
        HouseDetailBldForm.create(form, houseInfo.getHouseId(), houseInfo.getRoomId(), houseInfo.getBizType(), true);
    }
}
