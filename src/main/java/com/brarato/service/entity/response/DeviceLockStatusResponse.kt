package com.brarato.service.entity.response

/**
 * State of a lock; the app reads nothing of it.
 */
class DeviceLockStatusResponse
