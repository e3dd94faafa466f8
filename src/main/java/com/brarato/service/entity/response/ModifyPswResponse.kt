package com.brarato.service.entity.response

/**
 * Answer to a password reset; the app reads nothing of it.
 */
class ModifyPswResponse
