package com.brarato.ui.form.model;

import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.manager.UserManager;

import java.io.Serializable;

/**
 * One extra fee of a contract: its type, payment cycle and amount, each missing until filled in.
 */
public class FeeCon implements Serializable {
    private IdentifiableModel feeType;
    private IdentifiableModel feeCycle;
    private Float fee;

    public FeeCon(IdentifiableModel feeType, IdentifiableModel feeCycle, Float fee) {
        this.feeType = feeType;
        this.feeCycle = feeCycle;
        this.fee = fee;
    }

    /**
     * The cycle is looked up by id among the cycles offered for an owner (isFl) or tenant
     * contract; an unknown id leaves it missing.
     */
    public FeeCon(IdentifiableModel feeType, Integer feeCycleId, Float fee, boolean isFl) {
        this(feeType, null, fee);
        if (feeCycleId != null) {
            for (IdentifiableModel cycle : UserManager.feeOnCycleList(isFl)) {
                if (cycle.getID() == feeCycleId) feeCycle = cycle;
            }
        }
    }

    public IdentifiableModel getFeeType() {
        return feeType;
    }

    public void setFeeType(IdentifiableModel feeType) {
        this.feeType = feeType;
    }

    public IdentifiableModel getFeeCycle() {
        return feeCycle;
    }

    public void setFeeCycle(IdentifiableModel feeCycle) {
        this.feeCycle = feeCycle;
    }

    public Float getFee() {
        return fee;
    }

    public void setFee(Float fee) {
        this.fee = fee;
    }

    /**
     * The fee as sent to the server, or null while any part is missing.
     */
    public Server server() {
        if (feeType == null || feeCycle == null || fee == null) return null;
        return new Server(feeType.getID(), feeCycle.getID(), fee);
    }

    /**
     * A fee as the server reads and writes it (JSON keys feeType, feeCycle and fee).
     */
    public static class Server {
        private int feeType;
        private Integer feeCycle;
        private Float fee;

        Server(int feeType, Integer feeCycle, Float fee) {
            this.feeType = feeType;
            this.feeCycle = feeCycle;
            this.fee = fee;
        }

        public int getFeeType() {
            return feeType;
        }

        public Integer getFeeCycle() {
            return feeCycle;
        }

        public Float getFee() {
            return fee;
        }
    }
}
