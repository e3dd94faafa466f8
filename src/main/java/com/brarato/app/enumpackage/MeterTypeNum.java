package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Meter kinds that a meter-reading search can be narrowed to; METER_TYPE_NULL means any kind.
 */
public enum MeterTypeNum implements Serializable {
    METER_TYPE_NULL,//不限
    METER_TYPE_ELE,//电表
    METER_TYPE_CODE_WATER,//冷水表
    METER_TYPE_GAS,//燃气表
    METER_TYPE_HOT_WATER//热水表
}
