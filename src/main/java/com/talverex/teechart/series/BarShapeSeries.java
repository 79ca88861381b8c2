/*
 * Polar series whose constructor passes byte tag 0 to its superclass.
 */
package com.talverex.teechart.series;



public class BarShapeSeries extends PolarSeries {

	public BarShapeSeries() {
		super((byte) 0);
	}

}
