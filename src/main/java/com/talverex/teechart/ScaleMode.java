/*
 * Three axis scale kinds, with codes kept by ConstantBase; the private constructor keeps these the
 * only instances.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class ScaleMode extends ConstantBase 
{
	public static final ScaleMode LINEAR = new ScaleMode(0);
	public static final ScaleMode LOG = new ScaleMode(1);
	public static final ScaleMode DATE = new ScaleMode(2);
	
	private ScaleMode(int code)
	{
		super(code);
	}
}
