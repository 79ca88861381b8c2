package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Type of regression : Linear, Logarithmic, Exponential...
 * 
 */
public final class RegressionType extends ConstantBase {

	/**
	 * The private constructor keeps the set to these three constants, which Regression compares by
	 * identity.
	 */
	private RegressionType(int value) {
		super(value);
	}

	/**
	 * Best-fitting straight line regression
	 * 
	 */
	public static final RegressionType LINEAR = new RegressionType(0);

	/**
	 * Best-fit logarithmic curve
	 * 
	 */
	public static final RegressionType LOGARITHMIC = new RegressionType(1);

	/**
	 * Best-fitting exponential curve
	 * 
	 */
	public static final RegressionType EXPONENTIAL = new RegressionType(2);
}
