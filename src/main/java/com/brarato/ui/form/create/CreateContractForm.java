/*
 * Builds the whole new-contract form in one pass: create() assembles an ordered list of form
 * elements, links them to each other by tag through listeners, and finally hands the list to the
 * Form with replaceElements. The three flags decide which sections exist. Owners get bank fields
 * and lose the signing-method, more-information and handover sections, while for tenants the phone
 * and credential fields start required only when some signing method is offered. Listeners share
 * no fields; they reach one another through the Form using the tags in ElementTagConstants. Push
 * elements open detail fragments through the passed fragment, and showTipAtFirstAdd shows a
 * one-time swipe hint from the click handlers of the deposit and fee add elements.
 */
package com.brarato.ui.form.create;

import com.brarato.app.Constant;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.helper.Form;
import com.brarato.form.model.AddElement;
import com.brarato.form.model.DatePickerElement;
import com.brarato.form.model.DoubleDatePickerElement;
import com.brarato.form.model.DoublePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.form.model.PushElement;
import com.brarato.form.model.RadioButtonElement;
import com.brarato.form.model.SwitchElement;
import com.brarato.form.model.TextAreaElement;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.form.model.helpers.RadioModel;
import com.brarato.form.rule.Rule;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.litepal.BankData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.Employee;
import com.brarato.service.entity.response.PreferencesResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.DepositElement;
import com.brarato.ui.form.FeeOnElement;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.ui.form.model.CycleModel;
import com.brarato.ui.form.model.Deposit;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.ui.fragment.contract.create.CredentialsFragment;
import com.brarato.ui.fragment.contract.create.LivingCostsFragment;
import com.brarato.ui.fragment.contract.create.MoreInfoFragment;
import com.brarato.ui.fragment.contract.create.RoomItemsFragment;
import com.brarato.ui.fragment.house.building.BaseMyFragment;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import static com.brarato.ui.form.create.CreateContractForm.ElementTagConstants.*;

/**
 * Holds only static code: everything built lives in the Form passed to create(), and each call
 * ends by replacing that form's elements with a freshly built list.
 */
public class CreateContractForm {

    /**
     * @param isOwner                  是否是房东
     * @param isPaperSigned            是否提供“已签纸质合同”选项
     * @param isNewElectronic          是否提供“新签电子合同”选项
     */
    public static void create(final Form form, final BaseMyFragment fragment, final boolean isOwner,
                              final boolean isPaperSigned, final boolean isNewElectronic) {
        //两种签约方式都不提供
        final boolean isHighTerminal = !isPaperSigned && !isNewElectronic;
        // The order of add() calls here is the order handed to replaceElements; each section is a
        // header followed by its fields.
        List<Element<?>> elements = new ArrayList<>();

        //签约方式仅对非房东展示
        if (!isOwner && (isPaperSigned || isNewElectronic)) {
            elements.add(Header.common("签约方式"));
            final List<RadioModel> options = new ArrayList<>();
            if (isNewElectronic) {
                options.add(new RadioModel(1, "新签电子合同", false));
            }
            if (isPaperSigned) {
                options.add(new RadioModel(0, "已签纸质合同", false));
            }
            // The first option added becomes the default: with both flags set that is the
            // electronic option (id 1), with only paper signing it is id 0.
            if (!options.isEmpty()) {
                options.get(0).setChecked(true);
            }

            final RadioButtonElement preIng = (RadioButtonElement) RadioButtonElement
                    .createInstance(ELEMENT_PREING)
                    .setOptions(options)
                    .setValue(options.get(0))
                    .setValueToServer(element -> new HashMap<String, Object>() {{
                        // Sends the chosen option id under the "preing" key, so 1 means electronic
                        // and 0 means paper.
                        put(element.getTag(), element.getValue().getId());
                    }})
                    .valueChange((typeElement) -> {
                        //刷新是否发送短信
                        SwitchElement sendMsg = (SwitchElement) form.getElementByTag(ELEMENT_SEND_MSG);
                        // Choosing electronic (id 1) retitles the switch to an online-signing
                        // invitation and forces it on; choosing paper only retitles it to a
                        // binding notice and leaves its value as it was.
                        if (sendMsg != null && typeElement.getValue() != null && typeElement.getValue().getId() == 1) {
                            sendMsg.setTitle("短信邀请租客完成线上签约");
                            sendMsg.setValue(true);
                        } else {
                            sendMsg.setTitle("短信通知租客完成合同绑定");
                        }
                        // Posts the chosen id on the default EventBus with EVENTBUS_CONTRACT_TYPE
                        // so subscribers can react to the signing-method change.
                        EventBus.getDefault().post(
                                new ActivityEvent(EventBusEnum.EVENTBUS_CONTRACT_TYPE, typeElement.getValue().getId()));
                    })
                    .setTitle("签约方式");

            elements.add(preIng);

            //发送短信
            final SwitchElement sendMsg = (SwitchElement) SwitchElement.newInstance(ELEMENT_SEND_MSG)
                    .setTitle("短信邀请租客完成线上签约")
                    .setValueToServer(element -> new HashMap<String, Object>() {{
                        // Left out of the server map while unset; otherwise true is sent as 1 and
                        // false as 0.
                        if (element.getValue() != null) {
                            put(element.getTag(), element.getValue() ? 1 : 0);
                        }
                    }})
                    .disable((currentForm) -> {
                        // The switch is disabled while electronic signing is selected, matching
                        // the forced true value set by the signing-method listener; the
                        // ELEMENT_PREING tag passed alongside names the element the predicate
                        // reads.
                        RadioButtonElement btn = (RadioButtonElement) form.getElementByTag(ELEMENT_PREING);
                        return btn != null && btn.getValue() != null && btn.getValue().getId() == 1;
                    }, ELEMENT_PREING)
                    .setValue(true)
                    .valueChange(((element) -> {
                        if (element.getForm() != null) {
                            //手机号、证件照是否必须
                            EditElement et = (EditElement) element.getForm()
                                    .getElementByTag(ELEMENT_MOBILE_PHONE);
                            PushElement push = (PushElement) element.getForm()
                                    .getElementByTag(ELEMENT_CREDENTIALS);
                            if (et != null && push != null) {
                                // Turning the switch on makes phone and credentials mandatory by
                                // adding required rules and "必填" markers; turning it off drops
                                // their rules with removeRule and marks both "选填".
                                if (element.getValue() != null && element.getValue().equals(true)) {
                                    et.setHint("必填");
                                    et.addRule(Rule.required("请填写电话号码"));
                                    push.setRequired(true);
                                    push.setNoValueDisplayText("必填");
                                    push.addRule(Rule.required("请填写证件信息"));
                                } else {
                                    et.setHint("选填");
                                    et.removeRule();
                                    push.setRequired(false);
                                    push.setNoValueDisplayText("选填");
                                    push.removeRule();
                                }
                            }
                        }
                    }));

            elements.add(sendMsg);
        }

        //基本信息
        elements.add(Header.common("基本信息"));

        //电话
        final EditElement mobilePhone = (EditElement) EditElement.ePhone(ELEMENT_MOBILE_PHONE)
                .setHint(!isOwner && !isHighTerminal ? "必填" : "选填")
                .addRule(!isOwner && !isHighTerminal ? Rule.required("请填写电话号码") : Rule.nullRule())
                .setTitle("电话");

        elements.add(mobilePhone);

        //姓名
        final EditElement firstName = (EditElement) EditElement.eText(ELEMENT_FIRST_NAME)
                .setHint("必填")
                .setTitle("姓名")
                .addRule(Rule.required("请填写姓名"));

        elements.add(firstName);

        //性别
        final PickerElement<Integer> gender = (PickerElement<Integer>) PickerElement
                .<Integer>createInstance(ELEMENT_GENDER)
                .setOptions(Arrays.asList(0, 1))
                .setOptionToString(integer -> integer == 0 ? "女" : "男")
                .setTitle("性别")
                .setValue(1);
        elements.add(gender);

        //证件信息
        final PushElement push = (PushElement) PushElement.createElement(ELEMENT_CREDENTIALS)
                .setRequired(!isOwner && !isHighTerminal)
                .addRule(!isOwner && !isHighTerminal ? Rule.required("请填写证件信息") : Rule.nullRule())
                .onClick((pushElement) -> {
                    RadioButtonElement btn = (RadioButtonElement) form.getElementByTag(ELEMENT_PREING);
                    // Photos are demanded only when electronic signing is chosen and the
                    // preference's contract check has idPhoto equal to 1; with paper signing, or
                    // no signing element at all, this is false.
                    boolean isImgRequired = btn != null && btn.getValue() != null && btn.getValue().getId() == 1 &&
                            UserManager.getInstance().getPreference().getContractCheck().getIdPhoto() == 1;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOwner", isOwner);
                    bundle.putBoolean("isImgRequired", isImgRequired);
                    // The push element itself is handed to CredentialsFragment in the Bundle under
                    // "pushElement", together with the owner flag and the photo requirement.
                    bundle.putSerializable("pushElement", (PushElement<?>) pushElement);
                    fragment.start(CredentialsFragment.newInstance(bundle));
                })
                .setNoValueDisplayText(!isOwner && !isHighTerminal ? "必填" : "选填")
                .setTitle("证件信息");
        elements.add(push);

        //更多信息
        final PushElement info = (PushElement) PushElement.createElement(ELEMENT_MORE_INFORMATION)
                .onClick((pushElement) -> {
                    Bundle b = new Bundle();
                    b.putSerializable("pushElement", (PushElement<?>) pushElement);
                    fragment.start(MoreInfoFragment.newInstance(b));
                })
                .hidden(isOwner)
                .setTitle("更多信息");
        elements.add(info);


        //银行信息，只有房东显示
        if (isOwner) {
            elements.add(Header.common("银行信息"));

            //收款人
            final EditElement payee = (EditElement) EditElement.eText(ELEMENT_PAYEE)
                    .setHint("选填")
                    .setTitle("收款人");
            elements.add(payee);

            //收款账号
            final EditElement bankNo = (EditElement) EditElement.eText(ELEMENT_BANK_NO)
                    .setHint("选填")
                    .setTitle("收款账号");
            elements.add(bankNo);

            //银行
            final List<BankData> bankDataList = DataSupport.findAll(BankData.class);
            final PickerElement<BankData> bankId = (PickerElement<BankData>) PickerElement.<BankData>createInstance(ELEMENT_BANK_ID)
                    .setOptions(bankDataList)
                    .setOptionToString(BankData::getName)
                    .setValueToServer(element -> new HashMap<String, Object>() {{
                        if (element.getValue() != null) {
                            // Sends the bank's getBankId() rather than the picked object, and
                            // nothing while no bank is chosen.
                            put(element.getTag(), element.getValue().getBankId());
                        }
                    }})
                    .setNoValueDisplayText("请选择")
                    .setTitle("银行");
            elements.add(bankId);
        }

        //合同周期
        elements.add(Header.common("合同周期"));

        //合同起止时间
        final DoubleDatePickerElement rent = (DoubleDatePickerElement) DoubleDatePickerElement.newInstance(ELEMENT_RENT)
                .setStartTitle("合同开始时间")
                .setEndTitle("合同结束时间")
                .addRule(Rule.doubleDateRule("请选择合同开始时间", "请选择合同结束时间"))
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        // The single range element is split into two server keys, rentStart and
                        // rentEnd, each formatted yyyy-MM-dd; the lambda never puts the RENT tag
                        // itself.
                        put(ELEMENT_RENT_START, DateConvertUtils.dateToString(element.getValue().getStartDate(), "yyyy-MM-dd"));
                        put(ELEMENT_RENT_END, DateConvertUtils.dateToString(element.getValue().getEndDate(), "yyyy-MM-dd"));
                    }
                }});
        elements.add(rent);

        //类型：月租、日租
        final List<Integer> contractType = Arrays.asList(1, 2);
        final PickerElement<Integer> preingType = (PickerElement<Integer>) PickerElement
                .<Integer>createInstance(ELEMENT_RENT_TYPE)
                .setOptions(contractType)
                .setOptionToString(pickerModel -> pickerModel == 1 ? "月租" : "日租")
                .valueChange(preingTypeElement -> {
                    //月租、总租的叫法
                    final EditElement price = (EditElement) form.getElementByTag(ELEMENT_PRICE);
                    // Stops if the price element cannot be found, so the title change is skipped
                    // instead of failing.
                    if (EmptyUtils.isEmpty(price)) {
                        return;
                    }
                    // Value 2 renames the price field to total rent and any other value back to
                    // monthly rent; reload() follows so the new title takes effect.
                    if (EqualUtils.equals(preingTypeElement.getValue(), 2)) {
                        price.setTitle("总租金（元）");
                    } else {
                        price.setTitle("月租金（元）");
                    }
                    price.reload();

                })
                .disable(isOwner)
                .setTitle("类型")
                .setValue(1);
        //支付周期
        final List<IdentifiableModel> cycles = UserManager.cycleList(isOwner);
        final PickerElement<IdentifiableModel> paymentCycle = (PickerElement<IdentifiableModel>) PickerElement
                .<IdentifiableModel>createInstance(ELEMENT_PAYMENT_CYCLE)
                .setOptions(cycles)
                .setOptionToString(IdentifiableModel::getDescription)
                .setValue(isOwner ? UserManager.getDefaultFlCycle() : UserManager.getDefaultFmCycle())
                .hidden((currentForm) -> {
                    // Hidden when the type is 2, so daily rent has no payment-cycle row; the
                    // ELEMENT_RENT_TYPE tag passed alongside names the element this predicate
                    // reads.
                    PickerElement<Integer> preingTypeElement = (PickerElement<Integer>) form.getElementByTag(ELEMENT_RENT_TYPE);
                    //总租隐藏
                    return preingTypeElement != null && EqualUtils.equals(preingTypeElement.getValue(), 2);
                }, ELEMENT_RENT_TYPE)
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getID());
                    }
                }})
                .setTitle("付款周期");

        // The type picker is built before the cycle picker but both are added only here, which
        // puts type directly above cycle.
        elements.add(preingType);
        elements.add(paymentCycle);

        //租金或者月租金
        final EditElement price = (EditElement) EditElement.eFloat(ELEMENT_PRICE)
                .setHint("必填")
                .addRule(Rule.required("请填写月租金"))
                .setTitle("月租金（元）");
        elements.add(price);

        //支付时间
        final List<IdentifiableModel> advances = UserManager.advanceList(isOwner);
        PreferencesResponse.FlContractBean.AdvanceListBean mAdvance;
        mAdvance = isOwner ? UserManager.getDefaultFlAdvance() : UserManager.getDefaultFmAdvance();
        final List<Integer> arrays = new ArrayList<>();
        // Right-hand numbers run from 0 to 30 inclusive, 31 entries; this same list is captured by
        // the left-selection listener, which edits it in place.
        for (int i = 0; i <= 30; i++) {
            arrays.add(i);
        }
        final DoublePickerElement<IdentifiableModel, Integer> advanceType = (DoublePickerElement<IdentifiableModel, Integer>) DoublePickerElement.<IdentifiableModel, Integer>createInstance(ELEMENT_ADVANCE_TYPE, advances)
                .setRightData(arrays)
                .onLeftSelected(pickerElement -> {
                    // Only left option id 1 keeps 0 as a choice; for any other id 0 is removed.
                    // Because 0 always sits at index 0, remove(0) by index drops exactly that
                    // value. Example: picking id 2 leaves 1 to 30, and picking id 1 again restores
                    // 0 to 30.
                    int stats = pickerElement.getLeftValue().getID();
                    if (stats == 1) {
                        if (!arrays.contains(0)) {
                            arrays.add(0, 0);
                        }
                    } else {
                        if (arrays.contains(0)) {
                            arrays.remove(0);
                        }
                    }
                    //联动
                    pickerElement.setRightData(arrays);
                    // The label suffix follows the left choice: id 1 reads as a count of days
                    // ("5天收租"), any other id as a day of the month ("5号收租").
                    pickerElement.setRightOptionToString(integer -> integer + (pickerElement.getLeftValue().getID() == 1 ? "天收租" : "号收租"));
                })
                .setLeftOptionToString(IdentifiableModel::getDescription)
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        // The left model's ID goes under advanceType and the right number under
                        // the separate key "advance".
                        put(element.getTag(), ((IdentifiableModel) ((DoubleValue) element.getValue()).getL()).getID());
                        put("advance", ((DoubleValue) element.getValue()).getR());
                    }
                }})
                .setDisplayValue(doublePickerModel -> doublePickerModel.getL().getDescription() +
                        doublePickerModel.getR() +
                        (doublePickerModel.getL().getID() == 1 ? "天收租" : "号收租"))
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请填写支付时间"))
                .setTitle("支付时间")
                .setValue(DoubleValue.fromLR(mAdvance, mAdvance.getAdvance()));
        elements.add(advanceType);

        //押金
        elements.add(Header.common("押金"));

        final List<IdentifiableModel> deposits = UserManager.depositList(isOwner);
        // Each added row is a DepositElement tagged "deposit_" plus its index, preset from the
        // first deposit option, or left empty when there are no options.
        final AddElement<DepositElement> deposit = (AddElement<DepositElement>) AddElement.createElement(ELEMENT_DEPOSIT, index -> DepositElement
                .createElement("deposit_" + index)
                .setHint("必填")
                .setOptions(deposits)
                .setValue(deposits.isEmpty() ? null : new Deposit(0, deposits.get(0), null)))
                .onClick(element -> showTipAtFirstAdd(form.getContext()));
        elements.add(deposit);

        //加收费用
        elements.add(Header.common("加收费用"));
        final List<IdentifiableModel> fees = UserManager.addFeeList(isOwner);
        // Rows are tagged "feeCon_" plus their index and default to the first fee with a fixed
        // CycleModel labelled "随租金付", or stay empty when there are no fee options.
        final AddElement<FeeOnElement> fee = (AddElement<FeeOnElement>) AddElement.createElement(ELEMENT_FEE_ON, index -> FeeOnElement
                .createElement(ELEMENT_FEE_ON + "_" + index, isOwner)
                .setLeftOption(fees)
                .setHint("必填")
                .setValue(fees.isEmpty() ? null : new FeeCon(fees.get(0), new CycleModel(13, "随租金付"), null)))
                .onClick(element -> showTipAtFirstAdd(form.getContext()));
        elements.add(fee);

        //已收金额，房东已付金额
        elements.add(Header.common(isOwner ? "已付金额" : "已收金额"));
        final List<IdentifiableModel> receTypes = UserManager.receTypeList(isOwner);
        IdentifiableModel defaultModel = UserManager.getDefaultRaceType();
        // An option described exactly as "其他" overrides UserManager's default payment method
        // whenever it appears in the list.
        for (IdentifiableModel receType : receTypes) {
            if (receType.getDescription().equals("其他")) {
                defaultModel = receType;
                break;
            }
        }
        final PickerElement<IdentifiableModel> receType = (PickerElement<IdentifiableModel>) PickerElement.<IdentifiableModel>createInstance(ELEMENT_RECE_TYPE)
                .setOptions(receTypes)
                .setOptionToString(IdentifiableModel::getDescription)
                .setTitle("支付方式")
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getID());
                    }
                }});
        // Falls back to the first option only when there was neither a stored default nor a "其他"
        // option, and to null for an empty list.
        if (defaultModel == null) {
            defaultModel = receTypes.size() != 0 ? receTypes.get(0) : null;
        }
        receType.setValue(defaultModel);
        elements.add(receType);

        final EditElement paid = (EditElement) EditElement.eFloat(ELEMENT_PAID)
                .setHint("选填")
                .setTitle("预交金额");
        elements.add(paid);

        //物业交割清单
        if (!isOwner) {
            //物业交割清单
            elements.add(Header.common("物业交割清单"));

            //房间物品
            PushElement<?> item = (PushElement<?>) PushElement.createElement(ELEMENT_ROOM_ITEMS)
                    .onClick((pushElement) -> {
                        // Each handover entry opens its own fragment, passing the push element
                        // under "pushElement".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pushElement", (PushElement<?>) pushElement);
                        fragment.start(RoomItemsFragment.newInstance(bundle));
                    })
                    .setTitle("房间物品");
            elements.add(item);


            //生活费用
            PushElement<?> liveCost = (PushElement<?>) PushElement.createElement(ELEMENT_PRE_LIVING_COST)
                    .onClick((pushElement) -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pushElement", (PushElement<?>) pushElement);
                        fragment.start(LivingCostsFragment.newInstance(bundle));
                    })
                    .setTitle("生活费用");
            elements.add(liveCost);
        }

        //bottom
        elements.add(Header.blank());

        //签约人
        final List<Employee> employees = UserManager.getInstance().getEmployees();
        final PickerElement<Employee> signUserId = (PickerElement<Employee>) PickerElement.<Employee>createInstance(ELEMENT_SIGN_USER_ID)
                .setOptionToString(Employee::getFullDesc)
                .setOptions(employees)
                .setValue(UserManager.getInstance().getDefaultEmployee())
                .setNoValueDisplayText("请选择")
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getEmployeeId());
                    }
                }})
                .setTitle("签约人");
        elements.add(signUserId);

        //签约日期
        final DatePickerElement datePickerElement = (DatePickerElement) DatePickerElement.createInstance(ELEMENT_SIGN_TIME)
                .setNoValueDisplayText("请选择")
                .setTitle("签约时间")
                .setValue(new Date());
        elements.add(datePickerElement);

        // Parallel lists: the picker stores the id and finds its label by position, e.g. 10 is at
        // index 2 and shows "转租"; the default is id 1, shown as "新签".
        final List<Integer> tagIds = Arrays.asList(1, 5, 10, 15);
        final List<String> tagNames = Arrays.asList("新签", "续租", "转租", "换房");
        //合同类型
        final PickerElement<Integer> tag = (PickerElement<Integer>) PickerElement.<Integer>createInstance(ELEMENT_TAG_ID)
                .setOptions(tagIds)
                .setOptionToString((pickerModel) -> tagNames.get(tagIds.indexOf(pickerModel)))
                .setValue(tagIds.get(0))
                .setTitle("合同类型");
        elements.add(tag);

        //合同附件
        final ImageSelectorElement contractImages = (ImageSelectorElement) ImageSelectorElement
                .createElement(ELEMENT_CONTRACT_IMAGES, Constant.EVENTBUS_HOUSE_CONTRACT_IMAGES)
                .setTitle("合同附件");
        elements.add(contractImages);

        //合同编号
        final EditElement contractNum = (EditElement) EditElement.eText(ELEMENT_CONTRACT_NUM)
                .setHint("选填")
                .setTitle("合同编号");
        elements.add(contractNum);

        //remark
        TextAreaElement remark = (TextAreaElement) TextAreaElement.createInstance(ELEMENT_REMARK)
                .setHint("备注（选填）")
                .setHeight(() -> 200);
        elements.add(remark);

        //blank
        elements.add(Header.blank());

        // Installs the assembled list in one call; the listeners above reach their sibling
        // elements through form by tag, so they depend on the elements installed here.
        form.replaceElements(elements);
    }

    /**
     * Shows the swipe-to-delete hint ("左滑可删除") once: the preference key is written before the
     * dialog appears, so later calls see the key and do nothing. Neither button is given a
     * callback.
     */
    public static void showTipAtFirstAdd(Context context) {
        if (!SharedPreferencesUtils.contains(context, "shareFirstAddKEY")) {
            SharedPreferencesUtils.put(context, "shareFirstAddKEY", true);
            new MaterialDialog.Builder(context)
                    .title("提示")
                    .content("左滑可删除")
                    .negativeText("取消")
                    .negativeColor(Color.GRAY)
                    .positiveText("确定")
                    .show();
        }
    }

    /**
     * Tags name each element for getElementByTag lookups and, through element.getTag(), serve as
     * the keys in the server maps; rentStart and rentEnd are used only as keys when the rent range
     * is split.
     */
    public class ElementTagConstants {
        public static final String ELEMENT_PREING = "preing";
        public static final String ELEMENT_SEND_MSG = "sendMsg";
        public static final String ELEMENT_MOBILE_PHONE = "mobilePhone";
        public static final String ELEMENT_FIRST_NAME = "firstName";
        public static final String ELEMENT_GENDER = "gender";
        public static final String ELEMENT_CREDENTIALS = "ELEMENT_CREDENTIALS";
        public static final String ELEMENT_MORE_INFORMATION = "ELEMENT_MORE_INFORMATION";
        public static final String ELEMENT_PAYEE = "payee";
        public static final String ELEMENT_BANK_NO = "bankNo";
        public static final String ELEMENT_BANK_ID = "bankId";
        public static final String ELEMENT_RENT = "RENT";
        public static final String ELEMENT_RENT_TYPE = "rentType";
        public static final String ELEMENT_PAYMENT_CYCLE = "paymentCycle";
        public static final String ELEMENT_PRICE = "price";
        public static final String ELEMENT_ADVANCE_TYPE = "advanceType";
        public static final String ELEMENT_DEPOSIT = "depositCon";
        public static final String ELEMENT_FEE_ON = "feeCon";
        public static final String ELEMENT_RECE_TYPE = "receType";
        public static final String ELEMENT_PAID = "paid";
        public static final String ELEMENT_PAID_TYPE = "paidType";
        public static final String ELEMENT_ROOM_ITEMS = "roomItems";
        public static final String ELEMENT_PRE_LIVING_COST = "preLivingCost";
        public static final String ELEMENT_LIVING_COST = "livingCost";
        public static final String ELEMENT_SIGN_USER_ID = "sginUserId";
        public static final String ELEMENT_SIGN_TIME = "sginTime";
        public static final String ELEMENT_TAG_ID = "tagId";
        public static final String ELEMENT_CONTRACT_IMAGES = "contractImages";
        public static final String ELEMENT_CONTRACT_NUM = "contractNum";
        public static final String ELEMENT_REMARK = "remark";
        public static final String ELEMENT_RENT_START = "rentStart";
        public static final String ELEMENT_RENT_END = "rentEnd";
    }
}
