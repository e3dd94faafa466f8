/*
 * Shows a room's item list and lets the user edit it, using a PushElement<RoomItems> passed in the
 * arguments as both input and output. Existing items are copied into roomItemList, which the
 * RecyclerView adapter shares. New items arrive through an EVENTBUS_ADD_ROOM_ITEM event, and
 * tapping a row opens EditRoomItemFragment. The Save action writes the list back into the
 * PushElement and pops the fragment. EventBus registration in viewDidCreated is paired with
 * unregistration in onDestroyView. When "isEditable" is false, the add button, tip and Save action
 * are absent.
 */
package com.brarato.ui.fragment.contract.create;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.PushElement;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.adapter.RoomItemAdapter;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.fragment.contract.model.RoomItems;
import com.brarato.ui.fragment.house.building.BaseMyFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomItemsFragment extends BaseMyFragment {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button nextButton;

    @BindView(R.id.txt_tip)
    TextView txTip;
    private RoomItemAdapter goodDeliveryAdapter;
    /**
     * Working list of items. The adapter, the event handler and the Save action all use this same
     * instance, so the adapter must be refreshed after it changes.
     */
    private List<RoomItem> roomItemList = new ArrayList<>();
    /**
     * Carries the existing value in and receives the result on Save.
     */
    private PushElement<RoomItems> pushElement;
    /**
     * Container that Save fills. It is created empty when the PushElement had no value.
     */
    private RoomItems roomItems;
    /**
     * Defaults to true when the argument is absent.
     */
    private boolean isEditable = true;

    /**
     * The bundle is read for "pushElement", a Serializable PushElement<RoomItems>, and for
     * "isEditable".
     */
    public static RoomItemsFragment newInstance(Bundle bundle) {
        RoomItemsFragment itemsFragment = new RoomItemsFragment();
        itemsFragment.setArguments(bundle);
        return itemsFragment;
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_good_delivery_layout, container, false);
    }

    @Override
    public void viewDidCreated() {
        // Registered before anything else so that add events are not missed while this view
        // exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Unchecked cast: the bundle entry must really hold a PushElement of RoomItems.
            pushElement = (PushElement<RoomItems>) getArguments().getSerializable("pushElement");
            isEditable = getArguments().getBoolean("isEditable", true);
            if (pushElement != null) {
                roomItems = pushElement.getValue();
                if (roomItems != null) {
                    // Items go into the local list. roomItems only gets them back when Save calls
                    // setRoomItems.
                    roomItemList.addAll(roomItems.getRoomItems());
                } else {
                    roomItems = new RoomItems();
                }
            }
        }
        // Read-only mode hides the add button and the tip. initTitleBar also leaves out the Save
        // action in this mode.
        if (!isEditable) {
            txTip.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        nextButton.setText("新增物品");
        initTitleBar();
        initRecycleView();
    }

    private void initTitleBar() {
        // An empty list stores null in the PushElement rather than an empty RoomItems. Either way
        // the fragment then pops.
        TitleBar.TextAction action = new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                if (roomItemList.isEmpty()) {
                    pushElement.setValue(null);
                } else {
                    roomItems.setRoomItems(roomItemList);
                    pushElement.setValue(roomItems);
                }
                pop();
            }
        };
        // Editable mode uses a black title on a white bar. Read-only mode uses a white title on
        // actionBarColor.
        titleBar.setTitle("房间物品清单")
                .setTitleColor(isEditable ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(isEditable ? R.drawable.back_red : R.drawable.back_icon)
                .setLeftClickListener(v -> {
                    // Leaving editable mode asks for confirmation, because unsaved changes would
                    // be dropped. Read-only mode pops at once.
                    if (isEditable) {
                        new MaterialDialog.Builder(context)
                                .title("提醒")
                                .content("关闭会导致当前填写的所有内容丢失")
                                .negativeText("取消")
                                .negativeColor(Color.GRAY)
                                .positiveText("确定")
                                .onPositive((dialog, which) -> pop())
                                .show();
                    } else {
                        pop();
                    }
                });

        if (isEditable) {
            if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
                titleBar.hideStateBar(true);
            }
            // The Save action is added only when editing, so a read-only user can only go back.
            titleBar.addAction(action).setBackgroundColor(Color.WHITE);
            TextView tv = (TextView) titleBar.getViewByAction(action);
            tv.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
        } else {
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
        }
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ElementDecoration());
        // The adapter gets roomItemList itself, so the addAll in eventOnMain followed by
        // notifyDataSetChanged is enough to show new rows.
        goodDeliveryAdapter = new RoomItemAdapter(this, R.layout.item_room_item_layout, roomItemList, isEditable);
        goodDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The tapped RoomItem and the current editability are passed on to the edit screen.
            bundle.putSerializable("roomItem", roomItemList.get(position));
            bundle.putBoolean("isEditable", isEditable);
            start(EditRoomItemFragment.newInstance(bundle));
        });

        recyclerView.setAdapter(goodDeliveryAdapter);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 新增物品
            case R.id.btn_next:
                // Added items come back through the EVENTBUS_ADD_ROOM_ITEM event, not through a
                // return value.
                start(AddRoomItemFragment.newInstance());
                break;
            default:
        }
    }

    /**
     * 主线程中处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {
        switch (event.getMessage()) {
            case EVENTBUS_ADD_ROOM_ITEM:
                //新增物品
                List<RoomItem> items = (List<RoomItem>) event.getObject();
                if (items != null && !items.isEmpty()) {
                    roomItemList.addAll(items);
                    goodDeliveryAdapter.notifyDataSetChanged();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onSupportVisible() {
        // Redraws every row whenever this fragment becomes visible again, for example after a
        // fragment started from here is popped.
        goodDeliveryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in viewDidCreated.
        EventBus.getDefault().unregister(this);
    }
}
