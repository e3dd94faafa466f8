package com.brarato.service.entity.event

/**
 * A refund item was removed: its id goes with the refund.
 */
class BillRefundDelItemIdEvent(val id: Long)
