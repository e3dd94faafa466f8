/*
 * Edits one rent price pushed from a parent form. It reads the PushElement argument, builds the
 * price form for the given priceType prefilled from that element, and on the price-save event
 * writes the result back into the element and pops itself. Its next button is hidden because
 * saving arrives through EventBus.
 */
package com.brarato.ui.fragment.house.detail;

import android.view.View;

import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.model.PushElement;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.RentPrice;
import com.brarato.ui.form.create.CreateRentPriceForm;
import com.brarato.ui.fragment.BaseFormFragment;
import com.brarato.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HousePriceFragment extends BaseFormFragment {
    private PushElement<RentPrice> pushElement;

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            pushElement = (PushElement<RentPrice>) getArguments().getSerializable("pushElement");
        }
        nextButton.setVisibility(View.GONE);
        if (getArguments() != null) {
            createForm(getArguments().getInt("priceType"));
        }
    }

    public void createForm(int priceType) {
        // pushElement is set only from the arguments, so this relies on viewDidCreated having read
        // them first.
        CreateRentPriceForm.create(getForm(), priceType, pushElement.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityEvent event) {
        // Acts only while the back stack has entries, meaning this page sits above another one.
        // HousePriceManagerFragment handles the same event only when the stack is empty.
        if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (event.getMessage() == EventBusEnum.EVENTBUS_HOUSE_PRICE_SAVE) {
                List<String> validForm = getForm().isValidForm();
                if (validForm.size() > 0) {
                    ToastUtils.showShort(context, validForm.get(0));
                } else {
                    getForm().getValue(false)
                            .subscribe(map -> {
                                RentPrice value = new RentPrice(map);
                                // A price with enable false is stored as null, which clears the
                                // parent element.
                                pushElement.setValue(value.getEnable() ? value : null);
                            });
                    // The pop is issued right after subscribing to the form value, and only when
                    // the form is valid.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
