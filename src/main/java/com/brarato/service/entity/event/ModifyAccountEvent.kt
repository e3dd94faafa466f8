package com.brarato.service.entity.event

/**
 * The account's details were changed: the mine page reloads them.
 */
class ModifyAccountEvent
