/*
 * Builds a form that sets up a building's floors and rooms: a total-floor picker, one switch per
 * floor, a rooms-per-floor picker, and tip headers. The floor switches are tagged floor_0 to
 * floor_49. Only floor_0 and floor_1 start visible. Each change of the total-floor picker calls
 * hideAndShowFloor, which shows floors 1 up to the chosen count and hides the rest.
 */
package com.brarato.ui.form.create;

import com.brarato.form.Constant;
import android.content.Context;

import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;

import java.util.ArrayList;
import java.util.List;

public class CreateRentRangeForm {

    public static void create(final Form form) {

        final Context context = form.getContext();

        List<Element<?>> elements = new ArrayList<>();


        // Total-floor options run from 1 to 39, and the picker starts at 1, which matches only
        // floor_1 being shown.
        List<Integer> floors = new ArrayList<>();
        for (int i = 1; i < 40; i++) {
            floors.add(i);
        }

        elements.add(Header.blank());
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_TOTAL_FLOOR)
                .setOptions(floors)
                .setOptionToString((value) -> "共" + String.valueOf(value) + "层")
                .setValue(floors.get(0))
                .valueChange(v -> {
                    // A null selection leaves every floor switch as it is.
                    if (v.getValue() != null) {
                        hideAndShowFloor(form, (int) v.getValue());
                    }
                })
                .setTitle("总层高"));

        elements.add(Header.blank());

        //楼层操作
        elements.add(SwitchElement.newInstance("floor_0")
                .setTitle("地下室").
                        setValue(false));
        elements.add(SwitchElement.newInstance("floor_1").setTitle("1层").setValue(true));

        // Switches floor_2 to floor_49 start on but hidden. Since the picker stops at 39, floor_40
        // to floor_49 are never made visible.
        for (int i = 2; i < 50; i++) {
            elements.add(SwitchElement.newInstance("floor_" + String.valueOf(i))
                    .setTitle(String.valueOf(i) + "层")
                    .setValue(true)
                    .hidden(true));
        }

        elements.add(Header.createInstance(null, Constant.FORM_HEADER_CUSTOM_2, R.layout.create_house_price_tip)
                .setConfig((helper, c) -> helper.setText(R.id.tip, context.getResources().getString(R.string.tip_create_build_floor_button))));

        List<Integer> rooms = new ArrayList<>();
        // Room counts run from 2 to 49 inclusive and start at 2. The literal tag below equals
        // ELEMENT_HOUSE_NUM.
        for (int i = 2; i <= 49; i++) rooms.add(i);

        elements.add(PickerElement.<Integer>createInstance("houseNum").setOptions(rooms)
                .setOptionToString((value) -> String.valueOf(value) + "间")
                .setTitle("每层房间数")
                .setValue(rooms.get(0)));

        elements.add(Header.createInstance(null, Constant.FORM_HEADER_CUSTOM_2, R.layout.create_house_price_tip)
                .setConfig((helper, c) -> helper.setText(R.id.tip, context.getResources().getString(R.string.tip_create_build_room_num))));

        form.replaceElements(elements);
    }

    /**
     * Relies on every switch from floor_1 to floor_49 having been added by create. floor_0 is
     * never touched. For example, num 5 shows floor_1 to floor_5 and hides floor_6 to floor_49.
     */
    private static void hideAndShowFloor(Form form, int num) {
        for (int i = 1; i < 50; i++) {
            if (i <= num) {
                form.getElementByTag("floor_" + String.valueOf(i))
                        .hidden(false)
                        .evaluateHidden();
            } else {
                form.getElementByTag("floor_" + String.valueOf(i))
                        .hidden(true)
                        .evaluateHidden();
            }

        }
    }

    public class ElementTagConstants {

        static final String ELEMENT_TOTAL_FLOOR = "totalFloor";
        static final String ELEMENT_HOUSE_NUM = "houseNum";
    }
}
