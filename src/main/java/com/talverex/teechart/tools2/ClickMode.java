/*
 * Constants for when MarksTipTool shows its tip: CLICK reacts to mouse event id 5, HOVER to id 3.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/** Mouse Click Mode. */
public final class ClickMode extends ConstantBase {
	public static final ClickMode CLICK = new ClickMode(0);
	public static final ClickMode HOVER = new ClickMode(1);

	private ClickMode(int value) {
		super(value);
	}

}
