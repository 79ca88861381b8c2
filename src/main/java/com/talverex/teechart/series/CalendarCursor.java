package com.talverex.teechart.series;

/**
 * Position while painting the calendar: day is the day of the month being
 * painted, column and row are its cell on the grid.
 */
final class CalendarCursor {
	/**
	 * All fields start at 0. layoutCalendar relies on day starting at 0.
	 */
	int day;
	int column;
	int row;
	final CalendarTool owner;

	private CalendarCursor(CalendarTool calendarTool) 
	{
		owner = calendarTool;
	}

	CalendarCursor(CalendarTool owner2, byte b) 
	{
		this(owner2);
	}
}
