/*
 * Implements Transformer by returning each argument unchanged, so bounds, mark positions and text
 * pass through as given.
 */
package com.talverex.teechart.marks;

import com.talverex.teechart.Rectangle;

public final class IdentityTransform implements Transformer {
	@Override
	public final Rectangle transformBounds(Rectangle value) {
		return value;
	}

	@Override
	public final MarkPosition transformColor(MarkPosition position) {
		return position;
	}

	@Override
	public final String transformText(String text) {
		return text;
	}
}
