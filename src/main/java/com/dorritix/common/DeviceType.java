package com.dorritix.common;

/**
 * The smart glasses Ari knows, as detected by {@link Environment}. Callers switch on the ordinal,
 * so the order of the constants is fixed.
 */
public enum DeviceType {
    /**
     * Arc2 has ordinal 0 and each later constant one more, so Other is 7.
     */
    Arc2,
    Arc3,
    Navigator500,
    Navigator520,
    NavigatorZ1,
    VuzixM400,
    Rokid,
    Other
}
