/*
 * Thirteen shape-kind constants, KIND_0 to KIND_12, each wrapping the integer in its name. They
 * are created in field initializers, and the private constructor is the only way to make an
 * instance, so this list is the full set of kinds.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class ShapeKind extends ConstantBase {
	public static final ShapeKind KIND_0 = new ShapeKind(0);
	public static final ShapeKind KIND_1 = new ShapeKind(1);
	public static final ShapeKind KIND_2 = new ShapeKind(2);
	public static final ShapeKind KIND_3 = new ShapeKind(3);
	public static final ShapeKind KIND_4 = new ShapeKind(4);
	public static final ShapeKind KIND_5 = new ShapeKind(5);
	public static final ShapeKind KIND_6 = new ShapeKind(6);
	public static final ShapeKind KIND_7 = new ShapeKind(7);
	public static final ShapeKind KIND_8 = new ShapeKind(8);
	public static final ShapeKind KIND_9 = new ShapeKind(9);
	public static final ShapeKind KIND_10 = new ShapeKind(10);
	public static final ShapeKind KIND_11 = new ShapeKind(11);
	public static final ShapeKind KIND_12 = new ShapeKind(12);

	private ShapeKind(int value) {
		super(value);
	}
}
