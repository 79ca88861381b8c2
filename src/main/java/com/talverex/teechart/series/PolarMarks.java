/*
 * A MarksSeries subclass that only runs the inherited no-argument constructor.
 */
package com.talverex.teechart.series;

public class PolarMarks extends MarksSeries {

	public PolarMarks() {
		super();
	}

}
