/*
 * Names the colors a badge can take; holds no color values itself.
 */
package com.sylera.ari.ui.model.component.generic;

public enum BadgeColorUiModel {
    Blue,
    Red,
    Green,
    Gray
}
