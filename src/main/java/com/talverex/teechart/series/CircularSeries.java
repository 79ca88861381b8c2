/*
 * Generates sample polar data: setLeft calls createRange, then indexOf items times with first
 * argument stepping by 360/items (4 items: 90, 180, 270, 360) and second 1 plus 1000 times a
 * JitterSource value.
 */
package com.talverex.teechart.series;

public class CircularSeries extends PolarSeries {
	
	public CircularSeries() {
		this((byte) 0);
	}

	private CircularSeries(byte flag) {
		super((byte) 0);
	}
	
	@Override
	protected final void setLeft(int items) {
		double step = 360.0 / items;
        createRange(items);
        for (int i = 1; i <= items; i++) {
            indexOf(step * i, 1.0 + JitterSource.nextRandom() * 1000.0);
        }
	}

}
