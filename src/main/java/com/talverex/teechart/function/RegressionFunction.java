package com.talverex.teechart.function;

/**
 * 
 * Use this function to calculate the Linear Regression line of a Series.
 * 
 * The regression line is computed using the least squares method.
 * 
 */
public class RegressionFunction extends Regression {

	public RegressionFunction() {
		this((byte) 0);
	}

	/**
	 * The byte argument is ignored; it only gives this chaining constructor a distinct signature.
	 */
	private RegressionFunction(byte b) {
		super((byte) 0);
	}
}
