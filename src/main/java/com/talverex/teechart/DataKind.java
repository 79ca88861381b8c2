/*
 * Eleven kinds of data value, from X and Y through color, label, date, percent, high and low to a
 * plain value. Each stores its code in ConstantBase, and the private constructor keeps these the
 * only instances.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class DataKind extends ConstantBase
{
	/**
	 * SeriesRef starts with this kind before any is assigned.
	 */
	public static final DataKind NONE = new DataKind(0);
	
	public static final DataKind X = new DataKind(1);
	
	public static final DataKind Y = new DataKind(2);

	public static final DataKind Y2 = new DataKind(3);
	
	public static final DataKind COLOR = new DataKind(4);
	
	public static final DataKind LABEL = new DataKind(5);

	public static final DataKind DATE = new DataKind(6);
	
	public static final DataKind PERCENT = new DataKind(7);

	public static final DataKind HIGH = new DataKind(8);

	public static final DataKind LOW = new DataKind(9);

	public static final DataKind VALUE = new DataKind(10);
	
	private DataKind(int code)
	{
		super(code);
	}
}
