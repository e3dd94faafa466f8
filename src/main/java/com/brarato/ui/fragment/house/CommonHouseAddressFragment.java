/*
 * Runs the address step of the house-creation flow: it fills the shared form with address fields,
 * and on next it validates them and pushes a CommonHouseDetailFragment that carries the collected
 * values and the isEntireRent flag. The back button is hidden, so only the close action leaves
 * this step.
 */
package com.brarato.ui.fragment.house;

import com.brarato.ui.form.create.CommHouseAddressForm;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class CommonHouseAddressFragment extends BaseCreateHouseFragment {
    private boolean isEntireRent;

    public static CommonHouseAddressFragment newInstance(boolean isEntireRent) {
        CommonHouseAddressFragment addressFragment = new CommonHouseAddressFragment();
        addressFragment.setEntireRent(isEntireRent);
        return addressFragment;
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        CommHouseAddressForm.create(getForm());
    }

    public void setEntireRent(boolean entireRent) {
        isEntireRent = entireRent;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setLeftVisible(false);
        titleBar.setTitle("地址详情");
    }

    @Override
    protected void onNext() {
        // Only the first validation message is shown, and any non-empty list stops the step before
        // the values are read.
        List<String> messages = getForm().isValidForm();
        if (messages.size() > 0) {
            ToastUtils.showShort(context, messages.get(0));
            return;
        }

        getForm().getValue(false)
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {
                        start(CommonHouseDetailFragment.newInstance(isEntireRent, stringObjectMap));
                    }
                });
    }
}
