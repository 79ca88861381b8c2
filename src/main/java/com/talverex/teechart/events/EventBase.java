package com.talverex.teechart.events;

/**
 * Base of the plain event records that carry their own public fields (SeriesChange).
 */
public abstract class EventBase
{
	protected EventBase()
	{
		super();
	}
}
