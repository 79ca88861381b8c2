/*
 * Adds highlight and selection pens to the PolarPens set. Each is built on its first request as a
 * default-black ColorBrush on the inherited chart field, and the same instance is returned after
 * that.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

public final class PolarHighlightPens extends PolarPens
{
	private ColorBrush highlightPen, selectionPen;

	public PolarHighlightPens(ChartHost2 chart)
	{
		super(chart);
	}

	public final ColorBrush getHighlightPen()
	{
		if (highlightPen == null)
			highlightPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return highlightPen;
	}

	public final ColorBrush getSelectionPen()
	{
		if (selectionPen == null)
			selectionPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, true) ;

		return selectionPen;
	}
}
