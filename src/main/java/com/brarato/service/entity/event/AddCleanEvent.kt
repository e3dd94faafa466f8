package com.brarato.service.entity.event

/**
 * A clean order was added: its lists reload.
 */
class AddCleanEvent
