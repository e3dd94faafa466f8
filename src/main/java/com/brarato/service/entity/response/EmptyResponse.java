package com.brarato.service.entity.response;

/**
 * Answer of a call whose body the app doesn't read.
 */
public class EmptyResponse {
}
