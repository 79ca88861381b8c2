package com.talverex.teechart.events;

/**
 * Sent by a tool while it is dragged and when the drag ends; the source is the tool.
 */
public class ToolEvent extends ChartEvent
{
	public ToolEvent(Object tool)
	{
		super(tool);
	}
}
