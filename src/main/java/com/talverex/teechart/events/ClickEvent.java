package com.talverex.teechart.events;

import com.talverex.teechart.DataKind;

/**
 * A click on a part of the chart (axis, legend, title or other object). The source is the part
 * that was clicked; the kind tells which sort of part it is.
 */
public class ClickEvent extends ChartEvent
{
	private final DataKind kind;

	private final MouseEvent mouseEvent;

	public ClickEvent(Object part, DataKind kind, MouseEvent mouseEvent)
	{
		super(part);
		this.kind = kind;
		this.mouseEvent = mouseEvent;
	}

	public DataKind getKind()
	{
		return kind;
	}

	/**
	 * Returns the pointer event that made the click.
	 */
	public MouseEvent getMouseEvent()
	{
		return mouseEvent;
	}
}
