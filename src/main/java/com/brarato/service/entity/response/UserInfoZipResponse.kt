package com.brarato.service.entity.response

import java.io.Serializable

/**
 * The user's details and the company's, fetched together.
 */
class UserInfoZipResponse(val userInfoResponse: UserInfoResponse, val companyInfoResponse: CompanyInfoResponse) : Serializable
