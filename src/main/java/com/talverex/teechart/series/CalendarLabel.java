package com.talverex.teechart.series;

import com.talverex.teechart.TextLabel;

/**
 * A text label drawn in the cells of a CalendarTool.
 */

public class CalendarLabel extends TextLabel {
	
	public CalendarTool calendarOwner;
	/**
	 * owner comes from the first argument, and calendarOwner and the chart come from the second.
	 */
	final CalendarTool owner;

	public CalendarLabel(CalendarTool calendarTool, CalendarTool clt) 
	{
		// The label takes clt's chart, so clt must not be null.
		super(clt.chart);
		owner = calendarTool;
		calendarOwner = clt;
	}
}
