/*
 * Two-value constant type, Fixed and Auto, with a private constructor.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class LayoutMode extends ConstantBase {

	public final static LayoutMode Fixed=new LayoutMode(0);
	public final static LayoutMode Auto=new LayoutMode(1);

	private LayoutMode(int value) {
		 super(value);
	}

}
