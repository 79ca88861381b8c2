/*
 * Sets up a PolarPointSeries with median marks hidden, P cleared, x values unordered and y values
 * ascending.
 */
package com.talverex.teechart.series;

public class ConnectedSeries extends PolarPointSeries {

	private ConnectedSeries ( ) {
		super();

		this.init();
		getMedianMarks().setVisible(false);
		P = false;

		getXStyle().setOrder(ValueOrder.NONE);
		getYStyle().setOrder(ValueOrder.ASCENDING);
	}
}
