/*
 * A BoxSeries with vertical cleared, whose getShadowWidth and isRenderable both return the
 * inherited position field.
 */
package com.talverex.teechart.series;

public class FlatSeries extends BoxSeries {
	public FlatSeries() {
		this((byte) 0);
	}

	private FlatSeries(byte dummy) {
		super((byte) 0);
		bg();
		vertical = false;
	}

	@Override
	public final double getShadowWidth() {
		return position;
	}

	@Override
	public final double isRenderable() {
		return position;
	}

}
