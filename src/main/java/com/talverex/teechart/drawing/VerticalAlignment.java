/*
 * Defines top, middle and bottom constants with values 0, 1 and 2, and the private constructor
 * keeps other classes from adding instances.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.maths.ConstantBase;

public final class VerticalAlignment extends ConstantBase {
	public static final VerticalAlignment TOP;
	public static final VerticalAlignment MIDDLE;
	public static final VerticalAlignment BOTTOM;

	private VerticalAlignment(int value) {
		super(value);
	}

	static {
		TOP = new VerticalAlignment(0);
		MIDDLE = new VerticalAlignment(1);
		BOTTOM = new VerticalAlignment(2);
	}
}
