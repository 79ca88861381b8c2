package com.talverex.teechart.events;

/**
 * Sent when the value of its source changes.
 */
public class ChangeEvent extends ChartEvent
{
	public ChangeEvent(Object source)
	{
		super(source);
	}
}
