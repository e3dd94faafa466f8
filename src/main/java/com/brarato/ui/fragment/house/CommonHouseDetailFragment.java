/*
 * Runs the common-area step: it receives the address step's values, builds the detail form for the
 * isEntireRent choice, and on next merges its own answers into the carried map. When isEntireRent
 * is true the merged map goes on to RoomDetailFragment; otherwise creation ends here by posting
 * EVENTBUS_CREATE_HOUSE_COMPLETE with that map on the default EventBus.
 */
package com.brarato.ui.fragment.house;

import android.widget.Button;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.form.create.CommHouseDetailForm;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommonHouseDetailFragment extends BaseCreateHouseFragment {

    /**
     * The map handed in from the address step; this step adds its keys into it, so the next step
     * or the completion event sees the values of both steps.
     */
    Map<String, Object> value;
    boolean isEntireRent = false;

    public static CommonHouseDetailFragment newInstance(boolean isEntireRent, Map<String, Object> value) {
        CommonHouseDetailFragment detailFragment = new CommonHouseDetailFragment();
        detailFragment.setEntireRent(isEntireRent);
        detailFragment.setValue(value);
        return detailFragment;
    }

    public void setEntireRent(boolean entireRent) {
        isEntireRent = entireRent;
    }

    /**
     * Overridden to store the map rather than pass it to the form, because newInstance calls it
     * before the view and the form exist.
     */
    @Override
    public void setValue(Map<String, Object> value) {
        this.value = value;
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        CommHouseDetailForm.create(getForm(), isEntireRent);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.removeAllActions();
        titleBar.setTitle("公共区域");
    }

    @Override
    protected void setNextButton(Button button) {
        // The label shows whether a further room step follows (isEntireRent) or whether this tap
        // finishes creation.
        button.setText(isEntireRent ? "下一步" : "创建房源");
    }

    @Override
    protected void onNext() {
        List<String> messages = getForm().isValidForm();
        if (messages.size() > 0) {
            ToastUtils.showShort(context, messages.get(0));
            return;
        }

        getForm().getValue(false)
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        value.putAll(stringObjectMap);
                        if (isEntireRent) {
                            start(RoomDetailFragment.newInstance(value));
                        } else {
                            EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE, value));
                        }

                    }
                });
    }
}
