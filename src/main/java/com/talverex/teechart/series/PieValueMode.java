/*
 * Grouping modes for PieOtherSlice: the absolute mode merges nothing, the percent mode compares
 * each value's share of the absolute sum, and the cumulative mode compares raw values.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PieValueMode extends ConstantBase 
{
	public static final PieValueMode MODE_ABSOLUTE = new PieValueMode(0);
	public  static final PieValueMode MODE_PERCENT = new PieValueMode(1);
	public static final PieValueMode MODE_CUMULATIVE = new PieValueMode(2);
	private PieValueMode(int value) {
		super(value);
	}
}
