package com.brarato.service.entity.response

/**
 * A bill and the payments made on it, fetched together.
 */
class PaymentZipResponse(val paymentInfoResponse: PaymentInfoResponse, val paymentPaysResponse: PaymentPaysResponse)
