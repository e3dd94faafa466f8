/*
 * A plain mutable bean with only getters and setters and no checks. Fields start at Java defaults,
 * so a new instance has a null type and null dates, zero money, payType and position, and both
 * flags false.
 */
package com.brarato.service.entity.bean;

import com.brarato.service.entity.litepal.IdentifiableModel;

/**
 * A rent item as the edit screen hands it back: added, changed, or deleted at position.
 */
public class RentModifyBean {
    private IdentifiableModel type;
    private String timeStart;
    private String timeEnd;
    private double money;
    /**
     * del and add are independent booleans, and nothing in this bean prevents both from being
     * true.
     */
    private boolean del;
    private boolean add;
    private int payType;
    private int position;

    public IdentifiableModel getType() {
        return type;
    }

    public void setType(IdentifiableModel type) {
        this.type = type;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    /** The amount, widened to the double that rent items hold. */
    public double getMoney() {
        return money;
    }

    /**
     * The float is widened on assignment; for example, 0.1f is stored as 0.10000000149011612, not
     * 0.1.
     */
    public void setMoney(float money) {
        this.money = money;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
