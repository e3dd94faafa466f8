/*
 * Declares three callbacks through which a screen is handed a selected date, a payer Employee and
 * a pay-type entry.
 */
package com.brarato.service.view;

import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PreferencesResponse;

import java.util.Date;

public interface AddAccountView {

    void onDateSelected(Date date);

    void onPayerSelected(Employee employee);

    void onPayTypeSelected(PreferencesResponse.ReceTypeBean.BillReceTypeListBean billReceTypeListBean);
}
