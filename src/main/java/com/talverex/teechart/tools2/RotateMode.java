package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Specifies how the RotateTool works.
 */
public final class RotateMode extends ConstantBase
{

	/** Rotates both vertical and horizontal. */
	public static final RotateMode BOTH = new RotateMode(0);

	/** Rotates by horizontal motion only. */
	public static final RotateMode HORIZONTAL = new RotateMode(1);

	/** Rotates by vertical motion only. */
	public static final RotateMode VERTICAL = new RotateMode(2);

	/**
	 * Private, so the three constants are the only instances and can be compared with ==.
	 */
	private RotateMode(int value)
	{
		super(value);
	}

}
