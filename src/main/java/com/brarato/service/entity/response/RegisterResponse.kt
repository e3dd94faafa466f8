package com.brarato.service.entity.response

/**
 * The account just registered: the app logs in with its phone number.
 */
class RegisterResponse(val mobilePhone: String)
