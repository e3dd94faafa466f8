package com.brarato.service.entity.response

/**
 * Answer to a new or changed lock authorisation; the app reads nothing of it.
 */
class AddLockAuthResponse
