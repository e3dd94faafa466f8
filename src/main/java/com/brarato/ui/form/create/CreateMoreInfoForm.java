/*
 * Builds a form with a country picker, an occupation picker and a company text field, preset from
 * a MoreInfoValue, and installs it with replaceElements. A null MoreInfoValue is replaced by a new
 * one, so the getters below are never called on null. The occupation falls back to a default job
 * row when none is given.
 */
package com.brarato.ui.form.create;

import com.brarato.form.helper.Form;
import com.brarato.form.model.EditElement;
import com.brarato.form.model.Element;
import com.brarato.form.model.Header;
import com.brarato.form.model.PickerElement;
import com.brarato.service.entity.litepal.CountryData;
import com.brarato.service.entity.litepal.JobData;
import com.brarato.ui.fragment.contract.model.MoreInfoValue;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * <h3>更多信息表单</h3>
 */

public class CreateMoreInfoForm {

    public class ElementTagConstants {

        public static final String ELEMENT_COUNTRY = "country";

        public static final String ELEMENT_OCCUPATION = "occupation";

        public static final String ELEMENT_COMPANY = "company";

    }

    /**
     * Both pickers' options come from the local LitePal tables, read each time the form is built.
     */
    public static void create(Form form, MoreInfoValue moreInfoValue) {

        List<Element<?>> elements = new ArrayList<>();
        // The null value is swapped for a new MoreInfoValue so that each preset can be read the
        // same way.
        if (moreInfoValue == null)
            moreInfoValue = new MoreInfoValue();

        elements.add(Header.blank());

        List<CountryData> countryDatas = DataSupport.findAll(CountryData.class);
        elements.add(PickerElement.<CountryData>createInstance(ElementTagConstants.ELEMENT_COUNTRY)
                .setOptions(countryDatas)
                .setOptionToString(CountryData::getCountryName)
                .setValue(moreInfoValue.getCountryData())
                .setTitle("国籍")
        );

        List<JobData> jobDatas = DataSupport.findAll(JobData.class);
        // nullJob is the first job whose name equals that literal, the pick when no job is given.
        // It stays null when no row matches.
        JobData nullJob = null;
        for (JobData jobData : jobDatas) {
            if (jobData.getName().equals("你猜")) {
                nullJob = jobData;
                break;
            }
        }

        // A stored job takes priority. Otherwise the preset is nullJob, which may itself be null.
        elements.add(PickerElement.<JobData>createInstance(ElementTagConstants.ELEMENT_OCCUPATION)
                .setOptions(jobDatas)
                .setOptionToString(JobData::getName)
                .setValue(moreInfoValue.getJobData() != null ? moreInfoValue.getJobData() : nullJob)
                .setTitle("工作"));


        // The company field is optional and is prefilled from the stored value.
        elements.add(EditElement.eText(ElementTagConstants.ELEMENT_COMPANY).setHint("选填")
                .setValue(moreInfoValue.getCompany())
                .setTitle("单位"));

        form.replaceElements(elements);


    }

}
