/*
 * Names the five statuses a badge can report; carries no data.
 */
package com.sylera.ari.ui.model.component.generic;

public enum BadgeStatusUiModel {
    Success, Warning, Error, Info, Neutral
}
