/*
 * Two fill-mode constants wrapping 0 and 1. Outside code cannot create more.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class FillMode extends ConstantBase {
	public static final FillMode FILL_0;
	public static final FillMode FILL_1;

	private FillMode(int value) {
		super(value);
	}

	static {
		FILL_0 = new FillMode(0);
		FILL_1 = new FillMode(1);
	}
}
