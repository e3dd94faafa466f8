package com.brarato.service.entity.response

/**
 * Answer to a renewed contract; the app reads nothing of it.
 */
class RenewalContractResponse
