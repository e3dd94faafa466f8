/*
 * Three no-argument callbacks signalling success for an ele, water or lock item.
 */
package com.brarato.service.view;

public interface DeviceListView {

    void notifyEleItemSuccess();

    void notifyWaterItemSuccess();

    void notifyLockItemSuccess();
}
