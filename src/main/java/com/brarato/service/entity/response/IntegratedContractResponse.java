package com.brarato.service.entity.response;

/**
 * A booking: its contract and its tenant.
 */
public class IntegratedContractResponse {
    private ContractBean contract;
    private Flatmate flatmate;

    public ContractBean getContract() {
        return contract;
    }

    public Flatmate getFlatmate() {
        return flatmate;
    }
}
