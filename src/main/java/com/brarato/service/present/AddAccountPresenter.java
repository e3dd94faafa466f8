/*
 * Presenter for a form that takes a date, a payment type and an employee. It shows a picker for
 * each and pushes every choice to AddAccountView. initData must run before the select methods,
 * because it fills date, payTypes and payers, which they read. Payment types come from the user's
 * stored preferences, filtered to shown entries of type 0. The single subscription this creates is
 * disposed in detach.
 */
package com.brarato.service.present;

import android.app.DatePickerDialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.helpers.Convert;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.service.view.AddAccountView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddAccountPresenter extends BasePresenter<AddAccountView> {

    private Context context;

    private AddAccountView addAccountView;

    private List<PreferencesResponse.ReceTypeBean.BillReceTypeListBean> payTypes;

    private List<Employee> payers;

    private Date date;

    private Disposable disposable;

    public AddAccountPresenter(Context context, AddAccountView addAccountView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.context = context;
        this.addAccountView = addAccountView;
    }

    public void initData() {
        // Keeps a date chosen earlier if initData runs again; the first call defaults to the
        // current moment.
        if (date == null) {
            date = new Date();
        }

        addAccountView.onDateSelected(date);

        // fromIterable with no scheduler runs synchronously on the calling thread, so payTypes is
        // filled before initData returns. Only entries with isShow true and type 0 are kept. The
        // first of them is preselected, and nothing is selected when none match.
        disposable = Flowable.fromIterable(UserManager.getInstance().getPreference().getReceType().getBillReceTypeList())
                .filter((PreferencesResponse.ReceTypeBean.BillReceTypeListBean bean) -> bean.isShow() && bean.getType() == 0)
                .toList()
                .subscribe(list -> {
                    payTypes = list;
                    if (!payTypes.isEmpty()) {
                        addAccountView.onPayTypeSelected(payTypes.get(0));
                    }
                });

        // The default employee is pushed only when this list is non-empty, and it comes from
        // UserManager rather than from the list itself.
        payers = UserManager.getInstance().getEmployees();

        if (payers != null && !payers.isEmpty()) {
            addAccountView.onPayerSelected(UserManager.getInstance().getDefaultEmployee());
        }
    }

    public void selectDate() {
        final Calendar calendar = Calendar.getInstance();
        // date is set only by initData or an earlier pick, so initData must be called before this.
        calendar.setTime(date);
        // DatePicker months and Calendar.MONTH are both zero-based, so month passes through
        // unchanged.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            date = calendar.getTime();
            addAccountView.onDateSelected(date);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Caps the picker at the current moment so a future date cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    public void selectPayType() {
        // The tapped index maps back into payTypes because optionToString keeps list order. For
        // example, tapping the second name selects payTypes.get(1).
        showPicker("付款方式", optionToString(payTypes, PreferencesResponse.ReceTypeBean.BillReceTypeListBean::getName), i -> addAccountView.onPayTypeSelected(payTypes.get(i)));
    }

    public void selectPayer() {
        showPicker("请选择经办人", optionToString(payers, Employee::getFirstName), i -> addAccountView.onPayerSelected(payers.get(i)));
    }

    private void showPicker(String title, List<String> items, IPickerCallback pickerCallback) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback((dialog, view, which, text) -> {
                    pickerCallback.onPickerSelected(which);
                })
                .build();

        materialDialog.getRecyclerView().addItemDecoration(new ElementDecoration());

        materialDialog.show();
    }

    interface IPickerCallback {
        void onPickerSelected(int i);
    }

    @Override
    public void detach() {
        super.detach();
        // Stops the preference filtering subscription if it is still active, after the base class
        // detaches.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Maps each element through convert in order, giving a label list of the same size and order
     * as list.
     */
    private <T> List<String> optionToString(List<T> list, Convert<T, String> convert) {
        List<String> strings = new ArrayList<>();
        for (T t : list) {
            strings.add(convert.apply(t));
        }
        return strings;
    }

}
