package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Which cursor lines a {@link CursorTool} draws.
 */
public final class CursorMode extends ConstantBase {
	/**
	 * VERTICAL and HORIZONTAL name the direction of movement, so VERTICAL draws the horizontal
	 * line.
	 */
	private CursorMode(int value) {
		super(value);
	}

	/**
	 * Only the horizontal line, which follows Y values.
	 */
	public static final CursorMode VERTICAL = new CursorMode(0);

	/**
	 * Only the vertical line, which follows X values.
	 */
	public static final CursorMode HORIZONTAL = new CursorMode(1);

	/**
	 * Both lines.
	 */
	public static final CursorMode BOTH = new CursorMode(2);
}
