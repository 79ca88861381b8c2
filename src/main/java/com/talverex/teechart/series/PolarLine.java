/*
 * An ErrorBarSeries subclass that only runs the inherited no-argument constructor.
 */
package com.talverex.teechart.series;

public class PolarLine extends ErrorBarSeries {

	public PolarLine() {
		super();
	}

}
