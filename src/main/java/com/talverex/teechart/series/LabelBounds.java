/*
 * Mutable holder of six public integers: an origin, an offset and a span for each axis.
 */
package com.talverex.teechart.series;

public final class LabelBounds {

	public int xOrigin;
	public int yOrigin;
	public int xOffset;
	public int yOffset;
	public int spanX;
	public int spanY;
	
}
