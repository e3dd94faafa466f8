/*
 * Home-screen menu popup that lists shortcut entries and opens the matching screen on tap. The
 * transactions entry appears only with "FINANCE_R" or "FINANCEDETAIL_R", and the payment-code
 * entry is always present. A click maps the row's name to an activity, starts that activity and
 * dismisses the popup.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.service.entity.bean.MenuBean;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.activity.PayBarCodeActivity;
import com.brarato.ui.activity.home.TransactionsActivity;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单弹出
 */

public class PopHomeMenuType extends BasePop{
    private Activity activity;

    public PopHomeMenuType(Activity activity){
        super(activity);
        this.activity = activity;
    }
    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));

        // The first entry is optional, so row positions differ between users. That is why the
        // click handler picks the target by name, not by index.
        List<MenuBean> list = new ArrayList<>();
        if (UserManager.getInstance().hasPermission("FINANCE_R") || UserManager.getInstance().hasPermission("FINANCEDETAIL_R")){
            MenuBean bean1 = new MenuBean("流水", activity.getResources().getDrawable(com.brarato.R.drawable.icon_bill));
            list.add(bean1);
        }

        MenuBean bean2 = new MenuBean("收款码", activity.getResources().getDrawable(com.brarato.R.drawable.icon_scan_code));
        list.add(bean2);

        HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(com.brarato.R.layout.item_home_menu_layout, list);
        recyclerView.setAdapter(homeMenuAdapter);

        homeMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuBean bean = list.get(position);

            Intent intent = new Intent();

            // Names are compared with the same literals used to build the beans. A name matching
            // neither literal leaves the Intent without a target class.
            if (bean.getName().equals("流水")){
                intent.setClass(activity, TransactionsActivity.class);
            }

            if (bean.getName().equals("收款码")){
                intent.setClass(activity, PayBarCodeActivity.class);
            }
            activity.startActivity(intent);

            // The popup is dismissed right after startActivity, so it is gone when the user
            // returns.
            popupWindow.dismiss();
        });
    }

    /**
     * Binds each MenuBean's drawable to img_item and its name to tv_item in item_home_menu_layout.
     */
    class HomeMenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

        HomeMenuAdapter(int layoutResId, @Nullable List<MenuBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuBean item) {
            ImageView imageView = helper.getView(com.brarato.R.id.img_item);
            imageView.setImageDrawable(item.getDrawable());
            helper.setText(com.brarato.R.id.tv_item, item.getName());
        }
    }
}
