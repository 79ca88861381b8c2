package com.talverex.teechart.series;

/**
 * Base of series whose points sit in the cells of a grid rather than along a sorted x axis
 * (FrameSeries).
 */
public class GridAxis extends SeriesBase {

	protected GridAxis() {
		super(null);
	}

	/**
	 * The defaults of a grid: x values keep the order they are added in, so the visible range is
	 * not searched for along x and every point is drawn.
	 */
	protected void setDefaults() {
		A.setOrder(ValueOrder.NONE);
		S = false;
	}
}
