package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/** Defines the Highlight Style for NearestTool */
public final class HighlightStyle extends ConstantBase {
	/** Do not paint anything */
	public static final HighlightStyle NONE = new HighlightStyle(0);
	/**
	 * Ellipse of the tool radius around the point.
	 */
	public static final HighlightStyle FILLED = new HighlightStyle(1);
	/**
	 * Square of the tool radius around the point.
	 */
	public static final HighlightStyle OUTLINED = new HighlightStyle(2);
	/** Paint the point as a diamond */
	public static final HighlightStyle DIAMOND = new HighlightStyle(3);

	private HighlightStyle(int value) {
		super(value);
	}
}
