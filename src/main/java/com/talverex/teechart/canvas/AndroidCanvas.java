/*
 * Carries out chart drawing calls on an Android Canvas, which must be supplied through setTag
 * before any drawing; until then every drawing call fails on a null canvas. Shape calls fill with
 * the brush paint first and then stroke with the pen paint only when the pen is visible. A last
 * pen position is kept so setSize can draw from it. Canvas state is saved and restored across
 * calls: rotatePoint records a save depth that flush returns to, clear and clearArea push saves
 * that stay open, and restore pops one level only above the base level.
 */
package com.talverex.teechart.canvas;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Dimension2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Font;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;

public final class AndroidCanvas extends ChartCanvas {

	// Last pen position
	protected int lastX;
	protected int lastY;

	private Canvas canvas;

	// Save count restored by flush()
	int saveCount = 0;

	// Reuse temporary path for line drawing and filling paths
	private final transient Path path = new Path();

	// Temporary text size
	private final Dimension2 textSize2 = new Dimension2(0, 0);

	// Temporary text bounds
	private final Rect textBounds = new Rect();

	public AndroidCanvas(ChartHost2 chart) {
		super(chart);

	}

	/**
	 * Android Rect takes right and bottom edges, so they come from getRight and getBottom rather
	 * than the width and height.
	 */
	private final static Rect toRect(Rectangle r) {
		return new Rect(r.left, r.top, r.getRight(), r.getBottom());
	}

	private final static RectF toRectF(Rectangle r) {
		return new RectF(r.left, r.top, r.getRight(), r.getBottom());
	}

	@Override
	public final void moveTo(int x, int y) {
		lastX = x;
		lastY = y;
	}

	@Override
	public final void lineTo(int fromY, int toX, int toY) {
		canvas.drawLine(fromY, toY, toX, toY, this.penStyle.getPaint());
		lastX = toX;
		lastY = toY;
	}

	/**
	 * Draws a vertical segment at x from y0 to y1 and leaves the pen position at its end, (x, y1).
	 */
	@Override
	public final void lineSegment(int x, int y0, int y1) {
		canvas.drawLine(x, y0, x, y1, this.penStyle.getPaint());
		lastX = x;
		lastY = y1;
	}

	/**
	 * Strokes one straight line from (x0, y0) to (x1, y1) with the pen and makes (x1, y1) the pen
	 * position.
	 */
	@Override
	public final void fillRect(int x0, int y0, int x1, int y1) {
		canvas.drawLine(x0, y0, x1, y1, this.penStyle.getPaint());
		lastX = x1;
		lastY = y1;
	}

	/**
	 * Fills, then outlines, the ellipse inscribed in the box with corners (x0, y0) and (x1, y1);
	 * the brush paint gets that box as width and height.
	 */
	@Override
	public final void drawLine(int x0, int y0, int x1, int y1) {
		RectF rect = new RectF(x0, y0, x1, y1);

		if (this.brushStyle.isFilled()) {
			Paint pb = this.brushStyle.paintFor(new Rectangle(x0, y0, x1 - x0, y1 - y0));
			canvas.drawOval(rect, pb);
		}
		if (this.penStyle.visible) {
			canvas.drawOval(rect, this.penStyle.getPaint());
		}

	}

	@Override
	public final void drawArc(int left, int top, int right, int bottom, double startAngle,
			double sweepAngle) {
		if (this.penStyle.visible) {
			float startA = (float) startAngle;
			// Android measures arc angles clockwise from three o'clock, and 180 is added, so a
			// start angle of 0 begins at nine o'clock; useCenter false draws only the open curve.
			canvas.drawArc(new RectF(left, top, right, bottom), startA + 180f, (float) sweepAngle,
					false, this.penStyle.getPaint());
		}
	}

	@Override
	public final void fillRectWith(int x, int y, ChartColor color) {

		// Sets a single pixel, using a fresh brush paint recoloured to the given color.
		Paint paint = this.brushStyle.newPaint();
		paint.setColor(color.getArgb());
		canvas.drawPoint(x, y, paint);

	}

	@Override
	public final void drawBitmap(int x, int y, BitmapCanvas bitmap) {
		// A BitmapCanvas without an Android bitmap draws nothing instead of failing.
		if (bitmap.bitmap != null)
			canvas.drawBitmap(bitmap.bitmap, x, y, null);
	}

	@Override
	protected final void drawTextAt(int x, int y, String text) {
		// Use format text font
		Paint paint = textStyle.toPaint((float) (chart.getFormat().getFontPercent() * 0.01));

		// Width is the ink width plus 2, but height is the font's recommended line spacing, not
		// the ink height; for a 40-pixel-wide text the width becomes 42.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		textSize2.width = textBounds.width() + 2;
		textSize2.height = paint.getFontMetricsInt(null);

		VerticalAlignment valign = getVerticalAlign();

		// The vertical alignment setting moves x here: MIDDLE shifts left by half the width (21
		// for width 42) and BOTTOM by the full width, so x ends up as the centre or right edge.
		if (valign == VerticalAlignment.MIDDLE)
			x -= textSize2.width / 2;
		else if (valign == VerticalAlignment.BOTTOM)
			x -= textSize2.width;

		// drawText places the baseline, so adding the line height minus 2 makes y act as the top
		// of the text.
		canvas.drawText(text, x, y + textSize2.height - 2, paint);
	}

	@Override
	public final void drawLabelScaled(int px, int py, String text, double angle) {
		// The save and restore keep the translation and rotation from leaking into later drawing;
		// rotating by minus the angle turns text counterclockwise for positive angles, since
		// Android rotates clockwise.
		canvas.save();
		canvas.translate(px, py);
		canvas.rotate(-((float) (angle)));
		drawTextCentered(0, 0, text);
		canvas.restore();
	}

	@Override
	public final void clipTo(com.talverex.teechart.Rectangle r) {

		// Fills the rectangle with the brush bitmap stretched over it when the brush has one,
		// otherwise with brush paint, then outlines it with the pen.
		Rect rect0 = new Rect(r.left, r.top, r.getRight(), r.getBottom());

		// Fill if brush style is set
		if (this.brushStyle.isFilled()) {
			BitmapCanvas bc = this.brushStyle.getBitmap();
			if (bc != null)
				canvas.drawBitmap(bc.bitmap, null, rect0, null);
			else {
				Paint pb = this.brushStyle.paintFor(r);
				canvas.drawRect(rect0, pb);
			}
		}
		// Only draw border if defined
		if (this.penStyle.visible) {
			Paint tempPaint3 = this.penStyle.getPaint();
			canvas.drawRect(rect0, tempPaint3);
		}
	}

	@Override
	public final void drawFlagged(Rectangle r, int transparency, boolean round) {

		Paint pb = this.getPen().newPaint();

		// Negative values fall back to 1
		if (transparency < 0)
			transparency = 1;

		// The transparency value becomes the blur radius of the shadow-like shape; for example 4
		// blurs its edge over about 4 pixels.
		BlurMaskFilter bmf = new BlurMaskFilter(transparency, BlurMaskFilter.Blur.NORMAL);

		// Assign to paint
		pb.setMaskFilter(bmf);

		if (round)
			canvas.drawOval(toRectF(r), pb);
		else
			canvas.drawRect(toRect(r), pb);

		// unset mask filter:
		pb.setMaskFilter(null);
	}

	@Override
	public final void fillBand(com.talverex.teechart.Rectangle r, int p0, int p1) {

		// p0 and p1 become the x and y corner radii of the rounded rectangle for both fill and
		// outline.
		RectF rf = toRectF(r);

		// Fill if brush style is set
		if (this.brushStyle.isFilled()) {
			Paint pb = this.brushStyle.paintFor(r);
			canvas.drawRoundRect(rf, (float) p0, (float) p1, pb);
		}
		// Only draw border if defined
		if (this.penStyle.visible) {
			Paint tempPaint3 = this.penStyle.getPaint();
			canvas.drawRoundRect(rf, (float) p0, (float) p1, tempPaint3);
		}
	}

	@Override
	public final void drawBitmapIn(Rectangle r, BitmapCanvas bitmap) {
		// A null source rectangle stretches the whole bitmap to fill r.
		canvas.drawBitmap(bitmap.bitmap, null, new Rect(r.left, r.top, r.getRight(), r.getBottom()),
				null);
	}

	@Override
	public final void clearArea(com.talverex.teechart.Rectangle r) {
		Path path0 = new Path();
		// The save is left open and the clip narrows to the ellipse inscribed in r, so later
		// drawing stays inside it until restore or flush pops the save.
		canvas.save();
		path0.addOval(toRectF(r), Path.Direction.CCW);
		canvas.clipPath(path0, Region.Op.INTERSECT);
	}

	/**
	 * Saves the matrix and rotates the canvas around the given position. flush() restores it.
	 */
	@Override
	public final void rotatePoint(Point position, double angle) {
		// canvas.save returns the depth before this save, which is what flush needs to undo it;
		// 360 minus the angle turns the canvas counterclockwise, so 90 becomes a 270-degree
		// clockwise turn.
		saveCount = canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.rotate((float) (360 - angle), position.x, position.y);
	}

	@Override
	protected final void drawLineStyled(ColorBrush m_Brush, Point left, Point right) {
		canvas.drawLine(left.x, left.y, right.x, right.y, m_Brush.getPaint());
	}

	@Override
	public final void measureString(Dimension2 text, Font font, String m_Value) {
		// Unlike drawTextAt, height here is the ink height plus 2, so text 40 by 12 pixels
		// measures 42 by 14; the font is scaled by the chart's font percent, 150 giving 1.5.
		font.toPaint((float) (chart.getFormat().getFontPercent() * 0.01)).getTextBounds(m_Value, 0,
				m_Value.length(), textBounds);
		text.width = textBounds.width() + 2;
		text.height = textBounds.height() + 2;
	}

	@Override
	public final void drawSeries(PointD[] points) {
		// Needs at least one point, since points[0] is read unchecked; filling closes the shape
		// implicitly while the pen outline stays open.
		Path path0 = new Path();

		PointD p0 = points[0];
		path0.moveTo((float) p0.x, (float) p0.y);

		for (int i = 1; i < points.length; i++) {
			PointD p = points[i];
			path0.lineTo((float) p.x, (float) p.y);
		}

		Paint pb = null;

		// Fill if brush style is set
		if (this.brushStyle.isFilled()) {
			pb = this.brushStyle.paintFor(points);
			canvas.drawPath(path0, pb);
		}

		// Only draw border if defined
		if (this.penStyle.visible) {
			Paint tempPaint4 = this.penStyle.getPaint();
			canvas.drawPath(path0, tempPaint4);
		}

	}

	@Override
	public final void drawSeriesAt(PointD[] points, int radius) {
		Paint paint = this.getPen().newPaint();
		paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
		drawSeries(points);
		paint.setMaskFilter(null);
	}

	@Override
	public final void flush() {
		// Returns the canvas to the depth recorded by the last rotatePoint, undoing that rotation
		// and any later saves.
		canvas.restoreToCount(saveCount);
	}

	@Override
	public final void clear() {
		// Pushes a save of matrix, clip and layer state without drawing anything; restore or flush
		// undoes it.
		canvas.save(Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG
				| Canvas.MATRIX_SAVE_FLAG);
	}

	@Override
	public final void setSize(int x, int y) {
		// Draws from the stored pen position to (x, y) and moves the pen there.
		canvas.drawLine(this.lastX, this.lastY, x, y, this.penStyle.getPaint());
		lastX = x;
		lastY = y;
	}

	/** Assign the state from the handle. */
	@Override
	public final void setTag(Object state) {

		// Anything that is not a Canvas is ignored, leaving the current canvas, possibly null, in
		// place.
		if (state instanceof Canvas)
			this.canvas = (Canvas) state;
	}

	@Override
	public final Object currentState() {
		return canvas;
	}

	@Override
	public final void fillBounds(Rectangle r) {
		// Narrows the clip to r without a save, so it lasts until a save made earlier is restored.
		canvas.clipRect(toRect(r), Region.Op.INTERSECT);
	}

	@Override
	public final void clipPath(Point[] points) {
		// Clips to the polygon through the points, closed implicitly; at least one point is
		// required.
		Path path0 = new Path();
		path0.moveTo(points[0].x, points[0].y);

		for (int i = 1; i < points.length; i++) {
			path0.lineTo(points[i].x, points[i].y);
		}

		canvas.clipPath(path0, Region.Op.INTERSECT);
	}

	// Draw a polygon with points
	@Override
	public final void drawPath(Point[] points) {

		// Reset is needed because this path field is shared by every drawPath call.
		path.reset();

		Point p0 = points[0];
		path.moveTo(p0.x, p0.y);

		for (int i = 1; i < points.length; i++) {
			Point p = points[i];
			path.lineTo(p.x, p.y);
		}

		Paint pb = null;

		// Fill if brush style is set
		if (this.brushStyle.isFilled()) {
			pb = this.brushStyle.paintFor(points);
			canvas.drawPath(path, pb);
		}

		// Only draw border if defined
		if (this.penStyle.visible) {
			Paint tempPaint4 = this.penStyle.getPaint();
			canvas.drawPath(path, tempPaint4);
		}
	}

	// Draw an open polyline through the points with the pen
	@Override
	public final void fillPath(Point[] points) {
		// Only the pen is used and its visible flag is not checked, so the polyline is stroked and
		// never filled.
		Path path0 = new Path();
		path0.moveTo(points[0].x, points[0].y);

		for (int i = 1; i < points.length; i++) {
			path0.lineTo(points[i].x, points[i].y);
		}

		canvas.drawPath(path0, this.penStyle.getPaint());
	}

	@Override
	public final void restore() {
		// A restore with nothing saved (an unclip when nothing is clipped) leaves the canvas as it is.
		if (canvas.getSaveCount() <= 1)
			return;
		canvas.restore();
	}
}
