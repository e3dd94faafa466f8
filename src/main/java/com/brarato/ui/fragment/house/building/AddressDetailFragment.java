/*
 * Runs the first step of creating a building: it shows the building address form, validates it on
 * next, then nests the location fields under an "estate" map and pushes RentRangeFragment with the
 * whole value map. BuildingDetailFragment later pops back to this fragment so another building can
 * be started.
 */
package com.brarato.ui.fragment.house.building;

import com.brarato.ui.form.create.CreateBuildAddressDetailForm;
import com.brarato.ui.fragment.house.BaseCreateHouseFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDetailFragment extends BaseCreateHouseFragment {

    public static AddressDetailFragment newInstance() {
        return new AddressDetailFragment();
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.setTitle("地址详情");
        titleBar.setLeftVisible(false);
    }


    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        CreateBuildAddressDetailForm.create(getForm());
    }

    @Override
    public void onNext() {
        List<String> messages = getForm().isValidForm();
        if (messages.size() > 0) {
            ToastUtils.showShort(context, messages.get(0));
            return;
        }

        getForm().getValue(false)
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> stringObjectMap) throws Exception {

                        // Copies townId, districtId, address and cityId unchanged and renames
                        // flatname to name; the flat keys also stay in the top-level map, which
                        // now holds the estate map as well.
                        Map<String, Object> estate = new HashMap<>();
                        estate.put("townId", stringObjectMap.get("townId"));
                        estate.put("districtId", stringObjectMap.get("districtId"));
                        estate.put("address", stringObjectMap.get("address"));
                        estate.put("cityId", stringObjectMap.get("cityId"));
                        estate.put("name", stringObjectMap.get("flatname"));
                        stringObjectMap.put("estate", estate);

                        // The cast relies on the map emitted by the form being a HashMap.
                        start(RentRangeFragment.newInstance((HashMap<String, Object>) stringObjectMap));
                    }
                });
    }
}
