/*
 * Node of the doubly linked list that TriangulatedSurface.getLeft sorts by depth; it holds three
 * projected points, a fill colour and a sort key.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Point;

final class TriangleNode
{
	final TriangulatedSurface owner;
	public ChartColor brush;
	public TriangleNode prev;
	public TriangleNode next;
	public double sortKey;
	public Point[] points;
	
	TriangleNode( TriangulatedSurface s)
	{
		owner = s;
		points = new Point[3];
	}
}
