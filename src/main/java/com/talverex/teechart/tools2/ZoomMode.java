/*
 * Fixed zoom modes, each a ConstantBase holding an int: ALL 0, X 1, Y 2, XY 3 and NONE -1.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Zoom mode constants.
 */
public  final class ZoomMode extends ConstantBase
{
	public static final ZoomMode ALL = new ZoomMode(0);

	public static final ZoomMode X = new ZoomMode(1);

	public static final ZoomMode Y = new ZoomMode(2);

	public static final ZoomMode XY = new ZoomMode(3);
	
    public final static ZoomMode NONE = new ZoomMode(-1);

	private ZoomMode(int value)
	{
		super(value);
	}
}
