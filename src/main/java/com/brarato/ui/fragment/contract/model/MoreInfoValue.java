/*
 * Holds the country, occupation and company chosen for a contract person and turns them into a
 * server map. It is built either from a form map with the keys "country", "occupation" and
 * "company", or from a ContractPersonResponse. In the second case the ids are matched against the
 * CountryData and JobData rows stored with LitePal. The setters are private, so the values cannot
 * change once a constructor returns.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.helper.FormValue;
import com.brarato.service.entity.litepal.CountryData;
import com.brarato.service.entity.litepal.JobData;
import com.brarato.service.entity.response.ContractPersonResponse;
import com.brarato.utils.EmptyUtils;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class MoreInfoValue implements FormValue {
    private CountryData countryData;
    private JobData jobData;
    private String company;

    public MoreInfoValue() {
    }

    public MoreInfoValue(Map<String, Object> data) {
        // A null map leaves all three fields null.
        if (data != null) {
            setCountryData((CountryData) data.get("country"));
            setJobData((JobData) data.get("occupation"));
            setCompany((String) data.get("company"));
        }
    }

    @SuppressWarnings("ConstantConditions")
    public MoreInfoValue(ContractPersonResponse data) {
        CountryData countryData = null;
        // The first row with a matching id wins; if none matches, countryData stays null.
        for (CountryData c : DataSupport.findAll(CountryData.class)) {
            if (c.getCountryId() == data.getCountry()) {
                countryData = c;
                break;
            }
        }
        JobData jobData = null;
        for (JobData j : DataSupport.findAll(JobData.class)) {
            //noinspection ConstantConditions
            if (Integer.valueOf(j.getJobId()) == data.getOccupation()) {
                jobData = j;
                break;
            }
        }
        setCountryData(countryData);
        setJobData(jobData);
        setCompany(data.getCompany());
    }

    /**
     * True only when no country and no job are set and EmptyUtils judges company empty.
     */
    public boolean isNull() {
        return getCountryData() == null && getJobData() == null && EmptyUtils.isEmpty(company);
    }


    public CountryData getCountryData() {
        return countryData;
    }

    private void setCountryData(CountryData countryData) {
        this.countryData = countryData;
    }

    public JobData getJobData() {
        return jobData;
    }

    private void setJobData(JobData jobData) {
        this.jobData = jobData;
    }

    public String getCompany() {
        return company;
    }

    private void setCompany(String company) {
        this.company = company;
    }


    @Override
    public Map<String, Object> toServer() {
        Map<String, Object> map = new HashMap<>();
        // The country and occupation keys are left out when unset, but "company" is always put,
        // even when it is null.
        if (getCountryData() != null) {
            map.put("country", getCountryData().getCountryId());
        }
        if (getJobData() != null) {
            map.put("occupation", getJobData().getJobId());
        }
        map.put("company", getCompany());
        return map;
    }
}
