/*
 * An ErrorBarSeries that starts stacked, with direction set to PolarMarkStyle.CIRCLE.
 */
package com.talverex.teechart.series;

public class PolarArea extends ErrorBarSeries {

	public PolarArea() {
		super();
		stacked = true ;
		direction = PolarMarkStyle.CIRCLE;
	}

}
