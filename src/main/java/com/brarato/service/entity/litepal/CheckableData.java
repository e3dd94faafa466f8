package com.brarato.service.entity.litepal;

import com.brarato.form.model.helpers.CheckModule;

import org.litepal.crud.DataSupport;

/**
 * A dictionary entry offered in a multiple choice: its name, and whether it is ticked (not stored).
 */
public abstract class CheckableData extends DataSupport implements CheckModule {
    private String name;
    private transient boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescribe() {
        return name;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
