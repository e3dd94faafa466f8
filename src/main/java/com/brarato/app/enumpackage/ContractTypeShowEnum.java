package com.brarato.app.enumpackage;

import java.io.Serializable;

/**
 * Which contracts the contract list shows: those with renters or those with house owners.
 */
public enum ContractTypeShowEnum implements Serializable {
    CONTRACT_RENTER,//租客合同
    CONTRACT_HOUSE_OWNER//业主合同
}
