/*
 * Edit screen built on HouseDetailEntireForm. Saving validates the form, puts houseId into the
 * values, submits them through BaseSubmiter to updateHouse, and on success shows a toast and pops
 * back.
 */
package com.brarato.ui.fragment.house.detail;

import com.brarato.service.api.HouseService;
import com.brarato.service.entity.response.EmptyResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.create.HouseDetailEntireForm;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Uploader;

import java.util.List;
import java.util.Map;

public class HouseEditEntireFragment extends BaseHouseDetailFragment {
    @Override
    protected void createForm() {
        HouseDetailEntireForm.create(form, houseInfo.getHouseId(), houseInfo.getRoomId(), houseInfo.getBizType(), false);
    }

    @Override
    public void save() {
        if (form == null) {
            return;
        }
        List<String> message = form.isValidForm();
        // On any validation message, only the first one is shown and the request is not made.
        if (message.size() > 0) {
            ToastUtils.showShort(context, message.get(0));
        } else {
            // bindToLifecycle stops delivery of the form value once the fragment's lifecycle ends.
            form
                    .getValue(false)
                    .compose(this.bindToLifecycle())
                    .subscribe((Map<String, Object> map) -> {
                        map.put("houseId", houseInfo.getHouseId());
                        // The "images" entry is uploaded with the house prefix, the same as the
                        // other house edit screen.
                        BaseSubmiter.submit(context, map,
                                (params) -> BaseHttpMethod
                                        .getInstance()
                                        .create(HouseService.class)
                                        .updateHouse(houseInfo.getHouseId(), params),
                                (EmptyResponse response) -> {
                                    ToastUtils.showShort(context, "编辑成功");
                                    if (getActivity() != null) {
                                        // Returns to the previous screen only while the fragment
                                        // still has an activity.
                                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                                    }
                                }, null, 1, BaseSubmiter.imageKey("images", Uploader.Prefix.house));
                    });
        }
    }
}
