package com.talverex.teechart.events;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.SeriesBase;

/**
 * The cursor of a cursor tool has moved: its series, its pixel position, its values on the
 * horizontal and vertical axes, and the index of the series point it snapped to (-1 for none).
 */
public class CursorMovedEvent extends ChartEvent
{
	private final SeriesBase series;

	private final Point point;

	private final double xValue;

	private final double yValue;

	private final int index;

	public CursorMovedEvent(Object tool, SeriesBase series, Point point, double xValue,
			double yValue, int index)
	{
		super(tool);
		this.series = series;
		this.point = point;
		this.xValue = xValue;
		this.yValue = yValue;
		this.index = index;
	}
}
