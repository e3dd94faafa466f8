package com.brarato.service.entity.response

/**
 * Answer to a customer created or changed; the app reads nothing of it.
 */
class CreateCustomerResponse
