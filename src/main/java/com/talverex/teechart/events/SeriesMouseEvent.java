package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.SeriesBase;

/**
 * A pointer event on a series point. The id is 982383862 for a click, 982383863 when the pointer
 * enters a point and 982383864 when it leaves it again.
 */
public class SeriesMouseEvent extends ChartEvent
{
	public static final int CLICKED = 982383862;

	private final int index;

	private final Point point;

	public SeriesMouseEvent(SeriesBase series, int id, int index, Point point)
	{
		super(series, id);
		this.index = index;
		this.point = point;
	}

	/**
	 * A click on the point at index, at the pointer position of the mouse event.
	 */
	public SeriesMouseEvent(SeriesBase series, int index, MouseEvent e)
	{
		this(series, CLICKED, index, e.getPoint());
	}

	/**
	 * Returns the index of the point, -1 when the event is not about one point.
	 */
	public int getIndex()
	{
		return index;
	}

	public Point getPoint()
	{
		return point;
	}
}
