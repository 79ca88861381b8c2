package com.talverex.teechart.drawing;

import com.talverex.teechart.Rectangle;

/**
 * One slice of a funnel, as ChartCanvas.fillGrid draws it. The top edge spans bounds.left to
 * bounds.getRight() at bounds.top, in depth from offsetX (front) to offsetY (back). The bottom edge
 * at bounds.getBottom() is centred under it, z0 to each side and z1 to the front and back of the
 * middle depth.
 */
final class RectShape {

	Rectangle bounds;

	int offsetX;

	int offsetY;

	int z0;

	int z1;

	/**
	 * Draws the top, the two sides and the front with the canvas pen and brush. Each face lists its
	 * corners counter-clockwise as seen from outside, so a face that makes a left turn on screen
	 * faces away and is skipped, as in the canvas's own cylinders.
	 */
	void draw(ChartCanvas canvas) {
		int top = bounds.top;
		int bottom = bounds.getBottom();
		int centerX = (bounds.left + bounds.getRight()) / 2;
		int centerZ = (offsetX + offsetY) / 2;

		Point topLeftFront = canvas.dragPoint(bounds.left, top, offsetX);
		Point topRightFront = canvas.dragPoint(bounds.getRight(), top, offsetX);
		Point topLeftBack = canvas.dragPoint(bounds.left, top, offsetY);
		Point topRightBack = canvas.dragPoint(bounds.getRight(), top, offsetY);

		Point bottomLeftFront = canvas.dragPoint(centerX - z0, bottom, centerZ - z1);
		Point bottomRightFront = canvas.dragPoint(centerX + z0, bottom, centerZ - z1);
		Point bottomLeftBack = canvas.dragPoint(centerX - z0, bottom, centerZ + z1);
		Point bottomRightBack = canvas.dragPoint(centerX + z0, bottom, centerZ + z1);

		drawFace(canvas, new Point[]{topLeftFront, topRightFront, topRightBack, topLeftBack});
		drawFace(canvas, new Point[]{topLeftBack, bottomLeftBack, bottomLeftFront, topLeftFront});
		drawFace(canvas, new Point[]{topRightFront, bottomRightFront, bottomRightBack, topRightBack});
		drawFace(canvas, new Point[]{topLeftFront, bottomLeftFront, bottomRightFront, topRightFront});
	}

	private static void drawFace(ChartCanvas canvas, Point[] face) {
		if (!ChartCanvas.isLeftTurn(face[0], face[1], face[2]))
			canvas.drawPath(face);
	}
}
