/*
 * Holds one regression fit: its validity, slope, intercept and owning Regression.
 */
package com.talverex.teechart.function;

final class RegressionResult {
	boolean valid;
	double slope;
	double intercept;

	final Regression owner;

	private RegressionResult(final Regression owner) {
		this.owner = owner;
	}

	RegressionResult(final Regression owner, final byte b) {
		this(owner);
	}
}
