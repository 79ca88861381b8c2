/*
 * ColorBrush preset to dark gray, RGB 64, 64, 64, for the given chart host.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

public final class DarkPen extends ColorBrush {
	
	public DarkPen(ChartHost2 chart) {
		super(chart, ChartColor.fromRgb(64, 64, 64));
	}
	
}
