package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Closed set of four ConstantBase values, 0 to 3, reachable only through static fields a to d
 * because the constructor is private.
 */
public final class ae extends ConstantBase {
	
	private ae(int value) {
		super(value);
	}
	
	public static final ae a = new ae(0);
	public static final ae b = new ae(1);
	public static final ae c = new ae(2);
	public static final ae d = new ae(3);
}
