package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;

/**
 * A pointer event in chart pixels. The id tells the kind of event: TChart sends 3 for touch
 * down, 4 for touch up and 5 for a move.
 */
public class MouseEvent
{
	/**
	 * The pressed button, 0 when none is known.
	 */
	public int button;

	/**
	 * The object found under the pointer, set by whoever handles the event.
	 */
	public Object hitTarget;

	public int id;

	public int x;

	public int y;

	public MouseEvent(int id, int x, int y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		// A finger (or trackball) acts as the first button, which the tools wait for.
		this.button = 1;
	}

	/**
	 * Returns a new point on each call, so changing it does not move the event.
	 */
	public Point getPoint()
	{
		return new Point(x, y);
	}
}
