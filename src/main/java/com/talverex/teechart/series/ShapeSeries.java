/*
 * Draws a series as connected segments between consecutive points, with optional area fill,
 * stacked steps, a 3D shadow band, a highlight pass and point markers. The per-index drawing
 * routine, setSelected, must be called in drawing order starting from the edge point. The edge
 * point is firstVisible when H() is true and aa otherwise. Each call converts the index to pixels
 * with setHeight and setRawHeight and draws from the stored previous position (lastX, lastY,
 * prevZ, lastColor) to the current one through drawSegment, then stores the current values for the
 * next call. hitTest walks the same points to find which one a pixel hits. resetRect and
 * resetPointRect widen the margins through adjustBounds.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.Dimensions;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.LabelAlign;

public class ShapeSeries extends StackedSeries {

	/**
	 * Only when true can hitTest match a pixel on the segment leading into a point after the first
	 * visible one.
	 */
	protected boolean enabled = true;
	/**
	 * When true, setSelected computes slope at the edge point, and drawSegment sets pen
	 * transparency 64 for stacked steps and for segments steeper than slope.
	 */
	protected boolean outlined = true;
	/**
	 * Turns on the extra passes in getLeft, the surface style in drawSeriesPoint, the 2D shaded
	 * line in drawSegment and the pen-width margins in adjustBounds.
	 */
	protected boolean shaded = true;

	/**
	 * Area brush whose colour, unless automatic, overrides the point colour in areaColor; the
	 * filled branch of drawSegment reads it directly, so it must be non-null whenever filled is
	 * true.
	 */
	protected com.talverex.teechart.drawing.Brush brush2;
	/**
	 * Outline pen for the filled area; drawSegment changes its colour for one segment and restores
	 * it afterwards.
	 */
	protected com.talverex.teechart.drawing.ColorBrush pen;
	protected boolean filled;

	/**
	 * When false and not filled, 3D segments take the marker colour instead of the area colour; in
	 * 2D shaded drawing, false together with a visible marker selects the marker colour.
	 */
	private boolean flat = true;
	/**
	 * For stacked drawing, picks the order of the two step pieces and which corner and stacked
	 * value bound the clipped area.
	 */
	private boolean reversed;

	/**
	 * Pixel depth of the 3D shadow band under unfilled segments; zero or less disables it.
	 */
	private int shadowHeight;

	/**
	 * Extra pen drawn under the normal line when visible; its width also feeds the margins in
	 * adjustBounds.
	 */
	private com.talverex.teechart.drawing.ColorBrush highlight;
	private boolean stacked;

	/**
	 * Pixel position of the previous point; it is the start of the next segment and is updated at
	 * the end of each setSelected and paintPoint call.
	 */
	private transient int lastY;
	private transient int lastX;
	/**
	 * Stacked value of the current point; it becomes prevZ after the segment is drawn.
	 */
	private transient int lastZ;
	/**
	 * Stacked value of the previous point, used as the base of the filled area's leading edge.
	 */
	private transient int prevZ;

	private boolean drawn = false;
	private ShapeSeries overlay;
	/**
	 * Colour of the previous point, used for markers placed at the previous position; init resets
	 * it to AUTOMATIC.
	 */
	private transient com.talverex.teechart.drawing.ChartColor lastColor;
	private transient com.talverex.teechart.drawing.ChartColor currentColor;
	/**
	 * Ratio of series 3D height to 3D width, computed at the edge point; a segment whose integer
	 * rise per pixel exceeds it gets the transparent outline.
	 */
	private transient double slope;

	private Point[] corners = new Point[4];

	/**
	 * True while drawing the point at the far end of the drawing order, which gets end caps and
	 * the final marker.
	 */
	private transient boolean isLast;

	/**
	 * Checks the point against the horizontal span from (rpy, ry) to (ry1, ry).
	 */
	private static boolean hitsHorizontalLine(Point p, int rpy, int ry, int ry1) {
		return com.talverex.teechart.maths.ChartUtils.isPointNear(p, rpy, ry, ry1, ry);
	}

	/**
	 * Checks the point against the vertical span from (rpx, ry) to (rpx, ry1).
	 */
	private static boolean hitsVerticalLine(Point p, int rpx, int ry, int ry1) {
		return com.talverex.teechart.maths.ChartUtils.isPointNear(p, rpx, ry, rpx, ry1);
	}

	public ShapeSeries() {
		this((byte) 0);
	}

	/**
	 * Passes 0 to the superclass whatever tag is given, then sets the line pen colour to
	 * DEFAULT_BLACK.
	 */
	public ShapeSeries(byte tag) {
		super((byte) 0);

		getLinePen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
		
	}

	@Override
	protected void getLeft() {

		// The shaded pass runs setHeight on both ends of the visible range and calls super.e with
		// G's maximum and minimum before any line is drawn.
		if (shaded) {
			setHeight(firstVisible);
			super.e(G.getMaximum());

			setHeight(aa);
			super.e(G.getMinimum());
		}
		
		if (highlight != null && highlight.visible) {

			// The marker colour is saved because setPenColor also recolours the brush, and it must
			// be put back after the highlight pass.
			final com.talverex.teechart.drawing.ChartColor tmpColor = getMarkerColour();
			setPenColor(highlight.getColor());
			final int lineWidth = this.linePen.width;
			final com.talverex.teechart.drawing.ColorBrush oldPen = this.linePen;
			this.linePen = highlight;
			// The highlight is widened past the normal line. For example, a line width of 2 and a
			// highlight width of 3 give 3 + 2 + 2 = 7.
			this.linePen.setWidth(highlight.width + lineWidth + 2);
			super.getLeft();
			this.linePen.setWidth(lineWidth);
			this.linePen = oldPen;
			setPenColor(tmpColor);
		}

		// The normal pass runs after the highlight pass, so it is drawn on top of it.
		super.getLeft();

	}

	/**
	 * Sets the painter's pen, style and palette for fill colour z; in antialiased mode z is
	 * replaced by DEFAULT_WHITE.
	 */
	private void drawFill(final com.talverex.teechart.drawing.Painter g, com.talverex.teechart.drawing.ChartColor z) {
		if (g.isAntialiased()) {
			z = com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE;
		}

		if (chart.getFormat().is3D()) {
			// In 3D the pen takes the series brush and uses either its bitmap or its hatch style
			// with colour z; in 2D the pen is hidden and only the palette colour is set.
			g.setPen(brush);
			if (brush.getBitmap() != null) {
				g.getPen().setBitmap(brush.getBitmap());
			} else {
				g.getPen().setStyle(brush.getHatchStyle());
				g.getPen().setColor(z);
			}
			g.setStyle(getLinePen());

			if (z.isNone()) {
				g.getPalette().setColor(z);
			}
		} else {
			g.getPen().setVisible(false);
			g.setStyle(getLinePen());
			g.getPalette().setColor(z);
		}
	}

	/**
	 * Draws a legend-style sample into rect: clipTo when fillRect is true, otherwise a horizontal
	 * line through the middle (top 10 and bottom 30 give y 20). The line width is taken from the
	 * layout when that value is not -1.
	 */
	private void drawSurface(final com.talverex.teechart.drawing.Painter g, final boolean fillRect,
			final com.talverex.teechart.drawing.ChartColor z, final com.talverex.teechart.Rectangle rect) {

		if (chart.getLegend().getLayout().isTransparent()) {
			drawFill(g, z);
		}

		if (fillRect) {
			g.clipTo(rect);
		} else {
			if (chart.getLegend().getLayout().a() != -1) {
				g.getPalette().setWidth(chart.getLegend().getLayout().a());
			}
			g.lineTo(rect.left, rect.getRight(), (rect.top + rect.getBottom()) / 2);
		}
	}

	@Override
	protected void drawSeriesPoint(final com.talverex.teechart.drawing.Painter g, final int index, final com.talverex.teechart.Rectangle rect) {

		final com.talverex.teechart.drawing.ChartColor z;
		// Index -1 has no point of its own, so it takes the marker colour.
		if (index == -1) {
			z = getMarkerColour();
		} else {
			z = getColourAt(index);
		}

		// When marks are visible, the marker is drawn over an optional line sample; shaded and
		// unfilled series get a surface sample; all other cases use the superclass sample.
		if (getMedianMarks().isVisible()) {

			if (shaded) {
				drawSurface(g, false, z, rect);
			}

			marker.drawInRect(g, z, rect, getLinePen().visible);
		} else if (shaded && !filled) {
			drawSurface(g, chart.getFormat().is3D(), z, rect);
		} else {
			super.drawSeriesPoint(g, index, rect);
		}

	}

	@Override
	public void setSelected(final int index) {

		final com.talverex.teechart.drawing.Painter g = chart.getGraphics();

		currentColor = getColourAt(index);

		// A skipped point in End mode is drawn in the marker colour instead of its own colour.
		if (isSkipped(index) && getMode() == LabelAlign.End) {
			currentColor = getMarkerColour();
		}

		int x = setHeight(index);
		int y = setRawHeight(index);

		g.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
		g.getPen().setColor(currentColor);

		// In Middle mode a skipped point reuses the previous position, so its segment has zero
		// length.
		if (isSkipped(index) && getMode() == LabelAlign.Middle) {
			x = lastX;
			y = lastY;
		}

		// In Start mode, when the previous point is skipped, the segment start moves to the
		// current point, so nothing is drawn across the gap.
		if (isSkipped(index - 1) && getMode() == LabelAlign.Start) {
			lastX = x;
			lastY = y;
		}

		lastZ = getStackedValue(index);

		// Index of the point where drawing starts, depending on draw order
		final int edge;
		// The end point is the opposite end of the range from the start edge, and isLast marks it.
		if (H()) {
			edge = firstVisible;
			isLast = index == aa;
		} else {
			edge = aa;
			isLast = index == firstVisible;
		}

		// No segment ends at the edge point from inside the drawing order; at most a lead-in
		// segment from index - 1 is drawn.
		if (index == edge) {

			if (outlined) {
				// A zero 3D width would divide by zero, so slope falls back to 1.0.
				if (chart.getSeriesWidth3D() != 0) {
					slope = chart.getSeriesHeight3D() / chart.getSeriesWidth3D();
				} else {
					slope = 1.0;
				}
			}

			// When the first visible point is not index 0, the previous position is seeded from
			// index - 1, so the segment entering the view is drawn.
			if (edge == firstVisible && index > 0) {
				if (filled) {
					lastX = setHeight(index - 1);
					lastY = setRawHeight(index - 1);
					prevZ = getStackedValue(index - 1);
				} else {
					final com.talverex.teechart.Rectangle rect = chart.getClipRect();

					// The start x is pinned to the clip edge on the side the axis starts from,
					// which is the right edge when the axis is inverted.
					lastX = getXAxis().isInverted() ? rect.getRight() : rect.left;

					final int startY;
					if (this.stacked) {
						startY = setRawHeight(index - 1);
					} else {
						// Interpolates the Y value at the left edge of the chart
						final double xValue = p(lastX);
						final int prev = index - 1;
						final double x0 = A.values[prev];
						final double dx = A.values[index] - x0;
						if (dx == 0.0) {
							startY = setRawHeight(prev);
						} else {
							final double y0 = B.values[prev];
							startY = getYAxis().getPixelForValue((xValue - x0) * (B.values[index] - y0) / dx + 1.0 * y0);
						}
					}
					lastY = startY;
				}

				// The lead-in is drawn with repaintNext false, so no neighbour marker is redrawn.
				if (!isSkipped(index - 1)) {
					drawSegment(false, index, x, y);
				}
			}

			if (isLast && marker.isVisible()) {
				drawMarkerAt(x, y, currentColor);
			}

		} else {
			drawSegment(true, index, x, y);
		}

		// drawSegment reads lastX and lastY as the segment start, so they may only be overwritten
		// after drawing.
		lastX = x;
		lastY = y;

		prevZ = lastZ;
		lastColor = currentColor;
	}

	@Override
	public final com.talverex.teechart.drawing.Brush getDrawBrush() {
		return brush;
	}

	/**
	 * Draws the segment from (lastX, lastY) to (x, y). It first handles a skipped point, then the
	 * 3D band, then either the area fill or the 2D shaded line, and finally the markers. Most
	 * paths end with a marker at (x, y) in colour fc.
	 */
	private void drawSegment(final boolean repaintNext, final int index, int x, int y) {

		final com.talverex.teechart.drawing.ChartCanvas canvas = (com.talverex.teechart.drawing.ChartCanvas) this.chart.getGraphics();

		com.talverex.teechart.drawing.ChartColor fc;

		// Entered only for a skipped point that either sits on the previous position or is drawn
		// in a mode other than End.
		if ((x == lastX && y == lastY || getMode() != LabelAlign.End) && isSkipped(index)) {

			if (!marker.isVisible()) {
				return;
			}

			// A skipped point on the previous position only redraws the previous marker in the
			// previous colour.
			if (x == lastX && y == lastY) {
				if (isSkipped(index)) {
					final int prevX = lastX;
					final int prevY = lastY;
					final com.talverex.teechart.drawing.ChartColor prevColor = lastColor;
					H();
					drawMarkerAt(prevX, prevY, prevColor);
					return;
				}
				fc = currentColor;
			} else {
				// For a moved skipped point, nothing is drawn when lastColor is DEFAULT_NONE;
				// otherwise the final marker goes on the previous position in the previous colour.
				if (!isSkipped(index) || lastColor == com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE) {
					return;
				}

				x = lastX;
				y = lastY;
				fc = lastColor;
				H();
			}

		} else {

			// The line pen colour and brush colour are saved here and restored at the end of this
			// branch, because the band is drawn with the area colour.
			if (chart.getFormat().is3D() && (filled || shaded)) {

				canvas.setStyle(getLinePen());
				canvas.setPen(brush);

				final com.talverex.teechart.drawing.ChartColor ct;
				if (!flat && !filled) {
					ct = getMarkerColour();
				} else {
					ct = areaColor(currentColor);
				}

				final com.talverex.teechart.drawing.ChartColor c = getLinePen().getColor();
				final com.talverex.teechart.drawing.ChartColor b = brush.getColor();

				brush.setColor(ct);

				final Point tmpNowPoint = new Point(x, y);
				final Point tmpPrevPoint = new Point(lastX, lastY);

				// A stacked step is drawn as two pieces whose order and anchor points depend on
				// reversed, O and H(). With outlined set, one piece uses transparency 64 and the
				// pen is then reset to ct.
				if (stacked) {
					if (reversed) {
						if (outlined) {
							canvas.getPen().setTransparency(64);
						}
						if (O) {
							if (H()) {
								canvas.strokeRoundRect(tmpPrevPoint.x, tmpPrevPoint.y, y, K, M);
							} else {
								canvas.strokeRoundRect(x, tmpPrevPoint.y, y, K, M);
							}
						} else {
							canvas.strokeArc(lastX, lastY, x, K, M);
						}

						if (outlined) {
							canvas.getPen().setColor(ct);
						}
						if (O) {
							if (H()) {
								canvas.strokeArc(tmpNowPoint.x, tmpNowPoint.y, lastX, K, M);
							} else {
								canvas.strokeArc(lastX, lastY, x, K, M);
							}
						} else {
							canvas.strokeRoundRect(x, tmpPrevPoint.y, y, K, M);
						}

					} else {
						if (O) {

							if (H()) {
								canvas.strokeArc(tmpPrevPoint.x, tmpPrevPoint.y, x, K, M);
							} else {
								canvas.strokeArc(tmpPrevPoint.x, y, x, K, M);
							}

						} else if (H()) {
							canvas.strokeRoundRect(lastX, tmpPrevPoint.y, y, K, M);
						} else {
							canvas.strokeRoundRect(x, tmpPrevPoint.y, y, K, M);
						}

						if (outlined) {
							canvas.getPen().setTransparency(64);
						}

						if (O) {
							if (H()) {
								canvas.strokeRoundRect(tmpNowPoint.x, tmpNowPoint.y, lastY, K, M);
							} else {
								canvas.strokeRoundRect(lastX, lastY, y, K, M);
							}
						} else if (H()) {
							canvas.strokeArc(lastX, y, x, K, M);
						} else {
							canvas.strokeArc(lastX, lastY, x, K, M);
						}

						if (outlined) {
							canvas.getPen().setColor(ct);
						}
					}
				} else {

					boolean skipLine = false;

					/**
					 * Draw shadow
					 */

					if (shadowHeight > 0 && !filled) {

						final int h = shadowHeight;

						final com.talverex.teechart.Axis p1a = new com.talverex.teechart.Axis(tmpNowPoint.x, tmpNowPoint.y, K);
						final com.talverex.teechart.Axis p1b = new com.talverex.teechart.Axis(tmpNowPoint.x, tmpNowPoint.y, M);

						final com.talverex.teechart.Axis p2a = new com.talverex.teechart.Axis(tmpNowPoint.x, tmpNowPoint.y + h, K);
						final com.talverex.teechart.Axis p2b = new com.talverex.teechart.Axis(tmpNowPoint.x, tmpNowPoint.y + h, M);

						final com.talverex.teechart.Axis p3a = new com.talverex.teechart.Axis(tmpPrevPoint.x, tmpPrevPoint.y, K);
						final com.talverex.teechart.Axis p3b = new com.talverex.teechart.Axis(tmpPrevPoint.x, tmpPrevPoint.y, M);

						final com.talverex.teechart.Axis p4a = new com.talverex.teechart.Axis(tmpPrevPoint.x, tmpPrevPoint.y + h, K);
						final com.talverex.teechart.Axis p4b = new com.talverex.teechart.Axis(tmpPrevPoint.x, tmpPrevPoint.y + h, M);

						final com.talverex.teechart.Axis[] rect = {p1b, p2b, p4b, p3b};
						final com.talverex.teechart.Axis[] top = {p4a, p4b, p2b, p2a};
						final com.talverex.teechart.Axis[] front = {p3a, p1a, p2a, p4a};
						final com.talverex.teechart.Axis[] side = {p3a, p1a, p1b, p3b};

						canvas.setPoints(top);
						canvas.setPoints(rect);
						canvas.setPoints(side);
						canvas.setPoints(front);

						// The last segment also closes the box's open end at the current point.
						if (isLast) {
							canvas.strokeRoundRect(tmpNowPoint.x, tmpNowPoint.y, tmpNowPoint.y + h, K, M);
						}

						// The shadow already covers the line
						skipLine = true;
					}

					boolean ol = outlined;

					/**
					 * [if]
					 * 
					 * Paints outline wider if slope of the line is sharper than
					 * previous line
					 */

					if (ol) {
						// Uses integer division. For example, a previous y of 100, a current y of
						// 40 and dx = 20 give 60 / 20 = 3, which exceeds a slope of 1.0, so
						// transparency 64 is set. Screen y grows downward, so only rising segments
						// qualify.
						final int tmpDX = tmpNowPoint.x - tmpPrevPoint.x;
						if (tmpDX != 0 && slope != 0.0
								&& ((tmpPrevPoint.y - tmpNowPoint.y) / tmpDX) > slope) {

							canvas.getPen().setTransparency(64);

							if (shadowHeight > 0 && !filled
									&& Math.abs(tmpNowPoint.y - tmpPrevPoint.y) > (shadowHeight + 1)) {

								tmpNowPoint.y = tmpNowPoint.y + shadowHeight;
								tmpPrevPoint.y = tmpPrevPoint.y + shadowHeight;
							}
						}
					}

					if (canvas.antialiased) {
						canvas.getPen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE);
					}

					// drawPlane runs only when no shadow box was drawn.
					if (!skipLine) {
						canvas.drawPlane(tmpNowPoint, tmpPrevPoint, K, M);
					}

					if (ol) {
						canvas.getPen().setColor(ct);
					}
				}

				brush.setColor(b);
				getLinePen().setColor(c);
			}

			if (filled) {
				final com.talverex.teechart.drawing.ChartColor ct = areaColor(currentColor);
				final com.talverex.teechart.drawing.ChartColor c = pen.getColor();

				if (pen.visible) {
					// A visible outline pen is recoloured only for reversed series, to a shade of
					// the area colour; an invisible pen takes the area colour itself.
					if (isReversed()) {
						pen.setColor(com.talverex.teechart.maths.ChartUtils.shadeColor(ct));
					}
				} else {
					pen.setColor(ct);
				}

				canvas.setStyle(pen);

				final com.talverex.teechart.drawing.Painter g = chart.getGraphics();

				// A brush2 with its own colour copies the series brush transparency, so the area
				// fades like the series.
				if (!brush2.getColor().isAutomatic()) {
					brush2.setTransparency(brush.getTransparency());
				}

				final com.talverex.teechart.ChartHost2 chart = this.chart;
				final com.talverex.teechart.drawing.Brush areaBrush = brush2;

				if (brush2.getColor().isAutomatic()) {
					getMarkerColour();
				} else {
					brush2.getColor();
				}

				chart.fillWith(ct, areaBrush);

				// The last point of a 3D area gets an end cap spanning from the point to its
				// stacked value lastZ.
				if (chart.getFormat().is3D() && isLast) {

					if (O) {
						g.strokeRoundRect(x, y, lastZ, getFillColour(), getShadowColour());
					} else {
						g.strokeArc(x, y, lastZ, getFillColour(), getShadowColour());
					}					
				}

				// Clip the area
				if (stacked) {

					final int top1;
					final int bottom1;

					// For example, with O true and not reversed, lastX 10, x 30, lastY 50 and
					// prevZ 80 give Rectangle(10, 50, 20, 30).
					if (reversed) {
						top1 = O ? y : x;
						bottom1 = lastZ;
					} else {
						top1 = O ? lastY : lastX;
						bottom1 = prevZ;
					}

					final com.talverex.teechart.Rectangle rect = O ? new com.talverex.teechart.Rectangle(lastX, top1, x
							- lastX, bottom1 - top1) : new com.talverex.teechart.Rectangle(bottom1, y, top1
							- bottom1 - 1, lastY - y);

					if (chart.getFormat().is3D()) {
						g.strokeBand(rect, getFillColour());
					} else {
						g.clipTo(rect);
					}

				} else {

					final Point p1;
					final Point p2;

					// Points p1 and p2 are the stacked bases under the previous and current
					// points. They are y values when O is true and x values otherwise, so the quad
					// p1, p3, p4, p2 runs from base to line and back.
					if (O) {
						p1 = new Point(lastX, prevZ);
						p2 = new Point(x, lastZ);
					} else {
						p1 = new Point(prevZ, lastY);
						p2 = new Point(lastZ, y);
					}

					final Point p3 = new Point(lastX, lastY);
					final Point p4 = new Point(x, y);

					if (chart.getFormat().is3D()) {

						// 3D

						g.drawQuad(p1, p3, p4, p2, K);

					} else if (brush != null && brush.isSolid()) {
						final Point[] points = { p1, p3, p4, p2 };

						g.fillPath(points);

						// The shape style spans the pixel positions of G's maximum and minimum
						// across the segment. The brush is hidden while the base edge is stroked
						// with pen, then shown again.
						final int start = e(G.getMaximum());
						final int end = e(G.getMinimum());

						final com.talverex.teechart.Rectangle rect = O ? new com.talverex.teechart.Rectangle(lastX, start,
								x, end) : new com.talverex.teechart.Rectangle(end, lastY, start, y);

						brush.getShapeStyle().apply(g, rect);
						g.restore();

						brush.setVisible(false);

						if (pen.visible) {
							if (O) {
								g.lineSegment(lastX, lastY, prevZ);
							} else {
								g.lineTo(prevZ, lastX, lastY);
							}
						}

						brush.setVisible(true);

					} else {

						g.drawPath(new Point[] { p1, p3, p4, p2 });

					}

					if (linePen.visible) {
						g.setStyle(getLinePen());
						g.drawRect(lastX, lastY, x, y, getFillColour());
					}
				}

				// Restores the pen colour saved before the area was drawn.
				pen.setColor(c);
			} else if (!chart.getFormat().is3D() && shaded && getLinePen().visible) {

				final com.talverex.teechart.drawing.ChartColor bColor = brush.getColor();
				final com.talverex.teechart.drawing.ChartColor b = getLinePen().getColor();

				// The marker colour is chosen only when the marker is visible and flat is false;
				// every other combination gives currentColor.
				final com.talverex.teechart.drawing.ChartColor t = isReversed() && !marker.isVisible() || flat && marker.isVisible()
						|| !marker.isVisible() ? currentColor : getMarkerColour();

				drawFill(canvas, t);

				if (stacked) {
					if (reversed) {
						canvas.lineSegment(lastX, lastY, y);
					} else {
						canvas.lineTo(lastX, x, lastY);
					}

					canvas.setSize(x, y);
				} else {
					canvas.fillRect(lastX, lastY, x, y);
				}

				brush.setColor(bColor);
				getLinePen().setColor(b);
			}

			// Neighbour and end markers are redrawn only for visible markers on ordinary segments,
			// because a segment can paint over the marker drawn before it.
			if (!marker.isVisible() || !repaintNext) {
				return;
			}

			// The neighbour index is index - 1 when H() is true and index + 1 otherwise, and it
			// must be in range.
			if (H() ? index > 0 : index < getDefaultClusterCount()) {

				final com.talverex.teechart.drawing.ChartColor lastSegmentColor;
				final int prevX;
				final int prevY;

				// When the neighbour is skipped, the colour comes from the nearest earlier
				// unskipped index. For example, at index 5 with 4 and 3 skipped, the search tries
				// 3 and then settles on 2. If every earlier index is skipped, the loop stops at
				// -1.
				if (isSkipped(H() ? index - 1 : index + 1)) {

					int prevIndex;
					if (H()) {
						prevIndex = index - 1;
					} else {
						prevIndex = index + 1;
					}
					prevIndex--;

					while (prevIndex >= 0 && isSkipped(prevIndex)) {
						prevIndex--;
					}

					lastSegmentColor = getColourAt(prevIndex);

					prevX = lastX;
					prevY = lastY;
				} else {
					prevX = lastX;
					prevY = lastY;

					lastSegmentColor = lastColor;
					H();
				}

				drawMarkerAt(prevX, prevY, lastSegmentColor);
			}

			// Only a non-skipped last point gets its own final marker; when H() is false, the
			// previous point is marked again as well.
			if (!isLast || isSkipped(index)) {
				return;
			}

			if (!H()) {
				drawMarkerAt(lastX, lastY, lastColor);
			}
			fc = currentColor;
		}

		drawMarkerAt(x, y, fc);
	}

	/**
	 * Grows dim to the room the series needs at the axis ends. It expands for marks, then takes
	 * the larger of that and the pen widths and J's margin size. For example, a stacked shaded
	 * line pen of width 3 lifts a 2 by 2 dim to width 3 and height 4.
	 */
	private void adjustBounds(final boolean hasMarks, final boolean isVertical, final Dimensions dim) {

		if (isVertical) {
			getMedianMarks().expandWidth(dim);
		} else {
			getMedianMarks().expandHeight(dim);
		}

		int rpx = dim.width;
		int ry = dim.height;

		if (shaded) {
			if (stacked) {
				rpx = Math.max(rpx, linePen.width);
				ry = Math.max(ry, linePen.width + 1);
			}

			if (highlight != null && highlight.visible) {
				rpx = Math.max(rpx, highlight.width);
				ry = Math.max(ry, highlight.width);
			}
		}

		if (J != null) {
			if (J.isVisible() && hasMarks) {
				if (O) {
					rpx = Math.max(rpx, J.getMarginSize());
				} else {
					ry = Math.max(ry, J.getMarginSize());
				}
			}

			if (J.isVisible() && hasMarks) {
				final int i = J.getMargin().getDistance()
						+ J.getMargin().getLength();
				if (O) {
					Math.max(ry, i);
				} else {
					Math.max(rpx, i);
				}
			}
		}
		// The room found is what the axes keep free at their start and end pixels.
		dim.width = rpx;
		dim.height = ry;
	}

	/**
	 * Maps the pixel into series space with offsetAt and tries the superclass first. It then walks
	 * firstVisible to aa, returning the first index whose mark, exact pixel, incoming segment or
	 * filled area contains the pixel, or the superclass result when none does.
	 */
	@Override
	public int hitTest(int x, int y) {
		if (chart != null) {
			final Point point = chart.getGraphics().offsetAt(x, y, getFillColour());
			x = point.x;
			y = point.y;
		}

		final int result = super.hitTest(x, y);
		int index;

		if (result == -1 && firstVisible >= 0 && aa >= 0) {
			final Point point = new Point(x, y);
			index = firstVisible;
			// prevX and prevY start at 0, but they are only read for points after firstVisible,
			// once a real previous point has been stored.
			int prevY = 0;
			int prevX = 0;

			while (index <= aa) {
				final int pointX = setHeight(index);
				final int pointY = setRawHeight(index);

				if (getMedianMarks().isVisible() && isNearPoint(index, pointX, pointY, x, y)) {
					b(index, x, y);
					return index;
				}

				// Segment tests vary by mode: in 3D the test is a parallelogram offset by the
				// series 3D size (point (100, 50) with size 10 by 8 gives corner (110, 42));
				// stacked series test two step lines; other series use nearness to the straight
				// segment. Filled series also test the area down to the stacked values.
				if (pointX == x && pointY == y || index > firstVisible && this.enabled && index > 0 && ((chart.getFormat().is3D()
						? com.talverex.teechart.drawing.ChartCanvas.isPointInPolygon(point,
						new Point[]{new Point(pointX, pointY), new Point(chart.getSeriesWidth3D() + pointX, pointY - chart.getSeriesHeight3D()),
						new Point(chart.getSeriesWidth3D() + prevX, prevY - chart.getSeriesHeight3D()), new Point(prevX, prevY)})
						: stacked
						? reversed
						? hitsVerticalLine(point, prevX, prevY, pointY) || hitsHorizontalLine(point, prevX, pointY, pointX)
						: hitsHorizontalLine(point, prevX, prevY, pointX) || hitsVerticalLine(point, pointX, prevY, pointY)
						: com.talverex.teechart.maths.ChartUtils.isPointNear(point, pointX, pointY, prevX, prevY)) || filled
						&& com.talverex.teechart.drawing.ChartCanvas.isPointInPolygon(point,
						new Point[]{new Point(prevX, prevY), new Point(pointX, pointY), new Point(pointX, getStackedValue(index)),
						new Point(prevX, getStackedValue(index - 1))}))) {
					return index;
				}

				int currentZ = lastZ;
				index++;
				prevY = pointY;
				prevX = pointX;
			}
		}

		index = result;
		return index;
	}

	@Override
	public final void paintPoint(final int index, final com.talverex.teechart.PointD p, final int size,
			final com.talverex.teechart.axes.Axis axis) {
		// Moves the current point along the axis to the range given in p, offset by half of size.
		// For example, size 7 gives 3, negated on a non-inverted vertical axis or an inverted
		// horizontal axis.
		int x = setHeight(index);
		int y = setRawHeight(index);
		int h = size / 2;

		if (!axis.isHorizontal() && !getYAxis().isInverted()) {
			h = -h;
		} else if (axis.isHorizontal() && getXAxis().isInverted()) {
			h = -h;
		}

		if (axis.isHorizontal()) {
			x = h + getXPosition(p.x);
		} else {
			y = h + getYIndexAt(p.y);
		}

		// When the previous value lies between p.x and p.y, the rectangle is painted in the
		// default colour; otherwise it uses the line pen and the point's colour.
		if (index > 0 && (axis.isHorizontal() && getXStyle().values[index - 1] >= p.x
				&& getXStyle().values[index - 1] <= p.y || !axis.isHorizontal() && getYStyle().values[index - 1] >= p.x
				&& getYStyle().values[index - 1] <= p.y)) {
			chart.getGraphics().getPalette().setColor(com.talverex.teechart.maths.ChartUtils.getDefaultColor());
		} else {
			chart.getGraphics().setStyle(getLinePen());
			chart.getGraphics().getPalette().setColor(getColourAt(index));
		}

		// Like setSelected, this paints from the stored previous position and then stores the
		// current one.
		chart.getGraphics().fillRect(lastX, lastY, x, y);

		if (getMedianMarks().isVisible()) {
			if (lastColor == com.talverex.teechart.maths.ChartUtils.getDefaultColor()) {
				if (!isDirect()) {
					final int prevX = lastX;
					final int prevY = lastY;
					final com.talverex.teechart.drawing.ChartColor prevColor = brush.getColor();
					H();
					drawMarkerAt(prevX, prevY, prevColor);
				}
			} else {
				final int prevX = lastX;
				final int prevY = lastY;
				final com.talverex.teechart.drawing.ChartColor prevColor = lastColor;
				H();
				drawMarkerAt(prevX, prevY, prevColor);
			}
		}

		lastX = x;
		lastY = y;
	}

	@Override
	public void setPenColor(final com.talverex.teechart.drawing.ChartColor color) {
		super.setPenColor(color);
		// Keeps the brush colour the same as the pen colour.
		brush.setColor(color);
	}

	@Override
	public final void resetRect(final Dimensions dim) {
		super.resetRect(dim);
		adjustBounds(O, false, dim);

		// An unfilled 3D series with a shadow needs at least the shadow depth in height. For
		// example, a shadow of 12 lifts a height of 8 to 12.
		if (shadowHeight > 0 && !filled && chart.getFormat().is3D() && shadowHeight > dim.height) {
			dim.height = shadowHeight;
		}
	}

	@Override
	public final void resetPointRect(final Dimensions dim) {
		super.resetPointRect(dim);
		// Marks count only when the series holds data; this is the vertical case, so the width is
		// expanded.
		adjustBounds(!isEmpty(), true, dim);
	}

	public final void setEnabled(final boolean v) {
		enabled = updateBoolean(enabled, v);
	}

	@Override
	public final void copyFrom(final SeriesBase source) {
		super.copyFrom(source);
		// Only another ShapeSeries contributes these settings; any other source copies just the
		// superclass state.
		if (source instanceof ShapeSeries) {
			final ShapeSeries src = (ShapeSeries) source;
			final boolean newStacked = src.stacked;
			stacked = updateBoolean(stacked, newStacked);
			setEnabled(src.enabled);
			final int newShadowHeight = src.shadowHeight;
			shadowHeight = updateInt(shadowHeight, newShadowHeight);
			if (src.brush2 != null) {
				brush2.assign(src.brush2);
			}
			if (src.pen != null) {
				pen.assign(src.pen);
			}

			getLinePen().assign(src.getLinePen());
		}
	}

	public final int getTransparency() {
		return brush.getTransparency();
	}

	@Override
	public void setChart(com.talverex.teechart.ChartHost2 chart) {
		super.setChart(chart);

		if (brush2 != null) {
			brush2.setChart(chart);
		}
		if (pen != null) {
			pen.setChart(chart);
		}
		if (highlight != null) {
			highlight.setChart(chart);
		}
		if (overlay != null) {
			overlay.setChart(chart);
		}
	}

	@Override
	protected final Object init() {
		// lastColor is reset before each init, so the first segment does not take a colour left
		// over from an earlier paint.
		lastColor = com.talverex.teechart.drawing.ChartColor.AUTOMATIC;
		return super.init();
	}
	
	/**
	 * Returns brush2's colour when E is false and brush2 has a non-automatic colour; otherwise it
	 * returns c unchanged.
	 */
	protected final com.talverex.teechart.drawing.ChartColor areaColor(final com.talverex.teechart.drawing.ChartColor c) {
		return !E && brush2 != null && !brush2.getColor().isAutomatic() ? brush2.getColor() : c;
	}

}
