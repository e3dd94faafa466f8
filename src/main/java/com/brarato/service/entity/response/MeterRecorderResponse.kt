package com.brarato.service.entity.response

/**
 * Answer to meter readings saved; the app reads nothing of it.
 */
class MeterRecorderResponse
