/*
 * Builds and submits a contract revocation form for the contract id passed in the intent. On
 * creation the next button is hidden and the refund data is requested; once it arrives it is kept,
 * the form is built from it and the button is shown. A click validates the form, collects the
 * refund entries, adds the contract and payment fields from the stored response, and submits
 * through the bolt call with proof images uploaded.
 */
package com.brarato.ui.activity.contract;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.brarato.R;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.Refund;
import com.brarato.service.entity.response.RefundResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.base.BaseFormActivity;
import com.brarato.ui.form.create.CreateRevokeForm;
import com.brarato.utils.BaseSubmiter;
import com.brarato.utils.ToastUtils;
import com.brarato.utils.image.Uploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RevokeContractActivity extends BaseFormActivity {
    /**
     * Contract id from the intent extra, 0 when absent; used both for the refund request and the
     * bolt submission.
     */
    private int id;
    /**
     * Set only when the refund request succeeds; the click handler reads it.
     */
    private RefundResponse refundResponse;

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        // Hidden until getReFoundSucceed shows it, so a click cannot happen before refundResponse
        // is set.
        nextButton.setVisibility(View.GONE);
        nextButton.setText("确认撤销");
        initTitleBar();
        id = getIntent().getIntExtra("id", 0);
        getReFound(id);
    }

    private void initTitleBar() {
        titleBar
                .setTitle("退订结算")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(view -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
    }


    @Override
    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brarato.yuduoduo.R.id.btn_next:
                List<String> validForm = getForm().isValidForm();
                // Only the first validation message is shown and nothing is submitted.
                if (!validForm.isEmpty()) {
                    ToastUtils.showShort(context, validForm.get(0));
                    return;
                }
                // getValue(false) emits the form's values; the subscription is tied to the
                // lifecycle.
                getForm().getValue(false)
                        .compose(bindToLifecycle())
                        .subscribe(values -> {
                            List<Object> prList = new ArrayList<>();
                            // Every value whose key contains refund is cast to Refund and
                            // converted with server(); the list follows the map's key iteration
                            // order.
                            for (String key : values.keySet()) {
                                if (key.contains("refund")) {
                                    prList.add(((Refund)values.get(key)).server());
                                }
                            }
                            values.put("prList",prList);
                            values.put("contractId", id);
                            values.put("paymentId", refundResponse.getPaymentId());
                            values.put("bankId", refundResponse.getBankId());
                            values.put("payee", refundResponse.getPayee());
                            values.put("accountNo", refundResponse.getAccountNo());

                            // The id goes both as bolt's first argument and as contractId in the
                            // map; proofImages are uploaded with the billproof prefix.
                            BaseSubmiter.submit(
                                    this,
                                    values,
                                    objectObjectMap -> BaseHttpMethod.getInstance()
                                            .create(ContractService.class)
                                            .bolt(id,objectObjectMap),
                                    response -> {
                                        ToastUtils.showShort(this, "撤销成功");
                                        // Success returns to MainActivity with
                                        // FLAG_ACTIVITY_CLEAR_TOP; this screen does not call
                                        // finish here.
                                        skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    },
                                    null,
                                    1,
                                    BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof));

                        });
                break;
            default:
                break;
        }
    }

    /**
     * Loads without a progress indicator; the result is handled on the main thread and bound to
     * the lifecycle.
     */
    private void getReFound(int id) {
        BaseHttpMethod.getInstance().create(ContractService.class)
                .refund(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, this::getReFoundSucceed));
    }

    /**
     * Stores the response before building the form and showing the button.
     */
    private void getReFoundSucceed(RefundResponse refundResponse) {
        this.refundResponse = refundResponse;
        createForm(refundResponse);
        nextButton.setVisibility(View.VISIBLE);
    }

    public void createForm(RefundResponse refundResponse) {
        CreateRevokeForm.create(getForm(), refundResponse);
    }
}
