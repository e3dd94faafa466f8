/*
 * Provides a form screen for entering a new customer. The form's fields come from
 * CreateCustomForm. On confirm, the form is validated, its values are read asynchronously and sent
 * to CustomerService.create, and a success dialog then offers to return to the main screen or
 * stay.
 */
package com.brarato.ui.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.service.api.CustomerService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.CreateCustomerResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.activity.MainActivity;
import com.brarato.ui.base.BaseFormActivity;
import com.brarato.ui.form.create.CreateCustomForm;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreateCustomerActivity extends BaseFormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void viewDidCreated() {
		super.viewDidCreated();
		nextButton.setText("创建客源");
		initTitleBar();
		getForm().replaceElements(CreateCustomForm.create());
	}

	private void initTitleBar() {
		titleBar.hideStateBar(!isImmersive());
		// The cancel action asks for confirmation first, because closing throws away everything
		// entered; only "确定" finishes the activity.
		titleBar.defaultWhiteStyle(this, "", "录入客源", "取消", () -> new MaterialDialog.Builder(this)
				.title("提醒")
				.content("关闭会导致当前填写的所有内容丢失")
				.negativeText("取消")
				.negativeColor(Color.GRAY)
				.positiveText("确定")
				.onPositive((dialog, which) -> finish())
				.show());

	}

	@Override
	protected void clickOnSure() {
		// Only the first validation error is shown, and nothing is submitted while any error
		// remains.
		List<String> errorInformation = getForm().isValidForm();
		if (errorInformation.size() > 0) {
			ToastUtils.showShort(this, errorInformation.get(0));
			return;
		}
		// The network request is made inside the callback for the form value, and both
		// subscriptions are bound to the lifecycle, so neither outlives the activity.
		getForm().getValue(false)
				.compose(bindToLifecycle())
				.subscribe(map -> {
					BaseHttpMethod.getInstance()
							.create(CustomerService.class)
							.create(map)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.compose(bindToLifecycle())
							.subscribe(CommonSubscribe.newInstance(this, this::createCustomerSucceed));
				});
	}

	private void createCustomerSucceed(CreateCustomerResponse response) {
		// "返回" clears the stack back to MainActivity and finishes. "继续创建" has no handler, so it
		// only closes the dialog and leaves this screen open.
		new MaterialDialog.Builder(this)
				.title("录入客源成功")
				.content("录入客源成功，您可以返回列表或继续录入")
				.negativeText("返回")
				.negativeColor(Color.GRAY)
				.onNegative((dialog, which) -> {
					skipActivity(MainActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
				})
				.positiveText("继续创建")
				.canceledOnTouchOutside(false)
				.show();
	}
}
