/*
 * Defines three constants, Low, Middle and High, carrying 0, 1 and 2 through ConstantBase; the
 * private constructor keeps them the only instances.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

public final class ThreeLevelMode extends ConstantBase {

	public static final ThreeLevelMode Low = new ThreeLevelMode(0);
	public static final ThreeLevelMode Middle = new ThreeLevelMode(1);
	public static final ThreeLevelMode High = new ThreeLevelMode(2);

	private ThreeLevelMode(int value) {
		super(value);
	}

}
