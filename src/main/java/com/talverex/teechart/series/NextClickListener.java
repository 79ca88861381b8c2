package com.talverex.teechart.series;

import android.view.View;

/**
 * Shows the next month of a CalendarTool when clicked.
 */
final class NextClickListener implements android.view.View.OnClickListener {

	/**
	 * The calendar advanced by each click.
	 */
	final CalendarTool calendar;

	NextClickListener(CalendarTool calendarTool) {
		calendar = calendarTool;
	}

	@Override
	public final void onClick(View v) {
		// Moves the shown date forward one month and repaints.
		calendar.nextMonth();
	}
}
