package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

/**
 * One wall corner: b is the cell point, c is the same x at the wall base, and a is its depth.
 */
final class fe
{
	int a;
	Point b;
	Point c;
	
	final fc d;

	private fe(fc series)
	{
		d = series;
	}

	fe(fc series, byte ignored)
	{
		this(series);
	}
}
