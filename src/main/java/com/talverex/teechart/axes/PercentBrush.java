/*
 * Dashed, default-gray ColorBrush carrying a percent, a step that starts at 1, and reverse and
 * centered flags.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;

public final class PercentBrush extends ColorBrush {

	protected boolean reverse;	
	private double percent;
	private int step = 1;

	/**
	 * Draws the grid lines midway between the labels instead of at them.
	 */
	public boolean centered;

	public PercentBrush(ChartHost2 chart) {
		super(chart, ChartColor.DEFAULT_GRAY, DashStyle.DASH);
	}
	
	@Override
	public final DashStyle getStyle(){
		return super.getStyle();
	}

	public final double getPercent() {
		return percent;
	}

	/**
	 * Sets the percentage to 100.
	 */
	public final void clear() {
		// Percent starts at 0; invalidation happens only when it is not already 100, so repeated
		// calls cause no extra repaint.
		if (this.percent!=100) {
			this.percent = 100;
			invalidate3();
		}
	}

	public final int getStep() {
		return this.step;
	}
	
	
	

}
