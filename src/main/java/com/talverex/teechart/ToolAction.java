/*
 * LabelList whose border pen is blue; nothing else differs from its base.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;

public final class ToolAction extends LabelList
{
	public ToolAction(ChartHost2 chart2)
	{
		super(chart2);
		
		getBorder().getPen().setColor(ChartColor.DEFAULT_BLUE);
	}
}
