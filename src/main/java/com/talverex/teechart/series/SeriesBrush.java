/*
 * Holds a SurfaceSeries and one ColorBrush built on that series' chart in the constructor, which
 * getBrush returns.
 */
package com.talverex.teechart.series;

final class SeriesBrush
{
	private boolean b = true;
	private SurfaceSeries a;
	private com.talverex.teechart.drawing.ColorBrush c;

	public SeriesBrush(SurfaceSeries series)
	{
		this.a = series;
		this.c = new com.talverex.teechart.drawing.ColorBrush(this.a.chart, false);
	}

	public final com.talverex.teechart.drawing.ColorBrush getBrush()
	{
		return c;
	}

}
