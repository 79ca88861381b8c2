package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;

/**
 * When set on a CursorTool, its rectangle replaces the bounds the tool computes itself.
 */
public interface BoundsProvider {
	/**
	 * Returns the rectangle that a {@link CursorTool} uses as its bounds.
	 * 
	 * @return the bounds rectangle
	 */
	Rectangle getBounds();
}
