package com.talverex.teechart.events;

/**
 * Tells the chart that one of its settings changed. It carries no source.
 */
public class ChartChangedEvent extends ChartEvent
{
	public ChartChangedEvent()
	{
		super();
	}
}
