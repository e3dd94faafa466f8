package com.brarato.service.entity.response

/**
 * Answer to a new account entry; the app reads nothing of it.
 */
class AddAccountResponse
