/*
 * Runs the room step, the last one for an entire rental: it takes the map built by the earlier
 * steps, shows the room form, and on next validates it, merges the answers into that map and posts
 * EVENTBUS_CREATE_HOUSE_COMPLETE with the result on the default EventBus. The fragment submits
 * nothing itself; whatever subscribes to that event receives the finished map.
 */
package com.brarato.ui.fragment.house;

import android.widget.Button;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.form.create.RoomDetailForm;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomDetailFragment extends BaseCreateHouseFragment {
    private Map<String, Object> value;

    public static RoomDetailFragment newInstance(Map<String, Object> value) {
        RoomDetailFragment detailFragment = new RoomDetailFragment();
        detailFragment.setValue(value);
        return detailFragment;
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        RoomDetailForm.create(getForm());
    }

    /**
     * Stores the map instead of forwarding it to the form, since newInstance runs before the form
     * is built.
     */
    @Override
    public void setValue(Map<String, Object> value) {
        this.value = value;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.removeAllActions();
        titleBar.setTitle("房间详情");
    }

    @Override
    protected void setNextButton(Button button)  {
        button.setText("创建房源");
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
                        // Answers from this form replace any earlier entries with the same key,
                        // because putAll overwrites existing keys.
                        value.putAll(stringObjectMap);
                        EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE, value));
                    }
                });
    }
}
