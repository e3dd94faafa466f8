/*
 * A form element for choosing counts of bedrooms, living rooms and bathrooms. Clicking it opens a
 * dialog with three non-cyclic wheel pickers filled from fixed option lists. Confirming maps each
 * wheel position back through the same list and stores a new Apartment value. The value starts at
 * 3 bedrooms, 1 living room and 2 bathrooms, and is sent to the server as a three-key map.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.R;
import com.brarato.form.model.BasePickerElement;
import com.brarato.form.model.helpers.Convert;
import com.brarato.ui.form.model.Apartment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class ApartmentElement extends BasePickerElement<Apartment> {

  private List<Integer> bedRoomOption = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
  private List<Integer> livingRoomOption = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
  /**
   * This is the same list object as livingRoomOption, so bathrooms also range from 1 to 7.
   */
  private List<Integer> bathRoomOption = livingRoomOption;

  /**
   * Each showPicker call reassigns these wheels, and the dialog's positive callback reads them
   * when it fires.
   */
  private WheelPicker bedRoomPicker;
  private WheelPicker livingRoomPicker;
  private WheelPicker bathRoomPicker;

  private static final String ELEMENT_BED_ROOMS = "bedRooms";//卧室
  private static final String ELEMENT_LIVING_ROOMS = "livingRooms";//客厅
  private static final String ELEMENT_BATH_ROOMS = "bathRooms";//卫生间

  private ApartmentElement() {
    super("apartment", Constant.FORM_APARTMENT);

    onClick(element -> showPicker());
    setTitle("户型");
    setNoValueDisplayText("请选择");
    setValue(new Apartment(3, 1, 2));
    // With the default value this displays "3室 /1厅 /2卫".
    setDisplayValue(input -> input.getBedRooms() + "室 /" + input.getLivingRooms() + "厅 /" + input.getBathRooms() + "卫");

    // An anonymous HashMap subclass whose instance initializer fills the map from the current
    // value when the form collects it.
    setValueToServer(element -> new HashMap<String, Object>() {{
      Apartment apartment = element.getValue();
      put(ELEMENT_BED_ROOMS, apartment.getBedRooms());
      put(ELEMENT_LIVING_ROOMS, apartment.getLivingRooms());
      put(ELEMENT_BATH_ROOMS, apartment.getBathRooms());
    }});
  }

  public static ApartmentElement newInstance() {
    return new ApartmentElement();
  }

  private void showPicker() {
    // The positive callback turns each wheel position back into a count by indexing its option
    // list; for example, position 2 on the bedroom wheel gives 3 bedrooms.
    MaterialDialog dialog = new MaterialDialog.Builder(getForm().getContext())
            .title("户型")
            .customView(R.layout.apartment_picker_element, true)
            .negativeText("取消")
            .positiveText("确定")
            .onPositive((materialDialog, dialogAction) -> setValue(new Apartment(
                    bedRoomOption.get(bedRoomPicker.getCurrentItemPosition()),
                    livingRoomOption.get(livingRoomPicker.getCurrentItemPosition()),
                    bathRoomOption.get(bathRoomPicker.getCurrentItemPosition()))))
            .build();


    LinearLayout customView = (LinearLayout) dialog.getCustomView();
    if (customView != null) {
      this.bedRoomPicker = customView.findViewById(R.id.wheel_bedRooms);
      this.livingRoomPicker = customView.findViewById(R.id.wheel_livingRooms);
      this.bathRoomPicker = customView.findViewById(R.id.wheel_bathRooms);

      bedRoomPicker.setCyclic(false);
      livingRoomPicker.setCyclic(false);
      bathRoomPicker.setCyclic(false);

      bedRoomPicker.setData(convertToStringOptions(bedRoomOption, integer -> integer + "室"));
      livingRoomPicker.setData(convertToStringOptions(livingRoomOption, integer -> integer + "厅"));
      bathRoomPicker.setData(convertToStringOptions(bathRoomOption, integer -> integer + "卫"));
    }
    Apartment value = getValue();
    // A count missing from its list makes indexOf return -1, and Math.max clamps that to the first
    // option. The default 3 bedrooms selects position 2.
    if (value != null) {
      // the pickers take list positions, not room counts
      bedRoomPicker.setSelectedItemPosition(Math.max(0, bedRoomOption.indexOf(value.getBedRooms())));
      livingRoomPicker.setSelectedItemPosition(Math.max(0, livingRoomOption.indexOf(value.getLivingRooms())));
      bathRoomPicker.setSelectedItemPosition(Math.max(0, bathRoomOption.indexOf(value.getBathRooms())));
    }
    dialog.show();
  }

  /**
   * Labels are built in list order, so a label's position equals its option's index. A null
   * converter falls back to toString.
   */
  private List<String> convertToStringOptions(List<Integer> options, Convert<Integer, String> convert) {
    List<String> list = new ArrayList<>();
    for (Integer option : options) {
      list.add(convert == null ? option.toString() : convert.apply(option));
    }
    return list;
  }
}
