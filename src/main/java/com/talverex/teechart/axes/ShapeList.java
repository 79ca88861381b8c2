/*
 * List of Axis items; setChart stores the chart host and passes it to each item already in the
 * list.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;

import java.util.ArrayList;

public final class ShapeList extends ArrayList {
	
	private transient ChartHost2 chart;
		
	public final Axis getShape(int index) {
		return (Axis) this.get(index);
	}
	
	public final void setChart(ChartHost2 value) {
		chart = value;
		
		for (int t=0; t<this.size(); t++)
			this.getShape(t).setChart(chart);
	}
	
}
