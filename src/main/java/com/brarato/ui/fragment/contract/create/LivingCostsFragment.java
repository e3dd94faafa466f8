/*
 * Lists the living costs held by a "pushElement" argument, letting the user add entries or, in
 * read-only mode, only view them. Entries are copied into livingCostsList, which the adapter
 * shows. New entries come back as EventBus events from the add screen started by the bottom
 * button, and are appended to that list. The title-bar save action writes the list back to the
 * element and closes. The fragment registers on EventBus in viewDidCreated and unregisters in
 * onDestroyView.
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
import com.brarato.ui.adapter.LivingCostAdapter;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.model.LivingCosts;
import com.brarato.ui.fragment.house.building.BaseMyFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生活费用清单
 */
public class LivingCostsFragment extends BaseMyFragment {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button nextButton;
    @BindView(com.brarato.R.id.txt_tip)
    TextView txTip;


    private PushElement<LivingCosts> pushElement;
    private LivingCosts livingCosts;
    /**
     * Starts true and stays true when arguments are missing or lack the key.
     */
    private boolean isEditable = true;
    private LivingCostAdapter livingCostAdapter;
    /**
     * Working list shown by the adapter. Additions land here and reach livingCosts only when save
     * is pressed.
     */
    private List<LivingCost> livingCostsList = new ArrayList<>();

    public static LivingCostsFragment newInstance(Bundle bundle) {
        LivingCostsFragment agentBillFragment = new LivingCostsFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_good_delivery_layout, container, false);
    }

    @Override
    public void viewDidCreated() {
        // Registered before anything else so add events can arrive; onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            pushElement = (PushElement<LivingCosts>) getArguments().getSerializable("pushElement");
            isEditable = getArguments().getBoolean("isEditable", true);
            if (pushElement != null) {
                livingCosts = pushElement.getValue();
                // An element with no value gets a fresh LivingCosts, so save always has an object
                // to fill while the element exists.
                if (livingCosts != null) {
                    livingCostsList.addAll(livingCosts.getLivingCosts());
                } else
                    livingCosts = new LivingCosts();
            }
        }
        // Read-only mode hides both the tip and the add button, so no new entries can be started.
        if (isEditable)
            nextButton.setText("新增生活费用");
        else {
            txTip.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        initTitleBar();
        initRecycleView();
    }

    private void initTitleBar() {

        TitleBar.TextAction saveAction = new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                // An empty list clears the element to null instead of storing an empty
                // LivingCosts.
                if (livingCostsList.isEmpty())
                    pushElement.setValue(null);
                else {
                    livingCosts.setLivingCosts(livingCostsList);
                    pushElement.setValue(livingCosts);
                }
                pop();
            }
        };

        // Edit mode uses a white bar, black title and red back icon. Read-only mode uses the
        // action-bar colour with a white title and white icon.
        titleBar.setTitle("生活费用清单")
                .setTitleColor(isEditable ? ContextCompat.getColor(context, com.brarato.R.color.black) : ContextCompat.getColor(context, com.brarato.R.color.white))
                .setLeftImageResource(isEditable ? com.brarato.R.drawable.back_red : com.brarato.R.drawable.back_icon)
                .setLeftClickListener((v) -> {
                    // In edit mode, leaving asks for confirmation, because pop() drops additions
                    // that were never saved.
                    if (isEditable) {
                        new MaterialDialog.Builder(context)
                                .title("提醒")
                                .content("关闭会导致当前填写的所有内容丢失")
                                .negativeText("取消").negativeColor(Color.GRAY)
                                .positiveText("确定")
                                .onPositive((dialog, action) -> pop())
                                .show();
                    } else
                        pop();
                })
                .setBackgroundColor(isEditable ? Color.WHITE : ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
        if (isEditable) {
            if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
                titleBar.hideStateBar(true);
            }
            // The save action exists only in edit mode, so a read-only screen never writes back.
            titleBar.addAction(saveAction);
            // Looks up the view created for the action just added and casts it to TextView to tint
            // it with themeColor.
            TextView txtSave = (TextView) titleBar.getViewByAction(saveAction);
            txtSave.setTextColor(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
        }
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ElementDecoration elementDecoration = new ElementDecoration();
        recyclerView.addItemDecoration(elementDecoration);

        // The adapter is given livingCostsList and the edit flag. New rows are shown by changing
        // that list and calling notifyDataSetChanged.
        livingCostAdapter = new LivingCostAdapter(this, com.brarato.R.layout.item_living_cost_layout, livingCostsList, isEditable);
        recyclerView.setAdapter(livingCostAdapter);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Results from the add screen come back through eventOnMain, not as a return
                // value.
                start(AddLivingCostFragment.newInstance());
                break;
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed only from the UI thread.
     * Only EVENTBUS_ADD_LIVING_COST is handled, and a null or empty list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {
        switch (event.getMessage()) {
            case EVENTBUS_ADD_LIVING_COST:
                List<LivingCost> livingCosts = (List<LivingCost>) event.getObject();
                if (livingCosts != null && !livingCosts.isEmpty()) {
                    livingCostsList.addAll(livingCosts);
                    livingCostAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        // Refreshes all rows whenever this screen becomes visible again, so changes made while
        // another screen was on top show up.
        livingCostAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in viewDidCreated, so a destroyed view
        // no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
