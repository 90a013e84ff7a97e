/*
 * Empty abstract layout model for confirming a calendar action; adds nothing to its base.
 */
package com.sylera.ari.ui.model.layout.calendar;

import com.sylera.ari.ui.model.layout.LayoutUiModel;

public abstract class CalendarConfirmActionUiModel extends LayoutUiModel {}
