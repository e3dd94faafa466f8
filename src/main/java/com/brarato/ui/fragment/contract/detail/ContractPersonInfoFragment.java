/*
 * Shows a contract's person details as a form, loaded by the "contractId" argument. The save
 * button stays hidden until the response arrives. After that it appears, and the form becomes
 * editable, only when ContractPermission allows edits for the response's bill type. On save, the
 * form is validated and its values are posted as an EVENTBUS_MODIFY_CONTRCT_PERSON_INFO event. The
 * fragment does not send them to the server itself.
 */
package com.brarato.ui.fragment.contract.detail;

import android.view.View;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.api.ContractService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.form.create.ContractPersonInfoForm;
import com.brarato.ui.fragment.BaseFormFragment;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同详情
 *
 */
public class ContractPersonInfoFragment extends BaseFormFragment {

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        nextButton.setText("保存修改");
        // Hidden until loadContractPersonSucceed decides whether editing is allowed.
        nextButton.setVisibility(View.GONE);
        getContractPerson();
    }

    @Override
    public void clickNext() {
        super.clickNext();
        List<String> errors = getForm().isValidForm();
        // Only the first validation error is shown, and nothing is posted while any error remains.
        if (errors.size() > 0) {
            ToastUtils.showShort(context, errors.get(0));
            return;
        }
        getForm()
                .getValue(false)
                .compose(bindToLifecycle())
                .subscribe(map -> {
                    // The form's value map is published as the event payload. Whatever subscribes
                    // to this event acts on it.
                    EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_MODIFY_CONTRCT_PERSON_INFO, map));
                });
    }


    private void getContractPerson() {
        // Falls back to 0 when there are no arguments or the key is absent.
        int contractId = getArguments() != null ? getArguments().getInt("contractId", 0) : 0;

        BaseHttpMethod.getInstance()
                .create(ContractService.class)
                .contractPerson(contractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(context, this::loadContractPersonSucceed));
    }

    private void loadContractPersonSucceed(ContractPersonResponse response) {
        // Edit permission is decided from the bill type of the loaded record.
        boolean canEdit = ContractPermission.hasEditPersonInfoPermission(response.getBillType());

        nextButton.setVisibility(canEdit ? View.VISIBLE : View.GONE);

        // The third argument is the inverse of canEdit, so the form is built read-only when
        // editing is not allowed.
        ContractPersonInfoForm.create(getForm(), response, !canEdit);
    }
}
