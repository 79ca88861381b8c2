/*
 * Plain holder of six public integers plus a reference to the owning SurfaceSeries.
 */
package com.talverex.teechart.series;

public final class fd
{
	public int a;
	public int b;
	public int c;
	public int d;
	public int e;
	public int f;
	
	final SurfaceSeries g;

	public fd(SurfaceSeries series)
	{
		g = series;
	}
}
