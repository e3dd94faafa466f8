/*
 * Popup offering three actions for a house listing: preview, edit and delete. Picking one posts an
 * ActivityEvent of type EVENTBUS_POPUPWINDOW_HOUSE_ACTION and closes the window. The event carries
 * a code matching one of the constants below.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.adapter.HouseActionAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.yuduoduo.R;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房源详情页popupwindow
 */

public class PopHouseDetailType extends BasePop{

    /**
     * Each code is the row position plus one: preview 1, edit 2, delete 3. Reordering the strings
     * in initPop changes which code each action sends.
     */
    public static final int HOUSE_REVIEW = 1;
    public static final int HOUSE_ACTION_EDIT = 2;
    public static final int HOUSE_ACTION_DELETE = 3;

    public PopHouseDetailType(Activity activity) {
        super(activity);
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        String [] strings = {"预览房源", "编辑房源", "删除房源"};
        // Arrays.asList returns a fixed-size list backed by the array, so the three rows never
        // change.
        List<String> list = Arrays.asList(strings);

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        // activity is not declared in this class, so it is inherited from BasePop.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));

        HouseActionAdapter adapter = new HouseActionAdapter(com.brarato.R.layout.item_search_type_layout, list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) ->{
            // Tapping row 2 (delete) posts code 3, which equals HOUSE_ACTION_DELETE.
            EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION, position + 1));

            popupWindow.dismiss();
        });
    }

}
