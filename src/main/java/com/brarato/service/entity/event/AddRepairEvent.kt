package com.brarato.service.entity.event

/**
 * A repair order was added: its lists reload.
 */
class AddRepairEvent
