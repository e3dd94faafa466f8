/*
 * Single callback that lets a presenter fill a screen from company info.
 */
package com.brarato.service.view.usercenter

import com.brarato.service.entity.response.CompanyInfoResponse

interface MineAptView {
    fun createForm(companyInfo: CompanyInfoResponse)
}
