/*
 * Builds the element list for the refund settlement form and installs it into the given Form with
 * one replaceElements call at the end. Refunds already in the response become locked,
 * non-deletable rows, with each row's bill type looked up by ID in the preference bill list. An
 * add element follows, which creates editable refund rows that carry a validation rule. After that
 * come pickers for settlement timing, payment date, payment method and handling employee, plus an
 * image selector, each seeded from UserManager state. Some pickers also decide which key and value
 * they send to the server.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.AddElement;
import com.brarato.form.model.DateAndTimePickerElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.entity.response.Refund;
import com.brarato.service.entity.response.RefundResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.form.RefundElement;
import com.brarato.ui.form.RefundTitleElement;
import com.brarato.ui.form.model.RefundRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.brarato.ui.form.create.CreateRevokeForm.ElementTagConstants.*;

/**
 * 新建退订结算 Form
 */

public class CreateRevokeForm {
    /**
     * Tags that identify each element inside the form; lookups and server keys depend on these
     * exact strings.
     */
    public class ElementTagConstants {
        static final String ELEMENT_PR_LIST = "prList";
        static final String ELEMENT_IF_PAY_NOW = "ifNowPay";
        static final String ELEMENT_PAY_DATE = "payDate";
        static final String ELEMENT_RACE_TYPE = "receType";
        static final String ELEMENT_APPLY_USER_ID = "applyUserId";
        static final String ELEMENT_PROOF_IMAGES = "proofImages";
    }

    public static void create(Form form, RefundResponse data) {
        List<Element<?>> list = new ArrayList<>();
        // Taken once and reused for every existing refund's type lookup in getTypeById.
        List<PreferencesResponse.BillListBean> billList = UserManager.getInstance().getPreference().getBillList();

        list.add(Header.common("退订结算"));
        //业务信息
        list.add(RefundTitleElement.newInstance());
        //退订列表
        if (data != null) {
            List<Refund> prList = data.getPrList();
            if (prList != null && prList.size() > 0) {
                // Counts only the refunds actually added, so skipped null or typeless entries
                // leave no gaps: with entries [a, null, b], the tags are refund_d0 and refund_d1.
                int i = 0;
                for (Refund refundEntity : prList) {
                    // The null check on getTypeId is needed before it is unboxed into
                    // getTypeById's int parameter.
                    if (refundEntity != null && refundEntity.getTypeId() != null) {
                        refundEntity.setType(getTypeById(refundEntity.getTypeId(), billList));
                        // The "refund_d" prefix sets these prefilled rows apart from the "refund_"
                        // + currentId rows that the add element creates.
                        list.add(RefundElement.newInstance("refund_d" + i)
                                .setCanDelete(false)
                                .setValue(refundEntity)
                                .disable(true));
                        i++;
                    }
                }
            }
        }
        // Rows added by the user get a required hint and RefundRule, while the prefilled rows
        // above have no rule and are disabled.
        list.add(AddElement.createElement(ELEMENT_PR_LIST,
                currentId -> RefundElement.newInstance("refund_" + currentId)
                        .setHint("必填")
                        .addRule(RefundRule.rule())));

        list.add(Header.blank());
        // Each settlement option depends on a permission: FMCONINFOY_D adds 1 and FMCONINFOY_T
        // adds 2. The picker later maps 1 to immediate payment and any other value to scheduled
        // payment.
        List<Integer> options = new ArrayList<>();
        if (UserManager.getInstance().hasPermission("FMCONINFOY_D"))
            options.add(1);
        if (UserManager.getInstance().hasPermission("FMCONINFOY_T"))
            options.add(2);

        // options.get(0) needs at least one of the two permissions; an empty list throws
        // IndexOutOfBoundsException here.
        list.add(PickerElement.<Integer>createInstance(ELEMENT_IF_PAY_NOW)
                .setOptions(options)
                .setOptionToString(item -> item == 1 ? "现在支付" : "预约支付")
                .setTitle("结算时间")
                .setValue(options.get(0)));
        //支付时间
        list.add(DateAndTimePickerElement.newInstance(ELEMENT_PAY_DATE)
                .setTitle("实际支付时间")
                .setValue(new Date()));

        // The false argument is passed through to UserManager.receTypeList. The get(0) default
        // below requires this list to be non-empty.
        List<IdentifiableModel> receTypes = UserManager.receTypeList(false);
        list.add(PickerElement.<IdentifiableModel>createInstance(ELEMENT_RACE_TYPE)
                .setOptions(receTypes)
                .setOptionToString(IdentifiableModel::getDescription)
                .setTitle("支付方式")
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        // When the picker is unset, the map stays empty, so no key is sent;
                        // otherwise the tag maps to the chosen model's ID.
                        if (value.getValue() != null)
                            put(value.getTag(), value.getValue().getID());
                    }
                })
                .setValue(receTypes.get(0))
                .setNoValueDisplayText("请选择"));

        //经办人
        List<Employee> applyUserList = UserManager.getInstance().getEmployees();
        // Defaults to UserManager's default employee. The server receives the employee ID under
        // the tag, not the displayed full description.
        list.add(PickerElement.<Employee>createInstance(ELEMENT_APPLY_USER_ID)
                .setOptionToString(Employee::getFullDesc)
                .setOptions(applyUserList)
                .setValue(UserManager.getInstance().getDefaultEmployee())
                .setNoValueDisplayText("请选择")
                .setValueToServer(value -> new HashMap<String, Object>() {
                    {
                        // Same rule as the payment method picker: a null selection sends nothing.
                        if (value.getValue() != null)
                            put(value.getTag(), value.getValue().getEmployeeId());
                    }
                })
                .setTitle("经办人"));

        list.add(ImageSelectorElement.createElement(ELEMENT_PROOF_IMAGES, 103)
                .setTitle("凭证")
        );

        // The list order is the on-screen order, and this call replaces whatever the form held
        // before.
        form.replaceElements(list);
    }

    /**
     * Returns the first bill entry whose ID equals id, or null when none matches; a null result
     * leaves the refund's type unset.
     */
    private static IdentifiableModel getTypeById(int id, List<PreferencesResponse.BillListBean> billList) {
        for (IdentifiableModel entity : billList) {
            if (entity.getID() == id) {
                return entity;
            }
        }
        return null;
    }


}
