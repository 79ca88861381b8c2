/*
 * Three arrow head styles whose codes are stored by ConstantBase; the private constructor keeps
 * these the only instances.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class ArrowStyle extends ConstantBase
{	
	public final static ArrowStyle NONE = new ArrowStyle(0);
	public final static ArrowStyle OPEN = new ArrowStyle(1);
	public final static ArrowStyle FILLED = new ArrowStyle(2);
	
	private ArrowStyle(int code)
	{
		super(code);
	}
}
