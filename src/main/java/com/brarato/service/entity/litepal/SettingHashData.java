package com.brarato.service.entity.litepal;

import org.litepal.crud.DataSupport;

/**
 * The hash of a settings group as last stored; a changed hash makes the group download again.
 */
public class SettingHashData extends DataSupport {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
