package com.brarato.service.entity.response

/**
 * Answer to a room changed; the app reads nothing of it.
 */
class UpdateRoomResponse
