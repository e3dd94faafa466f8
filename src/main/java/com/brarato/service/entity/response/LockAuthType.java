package com.brarato.service.entity.response;

/**
 * A way of opening a lock; authFlag, startTime and endTime are 1 where it needs a password, a start or an end.
 */
public class LockAuthType {
    private int id;
    private String name;
    private String desc;
    private int authFlag;
    private int startTime;
    private int endTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
