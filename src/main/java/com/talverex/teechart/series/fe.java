/*
 * Holds an integer and two points for a SurfaceSeries; the byte-taking constructor only forwards
 * to the private one.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

final class fe
{
	int a;
	Point b;
	Point c;
	
	final SurfaceSeries d;

	private fe(SurfaceSeries series)
	{
		d = series;
	}

	fe(SurfaceSeries series, byte ignored)
	{
		this(series);
	}
}
