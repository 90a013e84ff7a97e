/*
 * Direction of a trend: up, down or flat; carries no data.
 */
package com.sylera.ari.ui.model.component.generic;

public enum TrendUiModel {
    Up,
    Down,
    Flat
}
