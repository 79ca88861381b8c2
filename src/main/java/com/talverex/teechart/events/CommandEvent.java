package com.talverex.teechart.events;

/**
 * A drawing notification sent to tools and series. The id tells the group (54874549 before the
 * series are drawn, 54874550 after them) and the kind the step within it (1, 2 or 3).
 */
public class CommandEvent extends ChartEvent
{
	private final int kind;

	public CommandEvent(Object source, int id, int kind)
	{
		super(source, id);
		this.kind = kind;
	}

	public int getKind()
	{
		return kind;
	}
}
