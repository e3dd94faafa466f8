package com.brarato.service.entity.response

/**
 * Answer of the device list; the app reads nothing of it.
 */
class DeviceResponse
