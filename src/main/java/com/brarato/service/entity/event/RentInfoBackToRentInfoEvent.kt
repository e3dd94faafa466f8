package com.brarato.service.entity.event

import com.brarato.service.entity.bean.RentModifyBean

/**
 * 租金信息编辑返回事件
 */
class RentInfoBackToRentInfoEvent (val bean: RentModifyBean)
