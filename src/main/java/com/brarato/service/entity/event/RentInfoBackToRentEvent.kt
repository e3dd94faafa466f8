package com.brarato.service.entity.event

import com.brarato.service.entity.bean.RentInfoBean

/**
 * Hands the edited rent items back to the rent screen.
 */
class RentInfoBackToRentEvent(val rentInfoBean: RentInfoBean)
