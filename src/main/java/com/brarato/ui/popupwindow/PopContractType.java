/*
 * Popup listing the contract types the signed-in user may read: tenant with "FMCON_R" and owner
 * with "FLCON_R". The last picked row is marked as chosen. Selecting a row stores its index, puts
 * its text in the title bar, posts a contract-type event on the default EventBus and closes the
 * popup. The list is rebuilt on every initPop, while currentPosition and the permission flags stay
 * on the instance across shows.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.bean.TenementTypeBean;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.adapter.TextAdapter;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示合同类型
 */

public class PopContractType extends BasePop{

    private Activity activity;
    private TitleBar titleBar;
    /**
     * Index of the last selected row. It starts at 0, so the first row is marked before anything
     * has been picked.
     */
    private int currentPosition;
    private List<TenementTypeBean> list = new ArrayList<>();
    /**
     * These flags are only ever set to true, so once a permission has been seen its row stays for
     * this instance's lifetime.
     */
    private boolean isPermitFM = false;
    private boolean isPermitFL = false;

    public PopContractType(Activity activity, TitleBar titleBar){
        super(activity);
        this.activity = activity;
        this.titleBar = titleBar;
    }
    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        list.clear();

        if (UserManager.getInstance().hasPermission("FMCON_R")){
            isPermitFM = true;
        }
        if (UserManager.getInstance().hasPermission("FLCON_R")){
            isPermitFL = true;
        }
        // Tenant is added before owner, so with both rows position 0 is tenant and position 1 is
        // owner; postEventBus relies on this order.
        if (isPermitFM){
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("租客");
            list.add(bean);
        }
        if (isPermitFL){
            TenementTypeBean bean = new TenementTypeBean();
            bean.setContent("业主");
            list.add(bean);
        }

        //设置选中项
        for (int i =0; i < list.size(); i++){
            if (currentPosition == i){
                list.get(i).setChoice(true);
            }else{
                list.get(i).setChoice(false);
            }
        }

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ElementDecoration());
        TextAdapter textAdapter = new TextAdapter(com.brarato.R.layout.item_text_layout, list);
        recyclerView.setAdapter(textAdapter);

        // The listener captures this call's popupWindow; the RecyclerView setup and the adapter
        // are recreated on each initPop.
        textAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentPosition = position;
            if (titleBar != null){
                String title = list.get(position).getContent();
                titleBar.setTitle(title);
            }
            postEventBus(position);
            popupWindow.dismiss();
        });

    }

    /**
     * 设置数据回传
     * @param position  类型
     */
    private void postEventBus(int position){
        FragmentHouseEvent event = new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK);
        // With a single row the clicked position is always 0, so the type is taken from whichever
        // permission is held. With an empty list there is nothing to click. Any position other
        // than 0 or 1 posts the event without a contract type.
        if (list.size() == 1){
            if (UserManager.getInstance().hasPermission("FMCON_R")){
                event.setContractType(ContractTypeShowEnum.CONTRACT_RENTER);
            }

            if (UserManager.getInstance().hasPermission("FLCON_R")){
                event.setContractType(ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
            }
        }else if (position == 0){
            event.setContractType(ContractTypeShowEnum.CONTRACT_RENTER);
        }else if (position == 1){
            event.setContractType(ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
        }

        EventBus.getDefault().post(event);
    }
}
