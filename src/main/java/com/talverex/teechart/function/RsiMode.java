package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Selects how RelativeStrengthIndex sums ups and downs; the private constructor allows only these
 * two.
 */
public final class RsiMode extends ConstantBase {

	private RsiMode(int value) {
		super(value);
	}

	// sums each value by comparing it with the reference series

	public static final RsiMode Simple = new RsiMode(0);

	// sums the changes between consecutive values

	public static final RsiMode Wilder = new RsiMode(1);

}
