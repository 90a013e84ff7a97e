/*
 * Empty abstract layout model for calendar event detail; adds nothing to its base.
 */
package com.sylera.ari.ui.model.layout.calendar;

import com.sylera.ari.ui.model.layout.LayoutUiModel;

public abstract class CalendarEventDetailUiModel extends LayoutUiModel {}
