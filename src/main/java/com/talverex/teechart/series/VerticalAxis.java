package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Which vertical axis a series is drawn against (SeriesBase resolves it to an axis).
 */
public final class VerticalAxis extends ConstantBase {
	/**
	 * The default (left) vertical axis.
	 */
	public static final VerticalAxis LEFT = new VerticalAxis(0);

	/**
	 * The opposite (right) vertical axis.
	 */
	public static final VerticalAxis RIGHT = new VerticalAxis(1);

	/**
	 * Drawn against the default axis, but counted on every vertical axis.
	 */
	public static final VerticalAxis BOTH = new VerticalAxis(2);

	/**
	 * A custom axis set on the series.
	 */
	public static final VerticalAxis CUSTOM = new VerticalAxis(3);

	/**
	 * The constructor is private, so only these four values exist.
	 */
	private VerticalAxis(int value)
	{
		super(value);
	}
}
