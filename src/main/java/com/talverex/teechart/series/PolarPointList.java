/*
 * A PieSeries that starts with a width of 50, calling the inherited setter directly while it is
 * being constructed.
 */
package com.talverex.teechart.series;

public class PolarPointList extends PieSeries {

	public PolarPointList() {
		this((byte) 0);
	}

	private PolarPointList(byte b) {
		super((byte) 0);
		super.setWidth(50);
	}

	@Override
	public final void setWidth(int w)
	{
		super.setWidth(w) ;
	}
}
