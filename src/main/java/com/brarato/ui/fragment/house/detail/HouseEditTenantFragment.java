/*
 * Edit screen for a single room, built on HouseDetailSharedForm. Saving validates the form, adds
 * houseId, submits to updateRoom keyed by the room's id, and on success shows a toast and pops
 * back.
 */
package com.brarato.ui.fragment.house.detail;

import android.support.v4.app.FragmentActivity;

import com.brarato.service.api.HouseService;
import com.brarato.service.entity.response.UpdateRoomResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.create.HouseDetailSharedForm;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Uploader;

import java.util.List;

public class HouseEditTenantFragment extends BaseHouseDetailFragment {
    @Override
    protected void createForm() {
        HouseDetailSharedForm.create(form, houseInfo.getHouseId(), houseInfo.getRoomId(), houseInfo.getBizType(), false);
    }

    @Override
    public void save() {
        if (form == null) {
            return;
        }
        List<String> message = form.isValidForm();
        // Only the first validation message is shown, and nothing is submitted.
        if (message.size() > 0) {
            ToastUtils.showShort(context, message.get(0));
        } else {
            // bindToLifecycle keeps the form value from arriving after the fragment's lifecycle
            // ends.
            form.getValue(false)
                    .compose(this.bindToLifecycle())
                    .subscribe(map -> {
                        // houseId is sent in the body even though the request path uses roomId.
                        map.put("houseId", houseInfo.getHouseId());
                        // The "images" entry is uploaded with the room prefix, unlike the house
                        // edit screens.
                        BaseSubmiter.submit(context, map,
                                (params) -> BaseHttpMethod
                                        .getInstance()
                                        .create(HouseService.class)
                                        .updateRoom(houseInfo.getRoomId(), params),
                                (UpdateRoomResponse response) -> {
                                    ToastUtils.showShort(context, "编辑成功");
                                    FragmentActivity activity = getActivity();
                                    // The pop is skipped when the fragment is detached from its
                                    // activity.
                                    if (activity != null) {
                                        activity.getSupportFragmentManager().popBackStackImmediate();
                                    }
                                }, null, 1, BaseSubmiter.imageKey("images", Uploader.Prefix.room));
                    });

        }
    }
}
