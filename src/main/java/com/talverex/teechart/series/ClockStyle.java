package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/** Number styles for clock labels. */
public final class ClockStyle extends ConstantBase
{
	/**
	 * Private, so ARABIC and ROMAN are the only instances and compare by reference.
	 */
	private ClockStyle()
	{

	}

	/** Arabic ("normal") number notation used for clock labels. */
	public static final ClockStyle ARABIC = new ClockStyle();

	/** Roman number (I, II, III... etc) notation used for clock labels. */
	public static final ClockStyle ROMAN = new ClockStyle();
}
