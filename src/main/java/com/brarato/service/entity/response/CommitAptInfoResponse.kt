package com.brarato.service.entity.response

/**
 * Answer to the company's details sent for approval; the app reads nothing of it.
 */
class CommitAptInfoResponse
