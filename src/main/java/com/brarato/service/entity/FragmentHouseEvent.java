package com.brarato.service.entity;

import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;

/**
 * EventBus event of the house, device and contract lists: what happened, and the estate (with its kind) or the kind of contract chosen.
 */
public class FragmentHouseEvent {
    private EventBusEnum message;
    private int estateId;
    private HouseBizTypeEnum type;
    private ContractTypeShowEnum contractType;

    public EventBusEnum getMessage() {
        return message;
    }

    public int getEstateId() {
        return estateId;
    }

    public HouseBizTypeEnum getType() {
        return type;
    }

    public ContractTypeShowEnum getContractType() {
        return contractType;
    }

    public void setContractType(ContractTypeShowEnum contractType) {
        this.contractType = contractType;
    }

    public FragmentHouseEvent(EventBusEnum message) {
    this.message = message;
    }

    public FragmentHouseEvent(EventBusEnum message, int estateId, HouseBizTypeEnum type) {
    this.message = message;
    this.estateId = estateId;
    this.type = type;
    }
}
