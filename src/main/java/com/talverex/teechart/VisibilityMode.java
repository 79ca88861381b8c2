/*
 * Two fixed constants built on ConstantBase, ON with value 0 and OFF with value 1.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class VisibilityMode extends ConstantBase {

	private VisibilityMode(int value) {
		super(value);
	}
	
	public static final VisibilityMode ON = new VisibilityMode(0);
	public static final VisibilityMode OFF = new VisibilityMode(1);

}
