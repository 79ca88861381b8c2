/*
 * Holds four drawing pens (outline, grid, label and mark) for one chart host. Each pen is created
 * on its first getter call as a default-black ColorBrush, using the chart field's value at that
 * moment, and the same instance is returned after that. The getters are final, so subclasses such
 * as PolarHighlightPens can add pens but cannot change these.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

public class PolarPens
{
	public ChartHost2 chart;

	public PolarPens(ChartHost2 achart)
	{
		chart = achart;
	}

	private ColorBrush outlinePen, gridPen, labelPen, markPen;

	public final ColorBrush getOutlinePen()
	{
		if (outlinePen == null)
			outlinePen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return outlinePen;
    }

    public final ColorBrush getGridPen()
    {
		if (gridPen == null)
			gridPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return gridPen;
    }

	public final ColorBrush getLabelPen()
	{
		if (labelPen == null)
			labelPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return labelPen;
	}

	public final ColorBrush getMarkPen()
	{
		if (markPen == null)
			markPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return markPen;
	}
}
