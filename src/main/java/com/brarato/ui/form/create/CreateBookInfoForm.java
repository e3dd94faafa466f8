/*
 * Fills a form with read-only rows describing a booked contract and its tenant, and copies the raw
 * values behind those rows into the caller's map. The data comes from the response's contract and
 * flatmate, plus local LitePal ID types and UserManager lists that turn stored IDs into display
 * objects. Rows are collected in display order and handed to the form only by the final
 * replaceElements call. Which rows and map keys appear depends on the rent type, the deposit and
 * fee strings, and whether each ID lookup matches.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.TextElement;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.ContractBean;
import com.brarato.service.entity.response.Flatmate;
import com.brarato.service.entity.response.IntegratedContractResponse;
import com.brarato.service.manager.UserManager;
import com.brarato.ui.fragment.contract.model.CredentialValue;
import com.brarato.ui.fragment.contract.model.DepositFeeConOperate;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class CreateBookInfoForm {

    /**
     * The contract and flatmate must be non-null, and rent start and end must be non-null strings,
     * since replace is called on them.
     */
    public static void create(Form form, IntegratedContractResponse data, Map<String, Object> map) {
        ContractBean contract = data.getContract();
        Flatmate flatmate = data.getFlatmate();
        // Bill type 5 marks a shared contract; the flag picks the UserManager lists for payment
        // cycles and payment methods and is passed to the deposit and fee builders.
        boolean isShared = contract.getBillType() == 5;
        List<Element<?>> elements = new ArrayList<>();

        elements.add(Header.common("基本信息"));
        elements.add(TextElement.createInstance(null).setTitle("姓名")
                .disable(true).setValue(flatmate.getFirstName()));
        elements.add(TextElement.createInstance(null).setTitle("电话号码")
                .disable(true).setValue(flatmate.getMobilePhone()));

        //证件类型
        IdCardTypeData currIdCardTypeData = null;
        // Stored ID type IDs are strings, so each is parsed before comparing, and a non-numeric
        // one throws NumberFormatException; the first match wins, and with no match the ID type
        // row is left out.
        List<IdCardTypeData> cardTypeData = DataSupport.findAll(IdCardTypeData.class);
        for (IdCardTypeData typeData : cardTypeData) {
            int idcardTypeId = Integer.valueOf(typeData.getIdcardTypeId());
            if (flatmate.getIdNumType() == idcardTypeId) {
                currIdCardTypeData = typeData;
                break;
            }

        }
        if (currIdCardTypeData != null) {
            elements.add(TextElement.createInstance(null).setTitle("证件类型")
                    .disable(true).setValue(currIdCardTypeData.getName()));
        }

        //证件号
        elements.add(TextElement.createInstance(null).setTitle("证件号")
                .disable(true).setValue(flatmate.getIdNum()));

        // The map holds raw values rather than display text: a credential object, parsed dates and
        // the matched ID models.
        map.put("firstName", flatmate.getFirstName());
        map.put("mobilePhone", flatmate.getMobilePhone());
        // The credential is stored only when an ID number exists; its type can still be null if no
        // stored type matched.
        if (EmptyUtils.isNotEmpty(flatmate.getIdNum())) {
            CredentialValue credentialValue = new CredentialValue(flatmate.getIdNum(), null, null);
            credentialValue.setIdcardTypeData(currIdCardTypeData);
            map.put("ELEMENT_CREDENTIALS", credentialValue);
        }

        //合同周期
        elements.add(Header.common("合同周期"));
        // Dashes become slashes for display only, so yyyy-MM-dd shows as yyyy/MM/dd; the map gets
        // the original strings parsed with the dash pattern.
        String rentStart = contract.getRentStart().replace("-", "/");
        String rentEnd = contract.getRentEnd().replace("-", "/");
        elements.add(TextElement.createInstance(null).setTitle("合同周期")
                .disable(true).setValue(rentStart + "—" + rentEnd));
        Date startDate = DateConvertUtils.stringToDate(contract.getRentStart(), "yyyy-MM-dd");
        Date endDate = DateConvertUtils.stringToDate(contract.getRentEnd(), "yyyy-MM-dd");
        DoubleDate rentFromTo = new DoubleDate(startDate, endDate);
        map.put("RENT", rentFromTo);


        //租赁
        int rentType = contract.getRentType();
        // Rent type 1 is monthly and 2 is daily; any other value adds no type or price rows and
        // leaves rentType and price out of the map.
        if (1 == rentType) {
            elements.add(TextElement.createInstance(null).setTitle("类型")
                    .disable(true).setValue("月租"));
            map.put("rentType", 1);
            List<IdentifiableModel> cycleList = UserManager.cycleList(isShared);

            int paymentCycle = contract.getPaymentCycle();
            IdentifiableModel targetModel = null;
            // If no cycle's ID equals the contract's payment cycle, the row shows null and
            // paymentCycle maps to null.
            for (IdentifiableModel model : cycleList) {
                if (model.getID() == paymentCycle) {
                    targetModel = model;
                    break;
                }
            }
            elements.add(TextElement.createInstance(null).setTitle("付款周期")
                    .disable(true).setValue(targetModel == null ? null : targetModel.getDescription()));
            elements.add(TextElement.createInstance(null).setTitle("月租金（元）")
                    .disable(true).setValue(String.valueOf(contract.getPrice())));
            map.put("paymentCycle", targetModel);
            map.put("price", contract.getPrice());

        } else if (2 == rentType) {
            // Daily rent shows the price as a total and stores no payment cycle; here the type row
            // comes after the price, the reverse of the monthly order.
            elements.add(TextElement.createInstance(null).setTitle("总租金（元）")
                    .disable(true).setValue(String.valueOf(contract.getPrice())));
            elements.add(TextElement.createInstance(null).setTitle("类型")
                    .disable(true).setValue("日租"));
            map.put("price", contract.getPrice());
            map.put("rentType", 2);
        }

        //押金、费用约定
        String despositcon = contract.getDepositCon();
        // A deposit string that is empty or exactly "[]" adds no rows and no map entry; otherwise
        // the builder appends its rows straight into elements.
        if (EmptyUtils.isNotEmpty(despositcon) && !despositcon.equals("[]")) {
            DepositFeeConOperate.createDepositElement(despositcon, elements, isShared);
            map.put("depositCon", despositcon);
        }

        String feeCon = contract.getFeeCon();
        if (EmptyUtils.isNotEmpty(feeCon) && !feeCon.equals("[]")) {
            DepositFeeConOperate.createFeeConElement(feeCon, elements, isShared);
            map.put("feeCon", contract.getFeeCon());
        }


        //定金
        elements.add(Header.common("定金"));
        //定金类型
        int paidType = contract.getPaidType();
        // Only paid types 1 and 2 get a label; any other value shows an empty type, while paidType
        // and paid still go into the map.
        String paidTypeStr = "";
        if (1 == paidType) {
            paidTypeStr = "已收款金额";
        } else if (2 == paidType) {
            paidTypeStr = "定金";
        }
        elements.add(TextElement.createInstance(null).setTitle("定金类型")
                .disable(true).setValue(paidTypeStr));
        //定金
        elements.add(TextElement.createInstance(null).setTitle("定金")
                .disable(true).setValue(String.valueOf(contract.getPaid())));
        map.put("paidType", paidType);
        map.put("paid", contract.getPaid());


        //付款方式
        IdentifiableModel currReceTypeModel = null;
        List<IdentifiableModel> receTypeList = UserManager.receTypeList(isShared);
        // There is no break, so if several models share the ID the last one is used; no match
        // gives a null row and a null receType entry.
        for (IdentifiableModel typeModel : receTypeList) {
            if (typeModel.getID() == contract.getReceType()) {
                currReceTypeModel = typeModel;
            }
        }
        elements.add(TextElement.createInstance(null).setTitle("付款方式")
                .disable(true).setValue(currReceTypeModel == null ? null : currReceTypeModel.getDescription()));
        map.put("receType", currReceTypeModel);

        //双方签约
        elements.add(Header.blank());
        elements.add(TextElement.createInstance(null).setTitle("预定时间")
                .disable(true).setValue(contract.getReserveTime()));
        elements.add(TextElement.createInstance(null).setTitle("签约时间")
                .disable(true).setValue(contract.getSginTime()));
        // Only the sign time is parsed to a Date for the map; the reserve time is shown but not
        // stored.
        Date date = DateConvertUtils.stringToDate(contract.getSginTime(), "yyyy-MM-dd");
        map.put("sginTime", date);


        form.replaceElements(elements);

    }
}
