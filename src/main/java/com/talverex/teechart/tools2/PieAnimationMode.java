package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/** Defines the actions to animate a Pie Slice. */
public final class PieAnimationMode extends ConstantBase {
	/** No animation, the tool only highlight the hover Slice. */
	public static final PieAnimationMode NONE = new PieAnimationMode(0);
	/** The sector(slice) under the mouse is displaced of the Pie Series centre. */
	public static final PieAnimationMode EXPLODE = new PieAnimationMode(1);

	/**
	 * PieTool checks only for EXPLODE. Every other mode goes to the highlight drawing.
	 */
	private PieAnimationMode(int value) {
		super(value);
	}
}
