/*
 * Start, end and mid angle in radians of one slice, set by PieSeries.getLeft.
 */
package com.talverex.teechart.series;

public final class PieSlice 
{
	public double startAngle;
	public double endAngle;
	public double midAngle;
}
