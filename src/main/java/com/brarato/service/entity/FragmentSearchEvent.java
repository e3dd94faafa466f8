package com.brarato.service.entity;

/**
 * EventBus event that the search screen subscribes to.
 */
public class FragmentSearchEvent {
}
