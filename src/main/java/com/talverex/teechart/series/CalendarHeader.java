package com.talverex.teechart.series;

/**
 * A CalendarHeader is a label of a CalendarTool whose text is a formatted
 * date, such as the day names or the month and year.
 */
public final class CalendarHeader extends CalendarLabel {
	private boolean upperCase;
	/**
	 * An empty string until set; layoutCalendar passes it to DateValue.format2.
	 */
	private String format = "";
	final CalendarTool owner2;

	public CalendarHeader(CalendarTool calendarTool, CalendarTool clt) 
	{
		super(calendarTool, clt);
		owner2 = calendarTool;
		// Assigns the same value the superclass constructor already stored.
		calendarOwner = clt;
	}

	/**
	 * The format of the date values displayed on the header. Example:
	 * "MMMM, yyyy" to show "February, 2002" for the month of February, year
	 * 2002.
	 */
	public final void setFormat(String value) {
		// Stores the returned value, so the setter helper decides the stored result.
		format = updateString(format, value);
	}

	/**
	 * Specifies whether or not the text should be drawn in upper case.
	 */
	public final boolean isUpperCase() {
		return upperCase;
	}

	/**
	 * The format of the date values displayed on the header.
	 */
	public final String getFormat() {
		return format;
	}
}
