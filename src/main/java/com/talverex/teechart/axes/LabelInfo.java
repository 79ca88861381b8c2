/*
 * Pairs an axis with a label index and that label's bounding rectangle.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.Rectangle;

final class LabelInfo {
	int index;
	Rectangle bounds;
	final Axis axis;

	public LabelInfo(final Axis axis) {
		this.axis = axis;
	}
}
