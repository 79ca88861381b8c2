/*
 * Mutable double-precision point that starts at (0, 0).
 */
package com.talverex.teechart;

public final class PointD2
{

	public double x;
	public double y;

	public PointD2()
	{
		this(0, 0);
	}

	public PointD2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

}
