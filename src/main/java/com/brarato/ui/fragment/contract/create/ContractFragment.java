/*
 * Drives the contract registration form for an owner or a tenant. The arguments decide isOwner and
 * supply an optional initial value map. Two user permissions decide whether paper or online
 * signing is offered, which sets both the next-button text and the form CreateContractForm builds.
 * Each of the three buttons validates the form, reads its values, checks the mobile number, packs
 * the deposit and fee entries into JSON strings, and posts the result on EventBus with an event
 * type chosen by the button. While the view exists, the fragment also listens for
 * EVENTBUS_CONTRACT_TYPE to switch the button text.
 */
package com.brarato.ui.fragment.contract.create;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.create.CreateContractForm;
import com.brarato.ui.form.model.Deposit;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractFragment extends BaseContractFragment {
    Bundle data;
    boolean isOwner;
    private Gson gson = new Gson();
    /**
     * Both flags are read once, when the fragment object is built. The setters below only affect
     * the form and button text if they are called before viewDidCreated.
     */
    private boolean isPaperContract = UserManager.getInstance().hasPermission("FMCONINFO_A");
    private boolean isOnlineContract = UserManager.getInstance().hasPermission("FMCONINFO_AO");

    @Override
    public void viewDidCreated() {
        // isOwner is read before super.viewDidCreated because the base calls setTitleBar, which
        // picks the title from isOwner.
        data = getArguments();
        if (data != null) {
            isOwner = data.getBoolean("isOwner");
        }
        super.viewDidCreated();
        // Registered here and unregistered in onDestroyView, so the pair stays balanced each time
        // the view is recreated.
        EventBus.getDefault().register(this);
        HashMap initValue = data != null ? (HashMap) data.getSerializable("value") : null;
        btnPreviewContract.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        // Owners get the create-contract text when the screen is built. A tenant with paper
        // permission only also gets it, while a tenant with online permission, with or without
        // paper, gets the online-invite text.
        nextButton.setText(isOwner || (isPaperContract && !isOnlineContract) ? "创建合同" : "邀请线上签约");

        createForm();
        if (initValue != null) {
            setValue(initValue);
        }
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // Hides the base back button along with its per-page confirm dialog.
        titleBar.setLeftVisible(false);
        titleBar.setTitle(isOwner ? "业主登记" : "租客登记");

        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }
    }

    @Override
    @OnClick({com.brarato.R.id.btn_preview_contract, com.brarato.R.id.btn_preview_bill, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                onNext(EventBusEnum.EVENTBUS_CONTRACT_FINISHED);
                break;
            case com.brarato.R.id.btn_preview_contract:
                onNext(EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT);
                break;
            case com.brarato.R.id.btn_preview_bill:
                onNext(EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL);
                break;
        }
    }

    private void onNext(EventBusEnum contractType) {
        List<String> errorList = getForm().isValidForm();
        // Only the first error is shown, and nothing is posted.
        if (errorList.size() > 0) {
            ToastUtils.showShort(context, errorList.get(0));
            return;
        }
        // Only the contract preview passes true to getValue. The bill preview and the finish
        // button pass false.
        boolean preview = contractType == EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT;
        getForm().getValue(preview).compose(bindToLifecycle()).subscribe(value -> {
            String mobilePhone = (String) value.get("mobilePhone");
            // An empty number passes. An 11-digit number starting with 13 through 19 passes. A
            // number starting with 12, or one with only 10 digits, shows the toast and stops the
            // post.
            if (EmptyUtils.isNotEmpty(mobilePhone) && !Pattern.matches("^(13|14|15|16|17|18|19)\\d{9}$", mobilePhone)) {
                ToastUtils.showShort(context, "请输入有效的电话号码");
                return;
            }

            // 按键名前缀收集押金和费用条目,转成 JSON 提交
            List<Deposit.Server> depositList = new ArrayList<>();
            List<FeeCon.Server> feeConList = new ArrayList<>();
            for (String key : value.keySet()) {

                // Each deposit's index equals the count of deposits already accepted, in the map's
                // key order. If the first one's server() returns null, the next deposit also gets
                // index 0.
                if (key.startsWith("deposit_")) {
                    Deposit deposit = (Deposit) value.get(key);
                    deposit.setIndex(depositList.size());
                    Deposit.Server server = deposit.server();
                    if (server != null) {
                        depositList.add(server);
                    }
                } else if (key.startsWith("feeCon_")) {
                    FeeCon feeCon = (FeeCon) value.get(key);
                    FeeCon.Server feeConServer = feeCon.server();
                    if (feeConServer != null) {
                        feeConList.add(feeConServer);
                    }
                }
            }

            // Both keys are always set, and they hold "[]" when no entries qualify.
            value.put("depositCon", gson.toJson(depositList));
            value.put("feeCon", gson.toJson(feeConList));

            // The posted map still holds the original deposit_ and feeCon_ entries next to the
            // JSON strings.
            EventBus.getDefault().post(new ActivityEvent(contractType, value));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {

        // Other messages are ignored. A payload of 0 selects the create text, and any other value
        // the online-invite text.
        switch (event.getMessage()) {
            case EVENTBUS_CONTRACT_TYPE:
                // The payload is unboxed to int, so it must be an Integer.
                int contractType = (int) event.getObject();
                if (contractType == 0) {
                    nextButton.setText("创建合同");
                } else {
                    nextButton.setText("邀请线上签约");
                }
                break;
        }
    }

    protected boolean isOwner() {
        return isOwner;
    }

    public void setPaperContract(boolean paperContract) {
        isPaperContract = paperContract;
    }

    public void setOnlineContract(boolean onlineContract) {
        isOnlineContract = onlineContract;
    }

    private void createForm() {
        CreateContractForm.create(getForm(), this, isOwner, isPaperContract, isOnlineContract);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
