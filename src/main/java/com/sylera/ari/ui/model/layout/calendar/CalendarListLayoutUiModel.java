/*
 * Empty abstract layout model for a calendar list; adds nothing to its base.
 */
package com.sylera.ari.ui.model.layout.calendar;

import com.sylera.ari.ui.model.layout.LayoutUiModel;

public abstract class CalendarListLayoutUiModel extends LayoutUiModel {}
