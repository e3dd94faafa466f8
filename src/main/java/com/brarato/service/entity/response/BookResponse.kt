package com.brarato.service.entity.response

/**
 * Answer to a booking or contract saved; the app reads nothing of it.
 */
class BookResponse
