package com.dorritix.realcompose;

/**
 * Marker for the immutable states a {@link BaseViewModel} publishes.
 */
public interface BaseViewState {
}
