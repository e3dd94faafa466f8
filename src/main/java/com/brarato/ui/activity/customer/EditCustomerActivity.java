/*
 * Edits an existing customer using the same form as the create screen. The form is prefilled from
 * the `customer` intent extra by converting each stored field to the value type its form element
 * takes. On confirm, validated values are sent to CustomerService.edit under that customer's id,
 * and the screen closes on success.
 */
package com.brarato.ui.activity.customer;

import android.support.v4.content.ContextCompat;

import com.brarato.R;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.service.api.CustomerService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.litepal.FlatmateTypeData;
import com.brarato.service.entity.response.CreateCustomerResponse;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.base.BaseFormActivity;
import com.brarato.ui.form.create.CreateCustomForm;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class EditCustomerActivity extends BaseFormActivity {

	/**
	 * Customer passed in by the caller; its id selects which record the edit updates.
	 */
	private CustomerInfo customer;

	@Override
	public void viewDidCreated() {
		super.viewDidCreated();
		nextButton.setText("完成");
		initTitleBar();
		getForm().replaceElements(CreateCustomForm.create());
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		if (customer != null)
			fillForm(customer);
	}

	private void initTitleBar() {
		titleBar.setTitle("编辑")
				.setTitleColor(ContextCompat.getColor(context, R.color.white))
				.setLeftImageResource(R.drawable.back_icon)
				.setLeftClickListener(v -> onBackPressed())
				.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
	}

	@Override
	protected void clickOnSure() {
		// Same rule as creation: the first error is shown and the submission stops.
		List<String> error = getForm().isValidForm();
		if (error.size() > 0) {
			ToastUtils.showShort(this, error.get(0));
			return;
		}
		getForm().getValue(false)
				.compose(bindToLifecycle())
				.subscribe(map -> {
					// The request goes out only after the form value arrives, and it is keyed by
					// the id of the customer loaded from the intent.
					BaseHttpMethod.getInstance()
							.create(CustomerService.class)
							.edit(customer.getId(), map)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.compose(bindToLifecycle())
							.subscribe(CommonSubscribe.newInstance(this, this::editCustomerSucceed));
				});
	}

	/**
	 * A short toast is shown, then the screen finishes and returns to the previous one.
	 */
	private void editCustomerSucceed(CreateCustomerResponse response) {
		ToastUtils.showShort(this, "修改成功");
		finish();
	}

	private void fillForm(CustomerInfo customer) {
		Map<String, Object> value = new HashMap<>();
		value.put("fullName", customer.getFullName());
		value.put("mobilePhone", customer.getMobilePhone());
		// Flatmate types are loaded from the local LitePal table and matched by parsing each
		// `typeId` as an integer; a non-numeric `typeId` throws. The first match is used, and if
		// none matches the field is set to null.
		int flatmateType = customer.getFlatmateType();
		if (EmptyUtils.isNotEmpty(flatmateType)) {
			List<FlatmateTypeData> flatmateTypeDatas = DataSupport.findAll(FlatmateTypeData.class);
			FlatmateTypeData flatmateTypeData = null;
			for (FlatmateTypeData data : flatmateTypeDatas) {
				if (flatmateType == Integer.valueOf(data.getTypeId())) {
					flatmateTypeData = data;
					break;
				}
			}
			value.put("flatmateType", flatmateTypeData);
		}
		value.put("recourceType", customer.getRecourceType());
		// Channel and status are combined into one two-part value, with channel on the left and
		// status on the right, and only when both pass the emptiness check.
		int channel = customer.getChannel();
		int status = customer.getStatus();
		if (EmptyUtils.isNotEmpty(channel) && EmptyUtils.isNotEmpty(status))
			value.put("channel", DoubleValue.fromLR(channel, status));
		value.put("demandStartPrice", customer.getDemandStartPrice());
		value.put("demandEndPrice", customer.getDemandEndPrice());
		value.put("demandDistrict", customer.getDemandDistrict());
		value.put("demandMonth", customer.getDemandMonth());
		// A stored start date such as a year-month-day string is parsed into a Date with the
		// `yyyy-MM-dd` pattern before it fills the field.
		String rentStart = customer.getRentStart();
		if (EmptyUtils.isNotEmpty(rentStart)) {
			value.put("rentStart", DateConvertUtils.stringToDate(rentStart, "yyyy-MM-dd"));
		}
		// Lists become Integer arrays for the multi-select fields. A null or empty list leaves the
		// field unset instead of setting an empty array.
		List<Integer> demandHouseTypeList = customer.getDemandHouseTypeList();
		if (demandHouseTypeList != null && demandHouseTypeList.size() > 0) {
			value.put("demandHouseTypeList", demandHouseTypeList.toArray(new Integer[demandHouseTypeList.size()]));
		}
		List<Integer> demandPointList = customer.getDemandPointList();
		if (demandPointList != null && demandPointList.size() > 0) {
			value.put("demandPointList", demandPointList.toArray(new Integer[demandPointList.size()]));
		}
		// All collected values are applied to the form in one call, keyed by element name.
		getForm().setValue(value);
	}
}
