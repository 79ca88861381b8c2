package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;

/**
 * Pairs a numeric value with a color, which ShadedSeries copies into a point.
 */
public final class ValueColor {
	double value;
	ChartColor color;
}
