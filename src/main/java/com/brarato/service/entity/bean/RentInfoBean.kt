package com.brarato.service.entity.bean

import com.brarato.service.entity.response.RentResponse

/**
 * The rent items of one direction (hasPay 1 in, 2 out).
 */
class RentInfoBean(val hasPay: Int, val prListBeans: List<RentResponse.PrListBean>?)
