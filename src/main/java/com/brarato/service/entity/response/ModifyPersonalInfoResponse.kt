package com.brarato.service.entity.response

/**
 * Answer to the user's details or feedback sent; the app reads nothing of it.
 */
class ModifyPersonalInfoResponse
