/*
 * Groups string keys as compile-time constants on the companion object; several stored strings
 * differ from their constant names, so callers must match the string values exactly.
 */
package com.brarato.app.constant

class UserConstant {

    companion object {
        const val KEY_SP_USER_ID = "userId"
        const val KEY_SP_PHONE = "mobile_phone"
        const val KEY_SP_MSG_CODE = "code"
        const val KEY_SP_LOGINENUM = "type"
        const val KEY_SP_TOKEN="KEY_TOKEN"
        const val KEY_SP_CITY_ID="cityId"
        const val KEY_SP_NAVIGATION="navigation"
        const val KEY_SP_BIZ_TYPE ="bizType"
        const val KEY_SP_API_TEST ="api_test"
        const val KEY_SP_COMPANY_ID = "companyId"
        const val KEY_SP_IS_DEMO = "IS_DEMO"
    }
}
