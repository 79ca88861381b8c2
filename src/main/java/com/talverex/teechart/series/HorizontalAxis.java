package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Which horizontal axis a series is drawn against (SeriesBase resolves it to an axis).
 */
public final class HorizontalAxis extends ConstantBase {
	/**
	 * The opposite (top) horizontal axis.
	 */
	public static final HorizontalAxis TOP = new HorizontalAxis(0);

	/**
	 * The default (bottom) horizontal axis.
	 */
	public static final HorizontalAxis BOTTOM = new HorizontalAxis(1);

	/**
	 * Drawn against the default axis, but counted on every horizontal axis.
	 */
	public static final HorizontalAxis BOTH = new HorizontalAxis(2);

	/**
	 * A custom axis set on the series.
	 */
	public static final HorizontalAxis CUSTOM = new HorizontalAxis(3);

	/**
	 * The constructor is private, so only these four values exist.
	 */
	private HorizontalAxis(int value)
	{
		super(value);
	}
}
