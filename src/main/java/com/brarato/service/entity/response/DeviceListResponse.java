/*
 * Holds one page of the device list as estates, each with an id, a name, a count and its devices.
 * Each device row extends GroupedItem and adds lock and meter ids, addresses, kinds and state
 * codes. Apart from the device kind, all values are read-only once the row is filled.
 */
package com.brarato.service.entity.response;

import com.brarato.app.enumpackage.DeviceTypeEnum;
import java.util.List;

/**
 * A page of the device list (locks or meters), grouped by estate.
 */
public class DeviceListResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An estate and its devices.
     */
    public static class DataBean {
        private int id;
        private String name;
        /**
         * count comes from the answer itself; nothing here ties it to the size of childList.
         */
        private int count;
        private List<ChildListBean> childList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        /**
         * A lock or meter; deviceTypeEnum is the kind it was listed under.
         */
        public static class ChildListBean extends GroupedItem {
            /**
             * This is the only field of the row with a setter, so the kind a device was listed
             * under can be recorded after the row is built.
             */
            private DeviceTypeEnum deviceTypeEnum;
            /**
             * The lock, electric-meter and water-meter ids are separate ints. An id absent from
             * the answer reads as 0, the int default.
             */
            private int lockId;
            private int elemeterId;
            private int watermeterId;
            /**
             * uuid and sequenceId are kept as text and never parsed here.
             */
            private String uuid;
            private String sequenceId;
            private String address2;
            private int bizType;
            private int commonType;
            /**
             * meterScale is a double, so readings can carry fractions; like any binary double, it
             * does not hold 0.1 exactly.
             */
            private double meterScale;
            private int onoffline;
            private int tripState;
            /**
             * lowPowerFlag, wifiFlag and remoteControlFlag are plain int codes this class gives no
             * meaning to. An absent flag reads as 0.
             */
            private int lowPowerFlag;
            private int wifiFlag;
            private int remoteControlFlag;

            /**
             * This returns null, the enum field's default, until setDeviceTypeEnum is called or
             * the answer fills it.
             */
            public DeviceTypeEnum getDeviceTypeEnum() {
                return deviceTypeEnum;
            }

            public void setDeviceTypeEnum(DeviceTypeEnum deviceTypeEnum) {
                this.deviceTypeEnum = deviceTypeEnum;
            }

            public int getLockId() {
                return lockId;
            }

            public int getElemeterId() {
                return elemeterId;
            }

            public int getWatermeterId() {
                return watermeterId;
            }

            public String getUuid() {
                return uuid;
            }

            /** The version of the lock's key. */
            public String getSequenceId() {
                return sequenceId;
            }

            public String getAddress2() {
                return address2;
            }

            public int getBizType() {
                return bizType;
            }

            /** 1 front door, 2 room door. */
            public int getCommonType() {
                return commonType;
            }

            public double getMeterScale() {
                return meterScale;
            }

            /** 1 online, 2 offline. */
            public int getOnoffline() {
                return onoffline;
            }

            /** 1 on, 2 off. */
            public int getTripState() {
                return tripState;
            }

            public int getLowPowerFlag() {
                return lowPowerFlag;
            }

            public int getWifiFlag() {
                return wifiFlag;
            }

            public int getRemoteControlFlag() {
                return remoteControlFlag;
            }
        }
    }
}
