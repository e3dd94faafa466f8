package com.brarato.service.entity.response;

/**
 * What is to be refunded on a contract's bill or deposit.
 */
public class PaymentRefundResponse {
    private int contractId;
    private int paymentId;
    private int rentConType;

    public int getContractId() {
        return contractId;
    }

    public int getPaymentId() {
        return paymentId;
    }

    public int getRentConType() {
        return rentConType;
    }
}
