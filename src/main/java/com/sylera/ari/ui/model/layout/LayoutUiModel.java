/*
 * Empty abstract base that the calendar layout models extend; it declares no members.
 */
package com.sylera.ari.ui.model.layout;

public abstract class LayoutUiModel {}
