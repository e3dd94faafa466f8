/*
 * Runs the step-by-step flow that creates a listing with the entire-rent flag cleared on the
 * shared address step. The activity waits on the default EventBus for the completion event that
 * carries the collected form fields. On that event it tags the fields with bizType 2 and hands
 * them to BaseSubmiter, which submits through HouseService.create. Once the submit succeeds, a
 * dialog offers either a return to MainActivity or a jump back to the address step to add another
 * listing. Events arrive only between the register in onCreate and the unregister in onDestroy.
 */
package com.brarato.ui.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.HouseService;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.base.BaseFragmentActivity;
import com.brarato.ui.fragment.house.CommonHouseAddressFragment;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.image.Uploader;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建合租
 */
public class CreateSharedHouseActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the option is already in place when the base class's
        // onCreate runs.
        setLightStatus(true);
        super.onCreate(savedInstanceState);
        // Registered once the base setup is done and kept until onDestroy. This lets a completion
        // event posted by any step reach onEventMainThread; without it nothing is ever submitted.
        EventBus.getDefault().register(this);

    }

    @Override
    public void viewDidCreated() {
        // A non-null result means the step stack came back with the activity; null means a first
        // start, so the address step becomes the root.
        CommonHouseAddressFragment addressFragment = findFragment(CommonHouseAddressFragment.class);
        if (addressFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("rentType", 1);
            // false selects the non-entire variant of the shared address step;
            // CreateEntireHouseActivity passes true here.
            loadRootFragment(R.id.frameLayout, CommonHouseAddressFragment.newInstance(false));
        } else {
            // A recreated screen gets its steps back without the flag and values they keep in
            // fields: the address step gets its flag again and the later steps are dropped.
            addressFragment.setEntireRent(false);
            popTo(CommonHouseAddressFragment.class, false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        // Every other ActivityEvent message is ignored; only the completion message leads to a
        // submit.
        if (event.getMessage() == EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE) {
            // The payload must be a HashMap of form fields. Another type throws ClassCastException
            // here, and a null payload fails at the put below.
            HashMap params = (HashMap) event.getObject();
            // bizType 2 marks this listing type; the entire-rent flow sends 1 with otherwise
            // identical handling.
            params.put("bizType", 2);

            HouseService houseService = BaseHttpMethod.getInstance().create(HouseService.class);
            // The last two arguments, 1 and an image key built from "images" and the house upload
            // prefix, are interpreted inside BaseSubmiter; the response callback opens the success
            // dialog.
            BaseSubmiter.submit(this,
                    params,
                    houseService::create,
                    response -> submitSucceed(),
                    null,
                    1, BaseSubmiter.imageKey("images", Uploader.Prefix.house));

        }
    }


    /**
     * The dialog can't be dismissed by touching outside it, so the user must choose either back or
     * continue.
     */
    private void submitSucceed() {
        new MaterialDialog.Builder(CreateSharedHouseActivity.this)
                .title("房源创建成功").content("创建房源成功，您可以返回列表或继续创建")
                .negativeText("返回").negativeColor(Color.GRAY)
                .onNegative((dialog, which) -> {
                    // CLEAR_TOP brings an existing MainActivity forward and drops the activities
                    // above it; finish() then ends this one explicitly.
                    skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                })
                .positiveText("继续创建")
                .onPositive((dialog, which) -> {
                    // false keeps the address step itself and drops only the steps above it, so a
                    // new listing starts without relaunching the activity.
                    popTo(CommonHouseAddressFragment.class, false);
                })
                .canceledOnTouchOutside(false)
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; leaving it registered would keep the destroyed
        // activity reachable from the default bus.
        EventBus.getDefault().unregister(this);
    }
}
