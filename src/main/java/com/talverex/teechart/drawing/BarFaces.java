/*
 * Draws the faces of one bar through a Painter. draw stores the painter, works out centre points,
 * then issues two front trapezoids and two side quads, with the top face and the edge arcs before
 * and after them. bounds, halfWidth, minValue, maxValue and depth must be assigned before draw
 * runs. Every helper reads canvas, and only draw sets it.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.Rectangle;

public final class BarFaces {
	protected Painter canvas;
	protected Rectangle bounds;
	protected int halfWidth;
	protected int minValue;
	protected int maxValue;
	protected int depth;
	protected int centerX;
	protected int centerY;

	private void drawTopFace() {
		canvas.strokeArc(bounds.left, bounds.getBottom(),
				bounds.getRight(), minValue, maxValue);
	}

	private void drawFrontFace(int y, int z) {
		Point[] path = new Point[]{
				new Point(centerX - halfWidth, bounds.top),
				new Point(centerX + halfWidth, bounds.top),
				new Point(bounds.getRight(), bounds.getBottom()),
				new Point(bounds.left, bounds.getBottom())
		};
		canvas.drawPolyline(y, z, path);
	}

	private void drawSideFace(int x, int y, int z1, int z2) {
		Point[] points = new Point[]{
				canvas.dragPoint(y, bounds.top, centerY - depth),
				canvas.dragPoint(y, bounds.top, centerY + depth),
				canvas.dragPoint(x, bounds.getBottom(), z2),
				canvas.dragPoint(x, bounds.getBottom(), z1)
		};
		canvas.drawPath(points);
	}

	private void drawEdges() {
		if (halfWidth != 0)
			canvas.strokeArc(centerX - halfWidth, bounds.top,
					centerX + halfWidth, centerY - depth, centerY + depth);
	}

	public final void draw(Painter painter) {
		canvas = painter;
		// Integer midpoints truncate, so left 10 and right 21 give centerX 15.
		centerX = (bounds.left + bounds.getRight()) / 2;
		centerY = (minValue + maxValue) / 2;
		// Orientation decides the order: when getBottom() exceeds top, the top face is drawn first
		// and the edge arcs last, and otherwise the reverse, so whichever is drawn later paints
		// over the other.
		if (bounds.getBottom() > bounds.top) {
			drawTopFace();
		} else {
			drawEdges();
		}
		drawFrontFace(centerY + depth, maxValue);
		drawSideFace(bounds.left, centerX - halfWidth, minValue, maxValue);
		drawFrontFace(centerY - depth, minValue);
		drawSideFace(bounds.getRight(), centerX + halfWidth, minValue, maxValue);
		if (bounds.getBottom() > bounds.top) {
			drawEdges();
		} else {
			drawTopFace();
		}
	}
}
