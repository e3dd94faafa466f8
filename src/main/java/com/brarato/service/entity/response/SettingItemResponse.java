package com.brarato.service.entity.response;

import java.util.List;

/**
 * The kinds of items rooms can hold.
 */
public class SettingItemResponse {
    private List<SettingItem> settingitem;

    public List<SettingItem> getSettingitem() {
        return settingitem;
    }
}
