/*
 * Defines three alignment constants with values 0, 1 and 2. The private constructor stops other
 * classes from creating more, so callers use these fields.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.maths.ConstantBase;

public final class HorizontalAlignment extends ConstantBase {
	public static final HorizontalAlignment LEFT;
	public static final HorizontalAlignment CENTER;
	public static final HorizontalAlignment RIGHT;

	private HorizontalAlignment(int value) {
		super(value);
	}

	static {
		LEFT = new HorizontalAlignment(0);
		CENTER = new HorizontalAlignment(1);
		RIGHT = new HorizontalAlignment(2);
	}
}
