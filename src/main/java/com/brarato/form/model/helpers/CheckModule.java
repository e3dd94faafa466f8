package com.brarato.form.model.helpers;

/**
 * 数据字字典的选择需要实现此接口
 */
public interface CheckModule {
    /**
     * Identifier of the dictionary entry; getDescribe gives its text.
     */
    int getID();

    String getDescribe();

    /**
     * Selection state is kept on the item object itself.
     */
    void setChecked(boolean checked);

    boolean isChecked();

    /**
     * 1 when the entry is in use; option filters show only those. Entries without a status are
     * always in use.
     */
    default int getStatus() {
        return 1;
    }
}
