package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;

/**
 * One step of a palette: values up to value are painted with color.
 */
public final class PaletteStep
{
	public double value;
	public ChartColor color;

	public PaletteStep(double value, ChartColor color)
	{
		this.value = value;
		this.color = color;
	}
}
