package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

import java.util.ArrayList;

public final class SizeMode extends ConstantBase
{
	// Declared before the constants so they exist when the constants register themselves
	private static int instances = 0;
	private static ArrayList registry = new ArrayList();

	public static final SizeMode ABSOLUTE = new SizeMode(0);
	
	public static final SizeMode RELATIVE = new SizeMode(1);
	
	private SizeMode(int code)
	{
	   super(code);
	   // After class initialization instances is 2 and registry holds ABSOLUTE then RELATIVE.
	   instances++;
	   registry.add(this);
	}
}
