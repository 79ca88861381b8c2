/*
 * Two constants, Off and On, carrying 0 and 1; the private constructor allows no other instances.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

public final class ToggleMode extends ConstantBase {

	private ToggleMode(int value) {
		super(value);
	}

	public static final ToggleMode Off = new ToggleMode(0);
	public static final ToggleMode On = new ToggleMode(1);

}
