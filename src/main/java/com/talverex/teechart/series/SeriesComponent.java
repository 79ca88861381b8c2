package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

/**
 * The line that joins the marks of a series to their points. It starts getDistance() pixels
 * away from the point and is drawn with its own pen.
 */
public class SeriesComponent extends ChartObject {
	protected transient SeriesHost host;
	protected transient boolean initialized;
	private boolean visible = true;
	private int distance;
	private ColorBrush pen;

	public SeriesComponent(SeriesHost host) {
		super(host.getChart());
		this.host = host;
	}

	protected Object markInitialized() {
		initialized = true;
		return this;
	}

	/**
	 * Creates the pen with the default pen colour, visible.
	 */
	protected final void initialize() {
		pen = new ColorBrush(chart);
	}

	/**
	 * Returns the pen of the line, creating it on first use.
	 */
	public final ColorBrush getBrush() {
		if (pen == null)
			initialize();
		return pen;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean value) {
		visible = updateBoolean(visible, value);
	}

	/**
	 * Pixels left free between a point and the start of its line.
	 */
	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int value) {
		distance = updateInt(distance, value);
	}

	@Override
	public void setChart(ChartHost2 value) {
		super.setChart(value);
		if (pen != null)
			pen.setChart(value);
	}

	/**
	 * Draws the line from start to end at depth z, when the component and its pen are visible.
	 */
	public final void layout(Point start, Point end, int z) {
		if (!visible || !getBrush().visible || chart == null)
			return;
		Painter g = chart.getGraphics();
		g.setStyle(pen);
		g.fillCircle(start.x, start.y, z);
		g.drawCircle(end.x, end.y, z);
	}
}
