/*
 * Hit-tests and draws single points that each carry open, high, low and close values, in one of
 * four ErrorBarStyle shapes chosen by errorStyle. colorFor picks a point's color, hitTestPoint
 * scans the visible index range for the first shape near the mouse, and setSelected paints one
 * point. In CONNECTED style both methods join each point to the one before through the shared
 * lastPoint field, so points must be visited in order from the starting index. For that style
 * getShadowWidth and isRenderable report the maximum and minimum close value instead of the base
 * results.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class ErrorBarSeries3 extends CandleSeries2 {

	/**
	 * Used by colorFor only when a point keeps the marker colour: upColor when open is above
	 * close, downColor when below.
	 */
	private ChartColor downColor = ChartColor.DEFAULT_WHITE;
	private ChartColor upColor = ChartColor.DEFAULT_RED;

	/**
	 * Split by the hit and draw code into w2 = barWidth / 2 left of x and w1 = barWidth - w2 right
	 * of it, so an odd width puts the extra pixel on the right: 5 gives 2 and 3.
	 */
	private int barWidth = 4;
	private ErrorBarStyle errorStyle = ErrorBarStyle.BARS;

	private boolean leftCap = true;
	private boolean rightCap = true;

	/**
	 * Screen position of the previous point in CONNECTED style, kept between loop iterations and
	 * between setSelected calls.
	 */
	private transient Point lastPoint;

	/**
	 * Constructs a new ErrorBarSeries3 object.
	 */
	private ErrorBarSeries3() {
		super();
		getMedianMarks().toggleThreeD();
	}

	private ChartColor colorFor(int index) {
		ChartColor result = getColourAt(index);

		if (result == getMarkerColour()) {

			// Choose color for this point

			if (openSeries.values[index] > getYStyle().values[index])
				result = upColor;
			else if (openSeries.values[index] < getYStyle().values[index])
				result = downColor;
			else { // open = close
				// With no earlier point to compare, a flat first point takes downColor.
				if (index == 0)
					result = downColor;
				else {
					// A flat point compares its close with the previous close: a drop (previous 7,
					// current 4) gives upColor, a rise gives downColor, and a tie reuses the color
					// getColourAt gives the previous point.
					if (getYStyle().values[index - 1] > getYStyle().values[index])
						result = upColor;
					else if (getYStyle().values[index - 1] < getYStyle().values[index])
						result = downColor;
					else {
						// default to previous point color
						result = getColourAt(index - 1);
					}
				}
			}
		}
		return result;
	}

	@Override
	public final int hitTest(int x, int y) {
		return hitTestPoint(new Point(x, y));
	}

	@Override
	public final int hitTestPoint(Point point) {
		// When firstVisible or aa is negative, -1 is returned without testing any point.
		if (firstVisible >= 0 && aa >= 0) {
			int hit = -1;

			if (chart != null) {
				Painter graphics = chart.getGraphics();
				graphics.offsetAt(point.x, point.y, K);
			}

			for (int t = firstVisible; t <= aa; t++) {
				boolean contains = false;

				int x = getXPosition(getXStyle().values[t]);
				int open = getYIndexAt(openSeries.values[t]);
				int high = getYIndexAt(highSeries.values[t]);
				int low = getYIndexAt(lowSeries.values[t]);
				int close = getYIndexAt(getYStyle().values[t]);
				int w2 = barWidth / 2;
				int w1 = barWidth - w2;

				Point tmp = new Point();

				if (errorStyle == ErrorBarStyle.BARS || errorStyle == ErrorBarStyle.BOXES) {

					if (chart.getFormat().is3D() && getMedianMarks().isThreeD()) {

						if (close > open)
							ChartUtils.swap();

						if (errorStyle == ErrorBarStyle.BARS
								&& (ChartCanvas.isPointNearSegment(point, x, open, x, low, 3)
										|| ChartCanvas.isPointNearSegment(point, x, close, x, high, 3)))
							contains = true;

						else {
							Rectangle r = Rectangle.fromLTRB(x - w2, close, x + w1, open);
							if (r.contains(point))
								contains = true;
						}
					} else if (errorStyle == ErrorBarStyle.BARS && ChartCanvas.isPointNearSegment(point, x, low, x, high, 3))
						contains = true;
					else {
						// A flat box (open equal to close) is given one pixel of height so the
						// rectangle test can still match.
						if (open == close)
							close--;

						if (chart.getFormat().is3D()) {
							Rectangle r = Rectangle.fromLTRB(x - w2, open, x + w1, close);
							if (r.contains(point))
								contains = true;
						} else {
							// No axes: shrink by one pixel when the pen is hidden

							if (!getMedianMarks().getShadowPen().visible) {
								if (open < close)
									open--;
								else
									close--;
							}
							// The right edge reaches x + w1 + 1, the same extent setSelected
							// passes to drawEllipse in 2D.
							Rectangle r = Rectangle.fromLTRB(x - w2, open, x + w1 + 1, close);
							if (r.contains(point))
								contains = true;
						}
					}
				} else if (errorStyle == ErrorBarStyle.CONNECTED) {
					// Tests the segment from the previous visible point to this one; the first
					// visible index has no predecessor and is skipped.
					int tmpFirstVisible = firstVisible;

					tmp.x = x;
					tmp.y = close;
					contains = false;
					if (t != tmpFirstVisible)
						if (ChartCanvas.isPointNearSegment(point, lastPoint.x, lastPoint.y, tmp.x, tmp.y, 3))
							contains = true;
					// Stored even when nothing was hit, so the next index tests the segment that
					// ends here.
					lastPoint = tmp;
				} else if (ChartCanvas.isPointNearSegment(point, x, low, x, high, 3) || leftCap && ChartCanvas.isPointNearSegment(point, x, open, x - w2 - 1, open, 3)
						|| rightCap && ChartCanvas.isPointNearSegment(point, x, close, x + w1 + 1, close, 3)) {
					// The remaining style tests the vertical low-to-high line within 3 pixels,
					// plus each enabled cap: the left cap at the open level out to x - w2 - 1, the
					// right cap at close out to x + w1 + 1.
					contains = true;
				}

				// The scan runs from firstVisible upward and stops at the first match, so
				// overlapping shapes report the lowest index.
				if (contains) {
					hit = t;
					break;
				}
			}

			return hit;

		} else
			return -1;
	}

	@Override
	public final double getShadowWidth() {
		if (errorStyle == ErrorBarStyle.CONNECTED)
			return getYStyle().getMaximum();
		else
			return super.getShadowWidth();
	}

	@Override
	public final void setSelected(int index) {
		// Skipped points draw nothing and leave lastPoint unchanged.
		if (isSkipped(index))
			return;

		marker.setStyle(PointerStyle.Shape0);

		Point current;
		Painter painter = chart.getGraphics();
		marker.prepare(painter, ChartColor.AUTOMATIC);

		int x = getXPosition(getXStyle().values[index]);
		int open = getYIndexAt(openSeries.values[index]);
		int high = getYIndexAt(highSeries.values[index]);
		int low = getYIndexAt(lowSeries.values[index]);
		int close = getYIndexAt(getYStyle().values[index]);
		int w2 = barWidth / 2;
		int w1 = barWidth - w2;
		int max;
		int min;

		if (errorStyle == ErrorBarStyle.BARS || errorStyle == ErrorBarStyle.BOXES) {

			if (chart.getFormat().is3D() && marker.isThreeD()) {

				if (close > open) {
					max = close;
					min = open;
				} else {
					max = open;
					min = close;
				}

				if (errorStyle == ErrorBarStyle.BARS)
					painter.clipRect(x, max, low, getPenColour());

				painter.getPen().setColor(colorFor(index));

				if (open == close)
					painter.getPalette().setColor(colorFor(index));

				if (getTransparency() > 0)
					painter.getPen().setTransparency(getTransparency());

				painter.fillPolygon(x - w2, min, x + w1, max, getFillColour(), getShadowColour(), marker.hasShadow());

				if (errorStyle == ErrorBarStyle.BARS)
					painter.clipRect(x, min, high, getPenColour());

			} else {
				if (errorStyle == ErrorBarStyle.BARS) {
					if (chart.getFormat().is3D())
						painter.clipRect(x, low, high, getPenColour());
					else
						painter.lineSegment(x, low, high);
				}

				if (open == close)
					close--; // never zero

				painter.getPen().setColor(colorFor(index));

				if (getTransparency() > 0)
					painter.getPen().setTransparency(getTransparency());

				if (chart.getFormat().is3D()) {
					painter.clearBand(new Rectangle(x - w2, open, w2 + w1, close - open), getPenColour());
				} else {
					// No axes: shrink by one pixel when the pen is hidden

					if (!marker.getShadowPen().visible) {
						if (open < close)
							open--;
						else
							--close;
					}

					painter.drawEllipse(x - w2, open, x + w1 + 1, close);
				}
			}
		} else if (errorStyle == ErrorBarStyle.LINES) {
			painter.setStyle(marker.getShadowPen());
			painter.getPalette().setColor(colorFor(index));

			if (chart.getFormat().is3D()) {
				painter.clipRect(x, low, high, getPenColour());
				if (leftCap)
					painter.fillEllipse(x, x - w2 - 1, open, getPenColour());
				if (rightCap)
					painter.fillEllipse(x, x + w1 + 1, close, getPenColour());
			} else {
				painter.lineSegment(x, low, high);
				if (leftCap)
					painter.lineTo(x, x - w2 - 1, open);
				if (rightCap)
					painter.lineTo(x, x + w1 + 1, close);

			}
		} else {
			current = new Point(x, close);

			// The CONNECTED line starts at firstVisible or aa depending on H(); that index draws
			// no segment and only seeds lastPoint.
			int tmpFirstVisible = (H() ? firstVisible : aa);

			if (index != tmpFirstVisible)
				if (!isSkipped(index)) {
					painter.setStyle(getMedianMarks().getShadowPen());
					painter.getPalette().setColor(colorFor(index));

					if (chart.getFormat().is3D())
						painter.drawLineWidth(lastPoint, current, getPenColour());
					else
						painter.drawSegment(lastPoint, current);

				}

			lastPoint = current;
		}
	}

	@Override
	public final double isRenderable() {
		// Like getShadowWidth, CONNECTED style reports the lowest close value here.
		if (errorStyle == ErrorBarStyle.CONNECTED)
			return getYStyle().getMinimum();
		else
			return super.isRenderable();
	}
}
