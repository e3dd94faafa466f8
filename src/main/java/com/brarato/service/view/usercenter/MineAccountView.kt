/*
 * Single callback that lets a presenter fill an account screen from user info.
 */
package com.brarato.service.view.usercenter

import com.brarato.service.entity.response.UserInfoZipResponse

interface MineAccountView {
    fun createForm(userinfoBean: UserInfoZipResponse)
}
