/*
 * Layout of one mark: the label anchor, connector start and end points, size and flags.
 * SeriesMarks caches one per point, copying between the cached and the newly computed one.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Dimension2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Point;

public final class MarkPosition
{
	public boolean fixed;
	public Point origin;
	public Point labelPoint;
	public boolean clipped;
	public Point endPoint;
	public boolean selected;
	public Point startPoint;
	public int height, width;

	public MarkPosition()
	{
		startPoint = new Point();
		endPoint = new Point();
		labelPoint = new Point();
		origin = new Point();
	}

	public final Rectangle getBounds()
	{
		// Builds a new rectangle on each call, anchored at labelPoint.
		return new Rectangle(labelPoint, new Dimension2(width, height));
	}	

	/**
	 * Copies coordinates into the existing points but replaces origin with a new Point. fixed and
	 * clipped are not copied, so a cached entry keeps its own fixed flag.
	 */
	public final void copyFrom(MarkPosition from)
	{
		startPoint.x = from.startPoint.x;
		startPoint.y = from.startPoint.y;
		endPoint.x = from.endPoint.x;
		endPoint.y = from.endPoint.y;
	
		labelPoint.x = from.labelPoint.x;
		labelPoint.y = from.labelPoint.y;
	
		height = from.height;
		width = from.width;
		origin = new Point(from.origin.x, from.origin.y);
	
		selected = from.selected;
	}
}
