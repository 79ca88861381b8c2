/*
 * LabelList with a red border pen and topDown off.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;

public final class PanelTool extends LabelList
{
	public PanelTool(ChartHost2 chart) {
		super(chart);
		
		getBorder().getPen().setColor(ChartColor.DEFAULT_RED);
		topDown = false;
	}

	@Override
	protected final Object reset()
	{
		topDown = false;
		return this;
	}
}
