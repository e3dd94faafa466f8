/*
 * Builds the contract-person form prefilled from a ContractPersonResponse and swaps it into the
 * given Form. Setting isContract disables every input for a read-only view and drops the closing
 * blank header. The country, bank, job and ID-type pickers take all rows of a local table as
 * options. A where-query on the stored id picks the preset row, the first match when several exist
 * and null when none does. Each of these pickers sends its row's id under its own tag, and only
 * when a row is selected. The bank section appears only for one bill type.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.DatePickerElement;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.service.entity.litepal.BankData;
import com.brarato.service.entity.litepal.CountryData;
import com.brarato.service.entity.litepal.IdCardTypeData;
import com.brarato.service.entity.litepal.JobData;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.ui.form.ImageSelectorElement;
import com.brarato.utils.DateConvertUtils;
import com.brarato.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ContractPersonInfoForm {


    /**
     * Picker tags are sent as the server keys through element.getTag(); the other tags are the
     * field names of this form.
     */
    public class ElementTagConstants {

        static final String ELEMENT_FIRSTNAME = "firstName";
        static final String ELEMENT_GENDER = "gender";
        static final String ELEMENT_COUNTRY = "country";
        static final String ELEMENT_BANK_ID = "bankId";
        static final String ELEMENT_BANK_NO = "bankNo";
        static final String ELEMENT_COMPANY = "company";
        static final String ELEMENT_PAYEE = "payee";
        static final String ELEMENT_OCCUPATION = "occupation";
        static final String ELEMENT_IDNUM_TYPE = "idNumType";
        static final String ELEMENT_ID_NUM = "idNum";

        static final String ELEMENT_MOBILE_PHONE = "mobilePhone";
        static final String ELEMENT_BIRTHDAY = "birthday";
        static final String ELEMENT_CERTIFS_IMAGES = "imageList";
    }

    public static void create(Form form, ContractPersonResponse data, boolean isContract) {
        List<Element<?>> newElements = new ArrayList<>();
        newElements.add(Header.common("基本信息"));
        newElements.add(EditElement.eText(ElementTagConstants.ELEMENT_FIRSTNAME).setHint("必填").setTitle("姓名").setValue(data.getFirstName()).disable(isContract));
        // Options are 0 and 1. The label maps 0 to "女" and any other value to "男", so 1 shows "男".
        newElements.add(PickerElement.<Integer>createInstance(ElementTagConstants.ELEMENT_GENDER).setOptions(Arrays.asList(0, 1)).setOptionToString(e -> e == 0 ? "女" : "男").setValue(data.getGender()).setTitle("性别").disable(isContract));

        List<CountryData> all = DataSupport.findAll(CountryData.class);
        // The stored country id is turned into a string for the query parameter; the query yields
        // a list that may be empty.
        List<CountryData> country = DataSupport.where("countryId = ?", String.valueOf(data.getCountry())).find(CountryData.class);
        newElements.add(PickerElement.<CountryData>createInstance(ElementTagConstants.ELEMENT_COUNTRY)
                .setOptions(all)
                .setOptionToString(CountryData::getCountryName)
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getCountryId());
                    }
                }}).setValue(country.size() > 0 ? country.get(0) : null)
                .setTitle("国家").disable(isContract));


        // Payee, account and bank fields are added only when getBillType() returns 5; for other
        // bill types these keys never reach the server.
        if (data.getBillType() == 5) {
            newElements.add(Header.common("银行信息"));
            newElements.add(EditElement.eText(ElementTagConstants.ELEMENT_PAYEE).setHint("选填").setTitle("收款人").setValue(data.getPayee()).disable(isContract));
            newElements.add(EditElement.eText(ElementTagConstants.ELEMENT_BANK_NO).setHint("选填").setTitle("收款账号").setValue(data.getBankNo()).disable(isContract));
            List<BankData> bankDataList = DataSupport.findAll(BankData.class);
            // Same lookup pattern as country: the full table for options and a where-query on
            // bankId for the preset.
            List<BankData> bankData = DataSupport.where("bankId = ?", String.valueOf(data.getBankId())).find(BankData.class);
            newElements.add(PickerElement.<BankData>createInstance(ElementTagConstants.ELEMENT_BANK_ID)
                    .setOptions(bankDataList)
                    .setOptionToString(BankData::getName)
                    .setValueToServer(element -> new HashMap<String, Object>() {{
                        if (element.getValue() != null) {
                            put(element.getTag(), element.getValue().getBankId());
                        }
                    }}).setNoValueDisplayText("请选择").setValue(bankData.size() > 0 ? bankData.get(0) : null).setTitle("银行").disable(isContract));
        }


        newElements.add(Header.common("工作信息"));
        List<JobData> jobData = DataSupport.findAll(JobData.class);
        // Occupation uses the jobId column; an unmatched id leaves the picker empty.
        List<JobData> occupation = DataSupport.where("jobId = ?", String.valueOf(data.getOccupation())).find(JobData.class);

        newElements.add(PickerElement.<JobData>createInstance(ElementTagConstants.ELEMENT_OCCUPATION)
                .setOptions(jobData)
                .setOptionToString(JobData::getName)
                .setValueToServer(element -> new HashMap<String, Object>() {{
                    if (element.getValue() != null) {
                        put(element.getTag(), element.getValue().getJobId());
                    }
                }}).setValue(occupation.size() > 0 ? occupation.get(0) : null)
                .setTitle("工作").disable(isContract));
        newElements.add(EditElement.eText(ElementTagConstants.ELEMENT_COMPANY).setHint("选填").setTitle("单位").setValue(data.getCompany()).disable(isContract));

        newElements.add(Header.common("联系方式"));
        newElements.add(EditElement.ePhone(ElementTagConstants.ELEMENT_MOBILE_PHONE).setHint("选填").setTitle("电话").setValue(data.getMobilePhone()).disable(isContract));

        newElements.add(Header.common("证件"));
        List<IdCardTypeData> idCardTypeDataList = DataSupport.findAll(IdCardTypeData.class);
        // The preset ID type is looked up by the idcardTypeId column.
        List<IdCardTypeData> idCardTypeData = DataSupport.where("idcardTypeId = ?", String.valueOf(data.getIdNumType())).find(IdCardTypeData.class);
        newElements.add(PickerElement.<IdCardTypeData>createInstance(ElementTagConstants.ELEMENT_IDNUM_TYPE)
                .setOptions(idCardTypeDataList)
                .setOptionToString(IdCardTypeData::getName)
                .setTitle("类型")
                .setValueToServer(e -> new HashMap<String, Object>() {{
                    if (e.getValue() != null) {
                        put(e.getTag(), e.getValue().getIdcardTypeId());
                    }
                }}).setValue(idCardTypeData.size() > 0 ? idCardTypeData.get(0) : null).setNoValueDisplayText("请选择").disable(isContract));
        newElements.add(EditElement.eText(ElementTagConstants.ELEMENT_ID_NUM).setHint("选填").setTitle("证件号").setValue(data.getIdNum()).disable(isContract));
        // Parsed with yyyy-MM-dd only when the string is not empty. Otherwise the date stays null
        // and the picker shows its placeholder text.
        Date date = EmptyUtils.isNotEmpty(data.getBirthday()) ? DateConvertUtils.stringToDate(data.getBirthday(), "yyyy-MM-dd") : null;

        newElements.add(DatePickerElement.createInstance(ElementTagConstants.ELEMENT_BIRTHDAY).setTitle("出生年月").setNoValueDisplayText("选填").setValue(date).disable(isContract));

        // The attachment images are preset from the response's server images and disabled with the
        // rest.
        newElements.add(ImageSelectorElement
                .createElement(ElementTagConstants.ELEMENT_CERTIFS_IMAGES, 102)
                .setTitle("附件")
                .setValue(data.getServerImage())
                .disable(isContract));

        // The closing blank header appears only in editable mode.
        if (!isContract)
            newElements.add(Header.blank());

        // Replaces the form's current elements with this list.
        form.replaceElements(newElements);
    }


}
