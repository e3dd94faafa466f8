/*
 * Holds one job row as a LitePal record. The backend's id is kept as text, and the name is what is
 * shown.
 */
package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * A job (table of the settings' "job").
 */
public class JobData extends DataSupport {
    private String jobId;
    private String name;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
