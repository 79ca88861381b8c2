/*
 * Holds a value and a border color for a ShadedSeries, plus an IntRect array whose length comes
 * from d, set to ten.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

final class PointBuffer {
	public int c;
	public SeriesPoint f;
	public ColorBrush h;
	public int d;
	public IntRect[] e;
	public ChartColor b;
	final ShadedSeries owner;
	public double a;
	public ChartColor g;

	public PointBuffer(ShadedSeries owner, double value, ChartColor borderColor) {
		this.owner = owner;
		this.c = 0;
		// d has to be set before the next line, because the array length is read from it.
		this.d = 10;
		this.e = new IntRect[this.d];
		this.a = value;
		this.g = borderColor;
	}
}
