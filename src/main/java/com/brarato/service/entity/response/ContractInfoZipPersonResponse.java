/*
 * Pairs a full contract with its person so that one Serializable object carries both. The
 * constructor is the only way to set them, and there are no setters, so the pair is fixed once
 * built.
 */
package com.brarato.service.entity.response;

import java.io.Serializable;

/**
 * A contract and its person, fetched together.
 */
public class ContractInfoZipPersonResponse implements Serializable {
    private ContractInfoResponse contractInfoResponse;
    private ContractPersonResponse contractPersonResponse;

    public ContractInfoResponse getContractInfoResponse() {
        return contractInfoResponse;
    }

    public ContractPersonResponse getContractPersonResponse() {
        return contractPersonResponse;
    }

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public ContractInfoZipPersonResponse(ContractInfoResponse contractInfoResponse, ContractPersonResponse contractPersonResponse) {
    this.contractInfoResponse = contractInfoResponse;
    this.contractPersonResponse = contractPersonResponse;
    }
}
