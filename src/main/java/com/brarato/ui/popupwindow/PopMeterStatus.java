/*
 * Fills the meter filter popup once BasePop has shown it. The saved choice is checked first. A new
 * choice is then saved, posted and closes the window.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Meter list filter: all meters, those read this month or those not read yet. The choice is kept
 * under "meterStatus" (0 all, 1 read, 2 not read) and posted as EVENTBUS_FILTER_METER.
 */
public class PopMeterStatus extends BasePop {
    /**
     * The index of each id is the value stored and posted, so the order must stay all, read, not
     * read.
     */
    private static final int[] STATUS_IDS = {R.id.rb_meter_all, R.id.rb_meter_recorded, R.id.rb_meter_unrecorded};

    public PopMeterStatus(Activity activity) {
        super(activity);
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        RadioGroup radioGroup = popupView.findViewById(R.id.radioGroup);
        // The stored value must be 0, 1 or 2, because it indexes STATUS_IDS.
        int status = (int) SharedPreferencesUtils.get(activity, "meterStatus", 0);
        ((RadioButton) popupView.findViewById(STATUS_IDS[status])).setChecked(true);
        // The listener is set after the saved button is checked, so restoring the choice neither
        // posts an event nor dismisses. For example, tapping rb_meter_unrecorded stores 2 and
        // posts 2.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < STATUS_IDS.length; i++) {
                if (STATUS_IDS[i] == checkedId) {
                    SharedPreferencesUtils.put(activity, "meterStatus", i);
                    EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_FILTER_METER, i));
                }
            }
            popupWindow.dismiss();
        });
    }
}
