/*
 * LEFT, CENTER and RIGHT position constants wrapping 0, 1 and 2. The private constructor keeps
 * outside code from adding values.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PositionMode extends ConstantBase {
	public static final PositionMode LEFT = new PositionMode(0);
	public static final PositionMode CENTER = new PositionMode(1);
	public static final PositionMode RIGHT = new PositionMode(2);

	private PositionMode(int value) {
		super(value);
	}
}
