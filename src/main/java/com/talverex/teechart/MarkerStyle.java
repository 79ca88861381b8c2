/*
 * Three marker shapes, with codes kept by ConstantBase; ZoomTool uses CIRCLE by default.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class MarkerStyle extends ConstantBase
{
	public static final MarkerStyle NONE = new MarkerStyle(0);
	public static final MarkerStyle SQUARE = new MarkerStyle(1);
	public static final MarkerStyle CIRCLE = new MarkerStyle(2);
	
	private MarkerStyle(int code)
	{
		super(code);
	}
}
