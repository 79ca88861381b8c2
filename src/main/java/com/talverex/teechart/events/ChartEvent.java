package com.talverex.teechart.events;

/**
 * Base of the chart's events: the object the event comes from and, where the sender gives one,
 * an event id (for example 54874545 when a series is added, 54874546 to 54874548 for tags).
 */
public class ChartEvent
{
	private final Object source;

	private final int id;

	public ChartEvent()
	{
		this(null);
	}

	public ChartEvent(Object source)
	{
		this(source, 0);
	}

	public ChartEvent(Object source, int id)
	{
		this.source = source;
		this.id = id;
	}

	/**
	 * Returns the sender, null for an event built without one.
	 */
	public Object getSource()
	{
		return source;
	}

	/**
	 * Returns the event id, 0 when the sender gave none.
	 */
	public int getId()
	{
		return id;
	}
}
