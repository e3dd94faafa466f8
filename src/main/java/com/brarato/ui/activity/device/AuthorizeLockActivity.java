/*
 * Screen for adding a new lock authorization or editing an existing one. On start it reads the
 * lock id, the edit flag and the existing record from the launching intent. It then requests the
 * authorization types for this lock and builds the form from that response. On confirm it
 * validates the form and sends the values to the add or the update endpoint. It shows a toast and
 * closes once the call succeeds.
 */
package com.brarato.ui.activity.device;

import android.graphics.Color;

import com.brarato.R;
import com.brarato.service.api.DeviceService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.AddLockAuthResponse;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.entity.response.LockAuthTypeResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.base.BaseFormActivity;
import com.brarato.ui.form.create.CreateAuthorizeForm;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AuthorizeLockActivity extends BaseFormActivity {

    private long lockId;

    private boolean isEdit;

    /**
     * Record being edited. The list screen passes null when opening this screen to add, so the
     * record is only dereferenced on the edit path.
     */
    private DeviceLockAuthResponse.DataBean lockData;

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        nextButton.setText("确定");

        // If the extras are missing, the lock id falls back to 0 and the screen opens in add mode.
        lockId = getIntent().getLongExtra("lockId", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        lockData = (DeviceLockAuthResponse.DataBean) getIntent().getSerializableExtra("lockData");

        initTitleBar();
        getLockAuthType();
    }

    private void initTitleBar() {
        titleBar.setTitle(isEdit ? "编辑授权" : "新增授权");
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.actionBarColor));
        titleBar.setLeftImageResource(R.drawable.back_icon);
        titleBar.setLeftClickListener(v -> finish());
    }

    @Override
    protected void clickOnSure() {
        // Validation returns one message per problem. Only the first message is shown, and nothing
        // is submitted while any remain.
        final List<String> strings = getForm().isValidForm();
        if (strings.size() > 0) {
            ToastUtils.showShort(AuthorizeLockActivity.this, strings.get(0));
            return;
        }
        getForm().getValue(true).compose(bindToLifecycle()).subscribe(map -> {
            // lockId is sent both as a call argument and inside the submitted field map.
            map.put("lockId", lockId);
            Observable<AddLockAuthResponse> observable;
            if (!isEdit) {
                observable = BaseHttpMethod.getInstance().create(DeviceService.class).addLockAuth(lockId, map);
            } else {
                // Edit mode also needs the existing record's authId to target the update.
                observable = BaseHttpMethod.getInstance().create(DeviceService.class).updateAuthLock(lockId, lockData.getAuthId(), map);
            }
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle()).subscribe(
                    CommonSubscribe.newInstance(this, this::addAuthSucceed));
        });
    }

    private void getLockAuthType() {
        BaseHttpMethod.getInstance().create(DeviceService.class)
                .lockAuthType(lockId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this,
                        this::getLockAuthTypeSucceed));
    }

    private void getLockAuthTypeSucceed(LockAuthTypeResponse response) {
        // The form fields depend on the types the server returns for this lock, so the form can
        // only be built once this response arrives.
        CreateAuthorizeForm.create(getForm(), response.getData(), isEdit, lockData);
    }

    private void addAuthSucceed(AddLockAuthResponse response) {
        ToastUtils.showShort(AuthorizeLockActivity.this, isEdit ? "编辑成功" : "授权成功");
        finish();
    }

}
