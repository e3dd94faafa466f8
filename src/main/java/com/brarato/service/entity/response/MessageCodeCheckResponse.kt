package com.brarato.service.entity.response

/**
 * Answer to a checked message code; the app reads nothing of it.
 */
class MessageCodeCheckResponse
