/*
 * Loading this class calls KmLogKt.logging(null); it declares no members.
 */
package com.dorritix.realcompose.theme;

import com.diamondedge.logging.KmLogKt;

public final class ThemeRepository {
    static {
        KmLogKt.logging(null);
    }
}
