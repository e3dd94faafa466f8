/*
 * Fills a Form with the fields for granting someone access to a lock: an open-type picker, a
 * switch for allowing them to grant others, start and end date-time pickers, a phone field and a
 * name field. When isModify is true the fields are pre-filled from the given DataBean, and the
 * open type and phone are disabled. The switch and both date pickers read the open-type picker
 * through form.getElementByTag and hide themselves unless the chosen LockAuthType sets the
 * matching flag to 1, so they name that picker's tag as their dependency. The two date pickers
 * also check each other on change, so that start never lies after end.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.DateAndTimePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.DeviceLockAuthResponse;
import com.brarato.service.entity.response.LockAuthType;
import com.brarato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateAuthorizeForm {

    /**
     * 创建表单
     *
     * @param form        表单对象
     * @param types       开门方式
     * @param isModify    是否修改
     * @param deviceProxy 门锁授权对象
     */
    public static void create(Form form,
                              List<LockAuthType> types,
                              boolean isModify,
                              DeviceLockAuthResponse.DataBean deviceProxy) {
        List<Element<?>> elements = new ArrayList<>();
        elements.add(Header.blank());
        /*修改*/
        LockAuthType defaultLockAuthType = null;
        // In modify mode this picks the LockAuthType whose id equals the stored open type. The
        // loop does not break, so with duplicate ids the last match wins, and with no match the
        // default stays null.
        if (isModify) {
            for (LockAuthType type : types) {
                if (deviceProxy.getOpenType() == type.getId()) {
                    defaultLockAuthType = type;
                }
            }
        }
        // On create the first entry of types is preselected, so types must not be empty. On modify
        // the matched type, which may be null, is preselected and the picker is disabled.
        elements.add(PickerElement.<LockAuthType>createInstance(CreateAuthorizeForm.ElementTagConstants.ELEMENT_OPEN_TYPE)
            .setOptions(types)
            .setOptionToString(type -> {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(type.getName()).append(type.getDesc() == null ? "" : "(" + type.getDesc() + ")");
                return stringBuilder.toString();
            })
            .setDisplayValue(LockAuthType::getName)
            .setValueToServer(element -> {
                // Sends just the type id under the element's tag, and sends nothing when no type
                // is selected.
                return new HashMap<String, Object>() {
                    {
                        if (element.getValue() != null) {
                            put(element.getTag(), element.getValue().getId());
                        }
                    }
                };
            })
            .addRule(Rule.required("请选择开门方式"))
            .setTitle("开门方式")
            .disable(isModify)
            .setValue(!isModify ? types.get(0) : defaultLockAuthType));
        // The server gets 1 when the switch is on and 2 when it is off. The initial false is
        // replaced by the last setValue, which on modify turns the switch on only when the stored
        // flag equals 1.
        elements.add(SwitchElement.newInstance(ElementTagConstants.ELEMENT_AUTH_FLAG)
            .setTitle("允许为其他人授权")
            .setValue(false)
            .setValueToServer(element -> {
                return new HashMap<String, Object>() {
                    {
                        if (element.getValue() != null) {
                            put(element.getTag(), element.getValue() ? 1 : 2);
                        }
                    }
                };
            })
            .hidden(currentForm -> {/*是否启用授权标识（1：启用，2：禁用）*/
                // Hidden when the open-type picker is missing, when no type is chosen, or when the
                // chosen type's authFlag is anything other than 1.
                PickerElement<LockAuthType> e = (PickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_OPEN_TYPE);
                if (e == null) {
                    return true;
                }
                LockAuthType lockAuthType = e.getValue();
                return !(lockAuthType != null && lockAuthType.getAuthFlag() == 1);
            }, ElementTagConstants.ELEMENT_OPEN_TYPE)
            .setValue(isModify ? deviceProxy.getEnabledAuthFlag() == 1 : false));

        /*开门方式的起止时间标识为 1 时才显示起止时间*/
        elements.add(DateAndTimePickerElement.newInstance(ElementTagConstants.ELEMENT_START)
            .hidden(currentForm -> {
                // Same visibility rule as the switch, but keyed on the chosen type's startTime
                // flag.
                PickerElement<LockAuthType> e = (PickerElement<LockAuthType>) form.getElementByTag(ElementTagConstants.ELEMENT_OPEN_TYPE);
                if (e == null) {
                    return true;
                }
                LockAuthType lockAuthType = e.getValue();
                return !(lockAuthType != null && lockAuthType.getStartTime() == 1);
            }, ElementTagConstants.ELEMENT_OPEN_TYPE)
            .setNoValueDisplayText("必选")
            .valueChange((element -> {
                // Compares only when the end picker exists, is visible and both values are set. A
                // start strictly later than the end is rejected with a toast and cleared, so equal
                // times pass. E.g. a start of 10:00 against an end of 09:00 clears the start.
                DateAndTimePickerElement e = (DateAndTimePickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_END);
                if (e == null || e.isHidden() || e.getValue() == null || element.getValue() == null) {
                    return;
                }
                if (element.getValue().after(e.getValue())) {
                    ToastUtils.showShort(form.getContext(), "开始时间要小于结束时间");
                    element.setValue(null);
                }
            }))
            .setTitle("开始时间")
            .addRule(Rule.required("请填写开始时间"))
            .setValue(isModify ? new Date(deviceProxy.getStart()) : null));
        // Mirrors the start picker: visibility follows the endTime flag, and the change check
        // clears an end strictly earlier than the start.
        elements.add(DateAndTimePickerElement.newInstance(ElementTagConstants.ELEMENT_END)
            .hidden(currentForm -> {
                PickerElement<LockAuthType> e = (PickerElement<LockAuthType>) form.getElementByTag(ElementTagConstants.ELEMENT_OPEN_TYPE);
                if (e == null) {
                    return true;
                }
                LockAuthType lockAuthType = e.getValue();
                return !(lockAuthType != null && lockAuthType.getEndTime() == 1);
            }, ElementTagConstants.ELEMENT_OPEN_TYPE)
            .setNoValueDisplayText("必选")
            .valueChange((element -> {
                DateAndTimePickerElement e = (DateAndTimePickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_START);
                if (e == null || e.isHidden() || e.getValue() == null || element.getValue() == null) {
                    return;
                }
                if (element.getValue().before(e.getValue())) {
                    ToastUtils.showShort(form.getContext(), "结束时间要大于开始时间");
                    element.setValue(null);
                }
            }))
            .setTitle("结束时间")
            .addRule(Rule.required("请填写结束时间"))
            .setValue(isModify ? new Date(deviceProxy.getEnd()) : null));


        // Like the open type, the phone is locked on modify; the switch, dates and name stay
        // editable.
        elements.add(EditElement.ePhone(ElementTagConstants.ELEMENT_MOBILE_PHONE)
            .setHint("必填")
            .setTitle("手机号")
            .addRule(Rule.required("请填写手机号码"))
            .disable(isModify)
            .setValue(isModify ? deviceProxy.getPhone() : null));

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_NAME)
            .setHint("必填")
            .setTitle("姓名")
            .addRule(Rule.required("请填写姓名"))
            .setValue(isModify ? deviceProxy.getName() : null));

        // 设置列表
        form.replaceElements(elements);
    }

    /**
     * Tags used with getElementByTag. Where a value-to-server callback uses getTag(), the tag
     * string is also the key sent to the server.
     */
    public class ElementTagConstants {

        // 开门方式
        static final String ELEMENT_OPEN_TYPE = "openType";
        // 允许为其他人授权
        static final String ELEMENT_AUTH_FLAG = "enabledAuthFlag";
        // 开始时间
        static final String ELEMENT_START = "startStr";
        // 结束时间
        static final String ELEMENT_END = "endStr";
        // 手机号码
        static final String ELEMENT_MOBILE_PHONE = "phone";
        // 姓名
        static final String ELEMENT_NAME = "name";
    }
}
