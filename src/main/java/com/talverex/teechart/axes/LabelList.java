/*
 * List of an axis's labels, read back as ConstantLine items; clearing it also invalidates the
 * axis's chart so it repaints.
 */
package com.talverex.teechart.axes;

import java.util.ArrayList;

public final class LabelList extends ArrayList {

	protected transient Axis chart;
	
	public LabelList(Axis chart)
	{
		this.chart = chart;		
	}
	
	public final ConstantLine getLabel(int index) {
		return (ConstantLine) get(index);
	}

	@Override
	public final void clear() {
		super.clear();
		chart.chart.invalidate();
	}

}
