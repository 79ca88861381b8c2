/*
 * Defines two constants, LEFT and RIGHT, with ConstantBase values 0 and 1; the private constructor
 * counts each instance created.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class SeriesMode extends ConstantBase {
	private static int instances = 0;
	public static final SeriesMode LEFT = new SeriesMode(0);
	public static final SeriesMode RIGHT = new SeriesMode(1);

	private SeriesMode(int value) {
		super(value);
		++instances;
	}
}
