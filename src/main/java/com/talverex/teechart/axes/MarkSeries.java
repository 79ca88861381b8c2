/*
 * Axis that starts with its own panel and its labels hidden; initStyle returns a separate
 * labelsVisible flag, which starts true.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;

public final class MarkSeries extends Axis {
	
	private boolean labelsVisible=true;
	
	public final boolean initStyle()
	{
		return labelsVisible;
	}
	
	public MarkSeries(boolean isBottomAxis, ChartHost2 chart) {
		super(false, isBottomAxis, chart);		
		
		this.ownPanel = true;
		
		this.visibleLabels = false;		
	}


	
}
