/*
 * Gathers the floors marked for rent and the building totals from the rent-range form, merges them
 * into the map passed in from the previous step, and hands that map on to the building-detail
 * step. newInstance stores the caller's map under "value". onNext reads it back only once the form
 * validates, adds "floors" and a nested "building" map, then starts BuildingDetailFragment with
 * the same map.
 */
package com.brarato.ui.fragment.house.building;

import android.os.Bundle;

import com.brarato.ui.form.create.CreateRentRangeForm;
import com.brarato.ui.fragment.house.BaseCreateHouseFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RentRangeFragment extends BaseCreateHouseFragment {
    private HashMap<String, Object> value;

    /**
     * Stored under "value", the key onNext reads back before adding to it.
     */
    public static RentRangeFragment newInstance(HashMap<String, Object> value) {
        RentRangeFragment fragment = new RentRangeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.removeAllActions();
        titleBar.setTitle("出租范围");
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        CreateRentRangeForm.create(getForm());
    }


    @Override
    protected void onNext() {
        // Only the first validation message is shown, and nothing is read or forwarded while any
        // remain.
        List<String> message = getForm().isValidForm();
        if (message.size() > 0) {
            ToastUtils.showShort(context, message.get(0));
        } else {
            if (getArguments() != null) {
                value = (HashMap<String, Object>) getArguments().getSerializable("value");
            }
            getForm().getValue(false)
                    .subscribe(map -> {
                        List<Integer> floors = new ArrayList<>();
                        for (String key : map.keySet()) {
                            // A key counts only when its value equals Boolean true, so unchecked
                            // floors and non-boolean values are skipped.
                            if (key.startsWith("floor_") && map.get(key).equals(true)) {
                                // The floor number follows "floor_": "floor_12" gives 12.
                                int floor = Integer.valueOf(key.substring("floor_".length()));
                                floors.add(floor);
                            }
                        }
                        // Floors follow the order in which the map yields its keys, so with
                        // floor_3 and floor_1 checked the result may be [3, 1]; it is stored as an
                        // Object array.
                        value.put("floors", floors.toArray());
                        // flatname comes from the incoming map rather than the form, so the
                        // building entry combines both sources.
                        HashMap<String, Object> building = new HashMap<>();
                        building.put("totalFloor", map.get("totalFloor"));
                        building.put("houseNum", map.get("houseNum"));
                        building.put("flatname", value.get("flatname"));
                        value.put("building", building);
                        start(BuildingDetailFragment.newInstance(value));
                    });
        }
    }
}
