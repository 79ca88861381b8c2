package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Where a {@link ColorLineTool} places its line: at the axis maximum, its centre, its minimum,
 * or at the tool's own value.
 */
public final class ValueMode extends ConstantBase {

	/** At the axis maximum. */
	public static final ValueMode MAXIMUM = new ValueMode(0);

	/** Halfway between the axis minimum and maximum. */
	public static final ValueMode CENTER = new ValueMode(1);

	/** At the axis minimum. */
	public static final ValueMode MINIMUM = new ValueMode(2);

	/** At the value set on the tool. */
	public static final ValueMode DIRECT = new ValueMode(3);

	/**
	 * Private, so the four constants are the only instances and can be compared with ==.
	 */
	private ValueMode(int value) {
		super(value);
	}
}
