package com.brarato.service.entity.response

/**
 * Answer to a house created; the app reads nothing of it.
 */
class CreateHouseResponse
