/*
 * Holds a pattern matching any single control or format character, including newline and tab.
 */
package com.sylera.ari.apptools.catalogue;

import kotlin.text.Regex;

public abstract class AriToolValidator {
    public static final Regex HIDDEN_TEXT = new Regex("[\\p{Cntrl}\\p{Cf}]");
}
