/*
 * Four shared instances name the ways ErrorBarSeries3 draws and hit-tests each point; the series
 * compares them by identity with ==.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class ErrorBarStyle extends ConstantBase {

	public static final ErrorBarStyle BARS = new ErrorBarStyle();

	public static final ErrorBarStyle LINES = new ErrorBarStyle();

	public static final ErrorBarStyle BOXES = new ErrorBarStyle();

	public static final ErrorBarStyle CONNECTED = new ErrorBarStyle();

	/**
	 * Default private constructor; only used to initialize constants.
	 */
	private ErrorBarStyle() {
		super();
	}
}
