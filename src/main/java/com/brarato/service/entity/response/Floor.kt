package com.brarato.service.entity.response

/**
 * A floor of a new building; the app reads nothing of it.
 */
class Floor
