/*
 * A BarMarkLayout subclass that only runs the inherited no-argument constructor.
 */
package com.talverex.teechart.series;

public class PolarLabels extends BarMarkLayout {

	public PolarLabels() {
		super();
	}

}
