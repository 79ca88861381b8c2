/*
 * A closed set of six border-style constants, each a ConstantBase wrapping one integer from 0 to
 * 5. The private constructor means only the static block can create instances.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class BorderStyle extends ConstantBase {
	public static final BorderStyle STYLE_0;
	public static final BorderStyle STYLE_1;
	public static final BorderStyle STYLE_2;
	public static final BorderStyle STYLE_3;
	public static final BorderStyle STYLE_4;
	public static final BorderStyle STYLE_5;

	private BorderStyle(int value) {
		super(value);
	}

	static {
		STYLE_0 = new BorderStyle(0);
		STYLE_1 = new BorderStyle(1);
		STYLE_2 = new BorderStyle(2);
		STYLE_3 = new BorderStyle(3);
		STYLE_4 = new BorderStyle(4);
		STYLE_5 = new BorderStyle(5);
	}
}
