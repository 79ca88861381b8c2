/*
 * Defines two fixed visibility constants, ON and OFF, numbered 0 and 1.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PolarVisibility extends ConstantBase {

	/**
	 * It is declared before ON and OFF so its zero is set first; the two constants then count it
	 * up to 2.
	 */
	private static int instanceCount = 0;

	public static final PolarVisibility ON = new PolarVisibility(0);

	public static final PolarVisibility OFF = new PolarVisibility(1);

	private PolarVisibility(int value)
	{
		super(value);
		instanceCount++;
	}

}
