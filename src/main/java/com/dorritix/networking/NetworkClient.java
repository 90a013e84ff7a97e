package com.dorritix.networking;

/**
 * Two client kinds; callers choose one by constant.
 */
public enum NetworkClient {
    BASE,
    JSON
}
