/*
 * Fills a Form for recording a reservation: reservation type, tenant details, contract period,
 * rent type and payment cycle, repeatable deposit and extra-fee rows, the down payment with its
 * payment method, reservation and signing dates, and proof images. Which reservation types are
 * offered depends on the current user's permissions. Whether the online option was offered sets
 * the starting hints and rules of the phone, ID number and down payment fields. After that, the
 * reservation-type radio rewrites those rules whenever it changes and controls whether the payment
 * method and proof images are visible. The rent-type picker retitles the rent field and hides the
 * payment cycle.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.AddElement;
import com.brarato.form.model.DatePickerElement;
import com.brarato.form.model.DoubleDatePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.RadioButtonElement;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.model.helpers.RadioModel;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.DepositElement;
import com.brarato.ui.form.FeeOnElement;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.form.model.CycleModel;
import com.brarato.ui.form.model.Deposit;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.EqualUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CreateBookForm {
    public static void create(Form form) {

        List<Element<?>> elements = new ArrayList<>();

        elements.add(Header.common("预定类型"));

        // Options depend on permissions: online down payment (id 2) needs FMCONINFOY_AO and
        // offline (id 1) needs FMCONINFOY_A. The first option added is checked, so with both
        // permissions the list is [online, offline] and online starts selected.
        ArrayList<RadioModel> tempList = new ArrayList<>();
        RadioModel bindingAccount = new RadioModel(2, "线上支付定金", false);
        if (UserManager.getInstance().hasPermission("FMCONINFOY_AO")) {
            tempList.add(bindingAccount);
        }
        if (UserManager.getInstance().hasPermission("FMCONINFOY_A")) {
            tempList.add(new RadioModel(1, "线下支付定金", false));
        }
        if (!tempList.isEmpty()) {
            tempList.get(0).setChecked(true);
        }
        // isBind is true exactly when the online option was added. Because online is always added
        // first, it is then also the preselected choice, so the initial rules built from isBind
        // match the selected type.
        boolean isBind = tempList.indexOf(bindingAccount) != -1;

        // setValue takes the first option, so the user needs at least one of the two permissions
        // for this form to be built.
        elements.add(RadioButtonElement.createInstance(ElementTagConstants.ELEMENT_BOOK_TYPE)
                .setOptions(tempList)
                .setValue(tempList.get(0))
                .setValueToServer(element -> {
                    return new HashMap<String, Object>() {
                        {
                            put(element.getTag(), element.getValue().getId());
                        }
                    };
                })
                .valueChange(element -> {
                    // Looks up the down payment, phone and ID number fields by tag; any that is
                    // missing is skipped below.
                    EditElement e1 = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_PAID);
                    EditElement e2 = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_MOBILE_PHONE);
                    EditElement e3 = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_ID_NUM);
                    if (element.getValue() == null) {
                        return;
                    }
                    // Offline (id 1) makes all three fields optional by dropping their rules. Any
                    // other id makes them required again, and the down payment also gets a
                    // minimum-value rule at 0.
                    if (element.getValue().getId() == 1) {
                        if (e1 != null) {
                            e1.setHint("选填");
                            e1.removeRule();
                        }
                        if (e2 != null) {
                            e2.setHint("选填");
                            e2.removeRule();
                        }
                        if (e3 != null) {
                            e3.setHint("选填");
                            e3.removeRule();
                        }
                    } else {
                        if (e1 != null) {
                            e1.setHint("必填");
                            e1.addRule(Rule.minFloat(0f, "定金必须大于0", "请填写定金"));
                        }
                        if (e2 != null) {
                            e2.setHint("必填");
                            e2.addRule(Rule.required("请输入电话号码"));
                        }
                        if (e3 != null) {
                            e3.setHint("必填");
                            e3.addRule(Rule.required("请输入身份证号"));
                        }
                    }
                })
                .setTitle("预定类型")
        );


        elements.add(Header.common("租客信息"));

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_FIRST_NAME)
                .setHint("必填")
                .setTitle("姓名")
                .addRule(Rule.required("请填写姓名")));

        elements.add(EditElement.ePhone(ElementTagConstants.ELEMENT_MOBILE_PHONE)
                .setHint(isBind ? "必填" : "选填")
                .addRule(isBind ? Rule.required("请输入电话号码") : Rule.nullRule())
                .setTitle("电话"));

        // ID card types are read from the local LitePal store. The default is the first one whose
        // idcardTypeId is "1"; if there is none, nothing is preselected.
        List<IdCardTypeData> dataList = DataSupport.findAll(IdCardTypeData.class);

        IdCardTypeData defaultValue = null;
        for (IdCardTypeData data : dataList) {
            if (data.getIdcardTypeId().equals("1")) {
                defaultValue = data;
                break;
            }
        }
        elements.add(PickerElement.<IdCardTypeData>createInstance(ElementTagConstants.ELEMENT_ID_NUM_TYPE)
                .setOptions(dataList)
                .setOptionToString(IdCardTypeData::getName)
                .setValueToServer(element ->
                        new HashMap<String, Object>() {
                            {
                                // The server gets the type id parsed to an Integer rather than the
                                // stored string.
                                put(element.getTag(), Integer.valueOf(element.getValue().getIdcardTypeId()));
                            }
                        })

                .setTitle("证件类型")
                .setValue(defaultValue));

        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_ID_NUM)
                .setHint(isBind ? "必填" : "选填")
                .addRule(isBind ? Rule.required("请输入证件号") : Rule.nullRule())
                .setTitle("证件号"));

        elements.add(Header.common("合同周期"));

        // Sends two keys, rentStart and rentEnd, each formatted as yyyy-MM-dd, instead of the
        // element's own tag. Nothing is sent when no range is set.
        elements.add(DoubleDatePickerElement.newInstance(ElementTagConstants.ELEMENT_RENT)
                .setStartTitle("合同开始时间")
                .setEndTitle("合同结束时间")
                .addRule(Rule.doubleDateRule("请选择合同开始时间", "请选择合同结束时间"))
                .setValueToServer(element -> {
                    return new HashMap<String, Object>() {
                        {
                            if (element.getValue() != null) {
                                put(ElementTagConstants.ELEMENT_RENT_START, DateConvertUtils.dateToString(element.getValue().getStartDate(), "yyyy-MM-dd"));
                                put(ElementTagConstants.ELEMENT_RENT_END, DateConvertUtils.dateToString(element.getValue().getEndDate(), "yyyy-MM-dd"));
                            }
                        }
                    };
                })
        );


        elements.add(Header.common("租金&付款方式"));

        // Value 1 shows as monthly rent and any other value as daily rent. Choosing 2 renames the
        // price field to total rent and anything else renames it to monthly rent; reload then
        // refreshes the renamed field.
        elements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_RENT_TYPE)
                .setOptions(Arrays.asList(1, 2))
                .setOptionToString(type -> {
                    return type == 1 ? "月租" : "日租";
                })
                .valueChange((element -> {
                    /*月租金（元）*/
                    EditElement editElement = (EditElement) form.getElementByTag(ElementTagConstants.ELEMENT_PRICE);
                    if (EmptyUtils.isEmpty(editElement)) {
                        return;
                    }
                    if (EqualUtils.equals(element.getValue(), 2)) {
                        editElement.setTitle("总租金（元）");
                    } else {
                        editElement.setTitle("月租金（元）");
                    }
                    editElement.reload();
                }))
                .disable(false)
                .setTitle("类型")
                .setValue(1));

        List<IdentifiableModel> cycles = UserManager.cycleList(false);

        elements.add(PickerElement.<IdentifiableModel>createInstance(ElementTagConstants.ELEMENT_PAYMENT_CYCLE)
                .setOptions(cycles)
                .setOptionToString(IdentifiableModel::getDescription)
                .setValue(UserManager.getDefaultFmCycle())
                .hidden(currentForm -> {
                    // The payment cycle is hidden only for daily rent (2). It stays visible when
                    // the rent-type picker is missing.
                    PickerElement<Integer> e = (PickerElement) form.getElementByTag(ElementTagConstants.ELEMENT_RENT_TYPE);
                    return e != null && EqualUtils.equals(e.getValue(), 2);
                }, ElementTagConstants.ELEMENT_RENT_TYPE)
                .setValueToServer(element -> {
                    return new HashMap<String, Object>() {
                        {
                            if (element.getValue() != null) {
                                put(element.getTag(), element.getValue().getID());
                            }
                        }
                    };
                })
                .setTitle("付款周期")
        );

        // The rent-type change listener replaces this starting title.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_PRICE)
                .setHint("必填")
                .addRule(Rule.required("请填写租金"))
                .setTitle("租金（元）")
        );

        elements.add(Header.common("押金"));

        List<IdentifiableModel> deposits = UserManager.depositList(false);

        // Each added row gets the tag "deposit_" plus its index. It starts with the first
        // configured deposit type, or empty when no deposit types are configured. Clicking add
        // shows the contract form's first-add tip.
        elements.add(AddElement.createElement(ElementTagConstants.ELEMENT_DEPOSIT, i ->
                DepositElement.createElement("deposit_" + i)
                        .setHint("必填")
                        .setOptions(deposits)
                        .setValue(deposits.isEmpty() ? null :
                                new Deposit(0, deposits.get(0), null))
        ).onClick(e -> {
            CreateContractForm.showTipAtFirstAdd(form.getContext());
        }));

        elements.add(Header.common("加收费用"));

        List<IdentifiableModel> fees = UserManager.addFeeList(false);

        // Fee rows are tagged feeCon_ plus the index. They default to the first fee with a
        // CycleModel of id 13 labelled 随租金付, or empty when no fees exist. Add shows the same tip
        // as the deposit rows.
        elements.add(AddElement.createElement(ElementTagConstants.ELEMENT_FEE_ON, i ->
                FeeOnElement.createElement(ElementTagConstants.ELEMENT_FEE_ON + "_" + i, true)
                        .setLeftOption(fees)
                        .setHint("必填")
                        .setValue(fees.isEmpty() ? null :
                                new FeeCon(fees.get(0), new CycleModel(13, "随租金付"), null))
        ).onClick(e -> {
            CreateContractForm.showTipAtFirstAdd(form.getContext());
        }));

        //定金,付款方式
        elements.add(Header.common("定金"));

        // The starting hint and rule follow isBind, like the phone and ID number, and the
        // reservation-type listener swaps them later.
        elements.add(EditElement.eFloat(ElementTagConstants.ELEMENT_PAID)
                .setHint(isBind ? "必填" : "选填")
                .addRule(isBind ? Rule.minFloat(0F, "定金必须大于0", "请填写定金") : Rule.nullRule())
                .setTitle("定金（元）"));

        List<IdentifiableModel> raceTypes = UserManager.receTypeList(false);
        // The payment method defaults to the user's default type, else the first in the list, else
        // nothing.
        IdentifiableModel defaultRaceType = UserManager.getDefaultRaceType();
        elements.add(PickerElement.<IdentifiableModel>createInstance(ElementTagConstants.ELEMENT_RACE_TYPE)
                .setOptions(raceTypes)
                .setOptionToString(IdentifiableModel::getDescription)
                .hidden(currentForm -> {
                    // Hidden only while the online reservation type (id 2) is selected; it stays
                    // visible when the radio is missing or empty.
                    RadioButtonElement e = (RadioButtonElement) form.getElementByTag(ElementTagConstants.ELEMENT_BOOK_TYPE);
                    return e != null && e.getValue() != null && e.getValue().getId() == 2;
                }, ElementTagConstants.ELEMENT_BOOK_TYPE)
                .setValue(defaultRaceType != null ? defaultRaceType :
                        (raceTypes.size() == 0 ? null : raceTypes.get(0)))
                .setValueToServer(element -> {
                    return new HashMap<String, Object>() {
                        {
                            if (element.getValue() != null) {
                                put(element.getTag(), element.getValue().getID());
                            }
                        }
                    };
                })
                .setTitle("付款方式"));

        //预定时间,合同签约时间,凭证
        elements.add(Header.blank());
        // The reservation time defaults to now, while the signing time below starts empty.
        elements.add(DatePickerElement.createInstance(ElementTagConstants.ELEMENT_BOOK_TIME)
                .setValue(new Date())
                .setTitle("预定时间"));

        elements.add(DatePickerElement.createInstance(ElementTagConstants.ELEMENT_SIGN_TIME)
                .setTitle("签约时间"));

        elements.add(ImageSelectorElement.createElement(ElementTagConstants.ELEMENT_PROOF_IMAGES, 101)
                .hidden(currentForm -> {
                    // Proof images use the same test as the payment method, so they also disappear
                    // for online reservations.
                    RadioButtonElement e = (RadioButtonElement) form.getElementByTag(ElementTagConstants.ELEMENT_BOOK_TYPE);
                    return e != null && e.getValue() != null && e.getValue().getId() == 2;
                }, ElementTagConstants.ELEMENT_BOOK_TYPE)
                .setTitle("凭证（选填）"));

        elements.add(Header.blank());

        form.replaceElements(elements);
    }

    /**
     * The first three tags are public so code outside this package can use them. rentStart and
     * rentEnd are only server keys written by the contract-period element, not element tags.
     */
    public static class ElementTagConstants {
        public static final String ELEMENT_DEPOSIT = "depositCon";
        public static final String ELEMENT_FEE_ON = "feeCon";
        public static final String ELEMENT_PROOF_IMAGES = "proofImages";
        static final String ELEMENT_BOOK_TIME = "reserveTime";
        static final String ELEMENT_RACE_TYPE = "receType";
        static final String ELEMENT_PAYMENT_CYCLE = "paymentCycle";
        static final String ELEMENT_RENT_TYPE = "rentType";
        static final String ELEMENT_RENT_START = "rentStart";
        static final String ELEMENT_RENT_END = "rentEnd";
        static final String ELEMENT_RENT = "RENT";
        static final String ELEMENT_BOOK_TYPE = "BOOK_TYPE";
        static final String ELEMENT_FIRST_NAME = "firstName";
        static final String ELEMENT_MOBILE_PHONE = "mobilePhone";
        static final String ELEMENT_ID_NUM_TYPE = "idNumType";
        static final String ELEMENT_ID_NUM = "idNum";
        static final String ELEMENT_SIGN_TIME = "sginTime";
        static final String ELEMENT_PRICE = "price";
        static final String ELEMENT_PAID_TYPE = "paidType";
        static final String ELEMENT_PAID = "paid";
    }

}
