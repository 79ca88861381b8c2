package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

final class PointBuffer {
	public int index;
	public SeriesPoint current;
	public ColorBrush pen;
	public int count;
	public IntRect[] items;
	public ChartColor color;
	final ShadedSeries owner;
	public double value;
	public ChartColor borderColor;

	public PointBuffer(ShadedSeries owner, double value, ChartColor borderColor) {
		this.owner = owner;
		this.index = 0;
		// count is set before items because it sizes the array, so both start at 10.
		this.count = 10;
		this.items = new IntRect[this.count];
		this.value = value;
		this.borderColor = borderColor;
	}
}
