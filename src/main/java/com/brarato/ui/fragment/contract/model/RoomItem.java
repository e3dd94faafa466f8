/*
 * One room item chosen from a three-level SettingItem tree (top item, ChListBeanX child,
 * ChListBean grandchild), together with a way flag, a count and a remark. It converts to and from
 * a form map, and to a flat Server that carries only the ids of the three levels.
 * Server.serverToRoomItem walks the setting items held by UserManager level by level to recover
 * the object references.
 */
package com.brarato.ui.fragment.contract.model;

import com.brarato.form.model.helpers.TripleValue;
import com.brarato.service.entity.response.SettingItem;
import com.brarato.service.manager.UserManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoomItem implements Serializable {
    private SettingItem settingItem;
    private SettingItem.ChListBeanX chListBeanX;
    private SettingItem.ChListBeanX.ChListBean chListBean;
    private int way;
    /**
     * Defaults to 1 for the no-argument constructor; the full constructor overwrites it.
     */
    private int count = 1;
    private String remark;

    public RoomItem() {
    }

    public RoomItem(SettingItem settingItem, SettingItem.ChListBeanX chListBeanX, SettingItem.ChListBeanX.ChListBean chListBean, int way, int count, String remark) {
        this.settingItem = settingItem;
        this.chListBeanX = chListBeanX;
        this.chListBean = chListBean;
        this.way = way;
        this.count = count;
        this.remark = remark;
    }

    public SettingItem getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(SettingItem settingItem) {
        this.settingItem = settingItem;
    }

    public SettingItem.ChListBeanX getChListBeanX() {
        return chListBeanX;
    }

    public void setChListBeanX(SettingItem.ChListBeanX chListBeanX) {
        this.chListBeanX = chListBeanX;
    }

    public SettingItem.ChListBeanX.ChListBean getChListBean() {
        return chListBean;
    }

    public void setChListBean(SettingItem.ChListBeanX.ChListBean chListBean) {
        this.chListBean = chListBean;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Map<String,Object> toFormValue(){
        Map<String,Object> map = new HashMap<>();
        // The three levels travel under "TYPE" as one TripleValue, in the order SettingItem,
        // ChListBeanX, ChListBean; formValueToRoomItem reads them back with getL, getC and getR in
        // that order.
        map.put("TYPE",new TripleValue<>(getSettingItem(),getChListBeanX(),getChListBean()));
        map.put("count",getCount());
        // Only way == 1 becomes true. Any other value, such as 2, becomes false and comes back as
        // 0, so only the values 0 and 1 survive a round trip.
        map.put("way",getWay()==1? true:false);
        map.put("remark",getRemark());
        return map;
    }

    /**
     * "count" is not read from the map, so the object keeps its current count.
     */
    public void formValueToRoomItem(Map<String,Object> values){
        // "TYPE" must be present, because a null TripleValue throws NullPointerException at getL.
        TripleValue<SettingItem,SettingItem.ChListBeanX,SettingItem.ChListBeanX.ChListBean> TYPE=
                (TripleValue<SettingItem, SettingItem.ChListBeanX, SettingItem.ChListBeanX.ChListBean>) values.get("TYPE");
        setSettingItem(TYPE.getL());
        setChListBeanX(TYPE.getC());
        setChListBean(TYPE.getR());
        // "way" is stored as a Boolean by toFormValue
        Object way = values.get("way");
        // A value that is not a Boolean must be an Integer; a null value throws
        // NullPointerException when unboxed.
        setWay(way instanceof Boolean ? ((Boolean) way ? 1 : 0) : (int) way);
        setRemark((String) values.get("remark"));
    }


    /**
     * All three levels must be non-null, since the id of each is read directly.
     */
    public Server toServer() {
        return new Server(getSettingItem().getId(), getChListBeanX().getId(), getChListBean().getId(), getWay(), getCount(), getRemark());
    }

    /**
     * Flat form sent to the server, holding the ids of the three tree levels instead of the
     * objects.
     */
    public static class Server {
        public Server(int typeId, int subTypeId, int itemId, int way, int count, String remark) {
            this.typeId = typeId;
            this.subTypeId = subTypeId;
            this.itemId = itemId;
            this.way = way;
            this.count = count;
            this.remark = remark;
        }

        private int typeId;
        private int subTypeId;
        private int itemId;
        private int way;
        private int count;
        private String remark;

        public int getTypeId() {
            return typeId;
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public int getItemId() {
            return itemId;
        }

        public int getWay() {
            return way;
        }

        public int getCount() {
            return count;
        }

        public String getRemark() {
            return remark;
        }

        public RoomItem serverToRoomItem() {
            SettingItem item = null;
            // Takes the first setting item whose id equals typeId.
            for (SettingItem i : UserManager.getInstance().getSettingItems()) {
                if (i.getId() == getTypeId()) {
                    item = i;
                    break;
                }
            }
            SettingItem.ChListBeanX chListBeanX = null;
            // The lookup stops at the first level that is not found, and the levels below it stay
            // null.
            if (item != null) {
                for (SettingItem.ChListBeanX cx : item.getChList()) {
                    if (cx.getId() == getSubTypeId()) {
                        chListBeanX = cx;
                        break;
                    }
                }
            }
            SettingItem.ChListBeanX.ChListBean chListBean = null;
            if (chListBeanX != null) {
                // There is no break here, so if two grandchildren share itemId the later one in
                // the list is kept.
                for (SettingItem.ChListBeanX.ChListBean bean : chListBeanX.getChList()) {
                    if (bean.getId() == getItemId()) {
                        chListBean = bean;
                    }
                }
            }
            return new RoomItem(item, chListBeanX, chListBean, getWay(), getCount(), getRemark());
        }
    }
}
