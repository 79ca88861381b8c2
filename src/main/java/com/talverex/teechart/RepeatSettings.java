/*
 * Repeat settings with a start value, a count, enabled and reversed flags, and a RepeatHelper made
 * at construction. By default start is 0, count is 1 and enabled is true.
 */
package com.talverex.teechart;

import com.talverex.teechart.events.RepeatHelper;

public final class RepeatSettings extends ChartObject
{
	
	private int start;
	private int count;
	private boolean enabled;
	private boolean reversed;
	
	protected transient RepeatHelper helper;


	public RepeatSettings(ChartHost chart)
	{
		super(chart);
		
	    start = 0;
	    count = 1;
	    enabled = true;
	    helper = new RepeatHelper();
	}

	public final int getCurrentPage() 
	{
		return count;
	}
	
	public final int getPageSize() 
	{
		return start;
	}
	
	public final boolean isEnabled() 
	{
		return enabled;
	}
	
	public final boolean isReversed()
	{
		return reversed;
	}
	
	/**
	 * Returns (count - 1) * start.
	 */
	public final int getTotal()
	{
	   // With the defaults (start 0, count 1) this gives 0; with start 10 and count 3 it gives 20.
	   return (count-1) * start;
	}
}
