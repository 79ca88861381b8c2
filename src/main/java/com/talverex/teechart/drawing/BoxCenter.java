/*
 * Builds a rectangle from edge coordinates and caches its centre and half extents, so a width of
 * 10 gives halfWidth 5.0.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.Rectangle;

public final class BoxCenter {
	Rectangle bounds;
	Point center;
	double halfWidth;
	double halfHeight;

	public BoxCenter(int l, int t, int r, int b) {
		bounds = Rectangle.fromLTRB(l, t, r, b);
		center = bounds.getCenter();
		halfWidth = (double) bounds.width * 0.5D;
		halfHeight = (double) bounds.height * 0.5D;
	}
}
