/*
 * Loads the current rent prices for a house or a room, builds the price-manager form from the
 * response, and saves the edited prices when the price-save event arrives. houseId, roomId and
 * bizType are read from the arguments in viewDidCreated and reused for both the fetch and the
 * update. The save handler packs the short-rent fields into a JSON string, adds the identifiers,
 * posts the map, and finishes the activity on success.
 */
package com.brarato.ui.fragment.house.detail;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.HouseService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.RentPriceResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.form.create.CreateRentPriceManagerForm;
import com.brarato.ui.fragment.BaseFormFragment;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HousePriceManagerFragment extends BaseFormFragment {
    private int houseId;
    private int roomId;
    /**
     * Each of these ids is 0 when missing from the arguments. The value 2 is the room case, which
     * also sends roomId.
     */
    private int bizType;

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        EventBus.getDefault().register(this);
        nextButton.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            houseId = bundle.getInt("houseId");
            roomId = bundle.getInt("roomId");
            bizType = bundle.getInt("bizType");
        }
        // The form is built only after this request succeeds, so it stays empty until then.
        getRentPrice();
    }

    private void getRentPrice() {
        HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("houseId", houseId);
        // Only rooms (bizType 2) send roomId; other types send just houseId and bizType.
        if (bizType == 2) {
            params.put("roomId", roomId);
        }
        params.put("bizType", bizType);
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where the form is built. bindToLifecycle stops delivery once the fragment's lifecycle
        // ends.
        houseService.getRentPrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, this::getRentPriceSucceed));
    }

    private void getRentPriceSucceed(RentPriceResponse response) {
        CreateRentPriceManagerForm.create(getForm(), response, getActivity());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        if (event.getMessage() == EventBusEnum.EVENTBUS_HOUSE_PRICE_SAVE) {
            // When another page is on the back stack, the event belongs to the pushed
            // HousePriceFragment, so this screen ignores it.
            if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                return;
            }
            List<String> message = getForm().isValidForm();
            if (message.size() > 0) {
                ToastUtils.showShort(getContext(), message.get(0));
            } else {
                getForm().getValue(false)
                        .subscribe(map -> {
                            Gson gson = new Gson();
                            Map<String, Object> shortRent = new HashMap<>();
                            // enable decides the JSON shape. True gives
                            // {"enable":true,"deposit":…,"fee":…,"price":…}, with deposit taken
                            // from SHORT_DEPOSIT; false gives just {"enable":false}.
                            boolean enable = (boolean) map.get("enable");
                            shortRent.put("enable", enable);
                            if (enable) {
                                shortRent.put("deposit", map.get("SHORT_DEPOSIT"));
                                shortRent.put("fee", map.get("fee"));
                                shortRent.put("price", map.get("price"));
                            }
                            // shortRent is sent as one JSON string, and the original form fields
                            // stay in the map unchanged alongside it.
                            map.put("shortRent", gson.toJson(shortRent));
                            // The identifiers are put after the form values, so they overwrite any
                            // form fields with the same keys.
                            map.put("houseId", houseId);
                            if (bizType == 2) {
                                map.put("roomId", roomId);
                            }
                            map.put("bizType", bizType);
                            BaseHttpMethod.getInstance()
                                    .create(HouseService.class)
                                    .updateRentPrice(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(CommonSubscribe.newInstance(getContext(), this::updateSucceed));
                        });
            }
        }
    }

    private void updateSucceed(RentPriceResponse response) {
        ToastUtils.showShort(getContext(), "保存定价成成功");
        // Finishing the activity closes the whole price screen rather than popping a single
        // fragment.
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
