/*
 * Defines four fixed alignment constants, each a private instance that wraps a distinct integer
 * from 0 to 3 through ConstantBase.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class Alignment2 extends ConstantBase {
	public final static Alignment2 LEFT = new Alignment2(0);
	public final static Alignment2 CENTER = new Alignment2(1);
	public final static Alignment2 RIGHT = new Alignment2(2);
	public final static Alignment2 FILL = new Alignment2(3);
	
	private Alignment2(int val) {
		super(val);
	}
}
