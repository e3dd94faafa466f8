/*
 * Collects living-cost entries one form at a time and hands the whole list back through EventBus.
 * Each press of the next button validates the form, turns its values into a LivingCost appended to
 * livingCosts, then clears and rebuilds the form for the next entry. The finish action in the
 * title bar also adds the current entry if the form is valid, then posts the list as an
 * EVENTBUS_ADD_LIVING_COST event and pops this fragment. The form comes from BaseContractFragment,
 * so super.viewDidCreated has to run before createForm.
 */
package com.brarato.ui.fragment.contract.create;

import android.view.View;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.ui.form.create.CreateLivingCostForm;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.contract.model.LivingCostType;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Image;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddLivingCostFragment extends BaseContractFragment {
    public static AddLivingCostFragment newInstance() {
        return new AddLivingCostFragment();
    }
    /**
     * Entries accumulate here for the lifetime of this fragment. The list is posted as a whole
     * only when the finish action runs.
     */
    private List<LivingCost> livingCosts = new ArrayList<>();

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        // The preview buttons from the shared contract layout have no role on this screen, so they
        // are hidden.
        btnPreviewContract.setVisibility(View.GONE);
        btnPreviewBill.setVisibility(View.GONE);
        nextButton.setText("保存并继续添加");
        createForm();
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setTitle("新增生活费用");
        titleBar.removeAllActions();
        // The state bar is hidden when StatusBarLightMode returns 0.
        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }

        TitleBar.TextAction finished = new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // An invalid form is skipped without a message here. The list is still posted with
                // the entries saved so far.
                if (getForm().isValidForm().isEmpty()) {
                  addLivingCostItem();
                }
                EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_ADD_LIVING_COST, livingCosts));
                pop();
            }
        };
        titleBar.addAction(finished);
        TextView textView = (TextView) titleBar.getViewByAction(finished);
        textView.setTextColor(_mActivity.getResources().getColor(R.color.themeColor));
    }

    private void createForm() {
        CreateLivingCostForm.create(getForm(), true);
    }


    @Override
    public void clickNext() {
        addLivingCostItem();
    }

    private void addLivingCostItem() {
        // On errors only the first message is shown, and nothing is added or reset.
        List<String> errorList = getForm().isValidForm();
        if (!errorList.isEmpty()) {
            ToastUtils.showShort(context, errorList.get(0));
            return;
        }
        getForm().getValue(false).compose(bindToLifecycle()).subscribe(contract -> {
            LivingCost livingCost = new LivingCost();
            // typeId is cast without a null check. The optional fields below are set only when the
            // form holds a value for them, and are otherwise left unset.
            livingCost.setType((LivingCostType) contract.get("typeId"));
            if (contract.get("paymentMode") != null) {
                livingCost.setPaymentMode((Integer) contract.get("paymentMode"));
            }
            if (contract.get("feeMeter") != null) {
                livingCost.setFeeMeter((Float) contract.get("feeMeter"));
            }
            if (contract.get("balance") != null) {
                livingCost.setBalance((Float) contract.get("balance"));
            }
            livingCost.setFamilyNo((String) contract.get("familyNo"));
            if (contract.get("images") != null) {
                livingCost.setImages((List<Image>) contract.get("images"));
            }
            livingCost.setRemark((String) contract.get("remark"));

            livingCosts.add(livingCost);
        });
        // Clearing the value and recreating the form leaves a blank form ready for the next entry.
        getForm().setValue(null);
        createForm();
    }
}
