/*
 * Draws a bar series whose bars lie horizontally: each point fills a band barSize pixels tall,
 * running from an origin pixel on the x axis to the pixel returned by setHeight. setSelected
 * builds that rectangle, stores it in bounds and hands it to drawStyled, which shapes it by
 * ArrowKind style in either 2D or 3D, and isPointInBar hit-tests the same coordinates. The
 * BorderStyle held in style chooses how positions are computed, including stacked and percentage
 * layouts, so setHeight, setRawHeight, isRenderable and getShadowWidth all branch on it.
 * layoutLabel moves each mark relative to the bar before the inherited layout runs.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.FillMode;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class CandleSeries extends BarSeries2 {
	
	/**
	 * Shared set-up behind the public constructor: defaults are applied first, then the value
	 * ordering (H ascending, G unordered), then solid fill for the drawing info.
	 */
	private CandleSeries(byte dummy) {
		super();

		initDefaults();

		H.setOrder(ValueOrder.ASCENDING);	
		G.setOrder(ValueOrder.NONE);
		
		getDrawingInfo().setFillMode(FillMode.SOLID_MODE);
		
	}

	public CandleSeries() {
		this((byte) 0);
	}

	/**
	 * Renders the current point from this.bounds, which setSelected must assign first. x and x1
	 * are the bar ends, lower first, and y is the vertical midpoint of the band. 3D charts use the
	 * painter's solid primitives, 2D charts rectangles, paths and outlines, and drawRange runs
	 * afterwards for every style.
	 */
	private void drawStyled(int position, int x, int x1) {

		Painter painter = chart.getGraphics();
		applyBrush(this.currentColor);
		
		Rectangle r = this.bounds;
		// Midpoint of the band, for example top 40 and bottom 60 give 50, used as the tip of the
		// arrow paths and the axis of the bar-point shape.
		int y = (r.top + r.getBottom()) / 2;
		ArrowKind style = getStyle();
		if (chart.getFormat().is3D()) {

			if (style == ArrowKind.Zero) {
				painter.fillPolygon(x, r.top, x1, r.getBottom(), getFillColour(), getShadowColour(), enabled);
			} else if (style == ArrowKind.One) {
				painter.drawCube(false, x, r.top, x1, r.getBottom(), getFillColour(), getShadowColour(), enabled);
			} else if (style == ArrowKind.Two) {
				// Style Two passes x1 before x, the reverse of the argument order style One uses.
				painter.drawCube(false, x1, r.top, x, r.getBottom(), getFillColour(), getShadowColour(), enabled);
			} else if (style == ArrowKind.Three) {
				painter.drawBar(false, r, getFillColour(), getShadowColour(), enabled);
			} else if (style == ArrowKind.Four) {
				painter.clearBand(r, getPenColour());
			} else if (style == ArrowKind.Five) {
				painter.drawBarPoints(true, new Point(x, y), new Point(x1, y), r.height, r.height / 2, getPenColour());
			} else if (style == ArrowKind.Six) {
				painter.fillPolygon(x, r.top, x1, r.getBottom(), getFillColour(), getShadowColour(), enabled);
				// In 3D, style Six also draws a box when the chart format is boxed, using the two
				// corners projected through dragPoint.
				if (chart.getFormat().isBoxed()) {
					drawBox(position, painter.dragPoint(x, r.top, getFillColour()), painter.dragPoint(x1, r.getBottom(), getFillColour()));
				}
			} else if (style == ArrowKind.Seven) {
				// Style Seven is the only 3D branch that also passes barWidth to the painter.
				painter.drawBarDepth(false, r, getFillColour(), getShadowColour(), enabled, barWidth);
			}
		} else {
			// In 2D, styles Zero and Three both draw the plain rectangle.
			if ((style == ArrowKind.Zero) | (style == ArrowKind.Three)) {
				ChartColor save = this.currentColor;
				drawRectangle(r);
			} else if ((style == ArrowKind.One) | (style == ArrowKind.Seven)) {
				// Arrow pointing right: the base runs along x from top to bottom and the tip sits
				// at (x1, y).
				Point p[] = { new Point(x, r.top), new Point(x1, y), new Point(x, r.getBottom()) };
				painter.drawPath(p);
				
			} else if (style == ArrowKind.Two) {
				// Mirror of the path above: the base runs along x1 and the tip sits at (x, y).
				Point p[] = { new Point(x1, r.top), new Point(x, y), new Point(x1, r.getBottom()) };
				
				painter.drawPath(p);
			} else if (style == ArrowKind.Four) {
				painter.strokeBounds(r);
			} else if (style == ArrowKind.Five) {
				painter.drawBarPoints(true, new Point(x, y), new Point(x1, y), r.height, r.height / 2, getPenColour());
			} else if (style == ArrowKind.Six) {
				// In 2D, style Six draws through drawPosition with a rectangle rebuilt from x to
				// x1 across the band height.
				drawPosition(position, new Rectangle(x, r.top, x1 - x, r.height));
			}

		}
		drawRange(x, x1, style);

	}

	/**
	 * Tests whether p lies in the triangle drawn for the arrow styles: the base at start spans y
	 * to y + barSize and the tip at end sits halfway down. In 3D the three corners are projected
	 * with dragPoint and tested as a polygon. In 2D the canvas's vertical-triangle test receives
	 * the same bounds.
	 */
	private boolean isHitSegment(int start, int end, int y, Point p) {
		boolean result = false;
		Point[] bl = new Point[3];

		Painter g = this.chart.getGraphics();

		if (chart.getFormat().is3D()) {
			bl[0] = g.dragPoint(start, y, this.getFillColour());
			bl[1] = g.dragPoint(end, this.barSize / 2 + y, this.getPenColour());
			bl[2] = g.dragPoint(start, this.barSize + y, this.getFillColour());

			result = ChartCanvas.isPointInPolygon(p, bl);
		} else {
			result = ChartCanvas.isPointInVerticalTriangle(p, y, y + barSize, start, end);
		}

		return result;
	}

	/**
	 * For base style Four the whole band rectangle is tested. Any other base style checks only the
	 * x range, so the caller must already have checked that the point lies within y to y +
	 * barSize.
	 */
	private boolean isInBand(Point point, int start, int end, int y) {
		if (getBaseStyle() == ArrowKind.Four) {
			Rectangle r = Rectangle.fromLTRB(start, y, end, y + this.barSize);
			return ChartCanvas.isPointInBox(point, r);
		} else {
			return (point.x >= start) && (point.x <= end);
		}
	}

	/**
	 * Origin pixel of the bar at index, measured from the x axis start pixel. Hit testing,
	 * selection and label placement all use it as the bar's fixed end.
	 */
	private int formatDefaultLabel(int index) {
		return getOriginPosition(index, getXAxis().startPixel);
	}
	
	/**
	 * After the inherited drawing, styles Zero and Six are clipped to the full band and style Five
	 * to its middle half. In 3D, styles Zero and Six then get a top or bottom edge stroked,
	 * depending on orientation tests of projected corners.
	 */
	@Override
	protected final void drawSegment(int position, ArrowKind style) {

		super.drawSegment(position, style);
		
		if ((style == ArrowKind.Zero) | (style == ArrowKind.Six)) {
			chart.getGraphics().clipRect(position, getBounds3().getTop(), getBounds3().getBottom(), K);
		} else if (style == ArrowKind.Five) {
			// A quarter of the band height is trimmed from the top and from the bottom, so a 40
			// pixel band keeps its middle 20 pixels.
			int h = this.getBounds3().height / 4;
			chart.getGraphics().clipRect(position, getBounds3().getTop() + h, getBounds3().getBottom() - h, L);
		}

		if (chart.getFormat().is3D() && ((style == ArrowKind.Zero) | (style == ArrowKind.Six))) {

			// The top edge is stroked only when both left-turn tests pass. If the first test fails
			// the bottom edge is stroked instead, and if only the second fails nothing is drawn.
			if (ChartCanvas.isLeftTurn(chart.getGraphics().pointAt(getBounds3().getTop(), getBounds3().getLeft(), K),
					chart.getGraphics().pointAt(getBounds3().getTop(), getBounds3().getLeft(), M),
					chart.getGraphics().pointAt(getBounds3().getTop(), getBounds3().getRight(), M))) {

				if (ChartCanvas.isLeftTurn(chart.getGraphics().pointAt(getBounds3().getLeft(), getBounds3().getBottom(), K),
						chart.getGraphics().pointAt(getBounds3().getLeft(), getBounds3().getBottom(), M),
						chart.getGraphics().pointAt(getBounds3().getBottom(), getBounds3().getRight(), M))) {

					chart.getGraphics().strokeLine(position, getBounds3().getTop(), K, M);

				}
			} else {
				chart.getGraphics().strokeLine(position, getBounds3().getBottom(), K, M);
			}
		}
	}
	/**
	 * Adjusts the position where the components of a mark are drawn.
	 */
	@Override
	protected final void layoutLabel(int index, String point, MarkPosition pos) {
		// offset moves marks down by half the bar size, to the band's middle; margin is the axis
		// margin distance plus its length, for example 5 + 10 = 15.
		int offsetAxis = 0, offset = barSize / 2;
		int margin = getAxes().getMargin().getDistance() + getAxes().getMargin().getLength();
		
		if (!getPenStroke()) {

			// A mark that starts left of the bar origin belongs to a bar extending leftwards.
			// margin then turns negative and also covers the label width, for example 15 with
			// width 40 becomes -55, so the label sits on the left.
			boolean isCustom = pos.startPoint.x < formatDefaultLabel(index);
			
			if (isCustom) {
				margin = -margin - pos.width;
			}
			
			pos.labelPoint.x = pos.labelPoint.x + (pos.width / 2) + margin;
			
			pos.labelPoint.y = pos.labelPoint.y + (pos.height / 2) + offset;
			pos.endPoint.x = pos.endPoint.x + margin;
			pos.endPoint.y = pos.endPoint.y + offset;
			
			pos.startPoint.y = pos.startPoint.y + offset;
			
			if (isCustom) {
				pos.startPoint.x = pos.startPoint.x - getAxes().getMargin().getLength();
			} else {
				pos.startPoint.x = pos.startPoint.x + getAxes().getMargin().getLength();
			}
			
		} else {
			
			// With the pen stroke on, the margin brush is hidden and the label's x comes from the
			// label alignment instead of the bar end.
			getAxes().getMarginBrush().setVisible(false);
			pos.labelPoint.y = pos.labelPoint.y + offset + (pos.height / 2);
		
			int x = getXPosition(this.getXStyle().values[index]);
			
			Alignment alignment = getLabelAlignment();
			if (alignment == Alignment.Start) {
				pos.labelPoint.x = getXPosition(0.0) + 1;
			} else if (alignment == Alignment.Center) {
				pos.labelPoint.x = x / 2;
			} else if (alignment == Alignment.End) {
				// End alignment places the label left of the value pixel by the widest text plus
				// 1.2 font heights, rounded, so a font size of 10 subtracts 12 more pixels.
				pos.labelPoint.x = x - getAxes().maxTextWidth(index) - ChartUtils.round((getAxes().getFont().getSize() * 1.2));
			}
		}
		
		// The inherited layout runs last, so it sees the adjusted positions.
		super.layoutLabel(index, point, pos);
	}

	@Override
	public final void resetPointRect(Dimensions b) {
		super.resetPointRect(b);
		
		// i is the value of formatCustomLabel(-1), plus one pixel when positive, so 12 becomes 13
		// and 0 adds nothing.
		int i = formatCustomLabel(-1);
		if (i > 0)
			i++;
		
		// Width grows when the origin is automatic and the inherited getShadow value lies below
		// origin.
		if (autoOrigin && (super.getShadow() < origin)) {
			b.width = b.width + i;
		}
		
		// This also applies when the origin is fixed or the inherited getBounds value exceeds it,
		// so width can grow twice; an inverted x axis grows width, otherwise height grows.
		if (!autoOrigin || (super.getBounds() > origin)) {
			
			if (getXAxis().isInverted()) {
				b.width = b.width + i;
			} else {
				b.height = b.height + i;
			}
		}
	}

	@Override
	public final void resetRect(Dimensions b) {
		super.resetRect(b);
		// calcWidth runs after the inherited reset so it adjusts the dimensions that reset
		// produced.
		calcWidth(b);
	}

	@Override
	protected final boolean isPointInBar(int index, Point point) {
		boolean result = false;

		int y = setRawHeight(index);

		// In 2D the band's y range is a quick reject. In 3D the y check is left until the point
		// has been projected.
		if (chart.getFormat().is3D() || ((point.y >= y) && (point.y <= y + barSize))) {

			int x1 = setHeight(index);
			int x = formatDefaultLabel(index);

			int start, end;
			// The x ends are put in order, so bars extending either way are handled, for example x
			// 120 and x1 80 give start 80 and end 120.
			if (x >= x1) {
				end = x;
				start = x1;
			} else {
				end = x1;
				start = x;
			}

			ArrowKind bs = getBaseStyle();
			// The arrow styles use the triangle test, and style Two swaps the ends so its tip is
			// on the start side.
			if (bs == ArrowKind.Two) {
				result = isHitSegment(end, start, y, point);
			} else if ((bs == ArrowKind.One) | (bs == ArrowKind.Seven)) {
				result = isHitSegment(start, end, y, point);
			} else {

				if (chart.getFormat().is3D()) {

					int sx = point.x;
					int sy = point.y;

					// The projected coordinates are written back into point before the band checks
					// use them.
					Point p = chart.getGraphics().offsetAt(sx, sy, this.getFillColour());
					point.x = p.x;
					point.y = p.y;

					if ((point.y >= y) && (point.y <= y + barSize)) {
						result = isInBand(point, start, end, y);
					}
				} else {

					result = isInBand(point, start, end, y);
				}
			}
		}
		
		return result;
	}

	@Override
	public final void setSelected(int index) {
		super.setSelected(index);
		Rectangle r = new Rectangle();
		
		currentColor = getColourAt(index);

		if (currentColor != ChartColor.AUTOMATIC)
			r.top = setRawHeight(index);

		// At full width, each bar after the first stretches down to the previous bar's top so the
		// bars touch, for example previous top 100 and this top 70 give height 30; otherwise the
		// height is barSize + 1.
		if ((widthPercent == 100) && (index > 0)) {
			r.height = setRawHeight(index - 1) - r.top;
		} else {
			r.height = barSize + 1;
		}
		r.left = formatDefaultLabel(index);
		r.width = setHeight(index) - r.left;

		// With no visible border pen, the rectangle grows by one pixel on the side away from the
		// origin and one pixel in height.
		if (!this.getBorderPen().visible) {
			if (r.getRight() > r.left) {
				r.width = r.width + 1;
			} else {
				r.left = r.left + 1;
			}
			r.height = r.height + 1;
		}

		bounds = r;

		// Points whose G value is zero keep their bounds but are not drawn; drawStyled always
		// receives the lower x first.
		if (G.values[index] != 0.0) {
			if (r.getRight() > r.left) {
				drawStyled(index, r.left, r.getRight());
			} else {
				drawStyled(index, r.getRight(), r.left);
			}
		}
	}
	
	@Override
	public final double getBounds() {
		// Passes the inherited value through formatValue2 before returning it.
		return formatValue2(super.getBounds());
	}

	@Override
	public final double getShadow() {
		return formatMinimum(super.getShadow());
	}

	@Override
	public final double isRenderable() {
		// STYLE_5 takes its position from the chart's automatic position for this series.
		if (style == BorderStyle.STYLE_5) {
			return chart.getAutoPosition(this);
		} else {
			return super.isRenderable();
		}
	}
	
	@Override
	public final double getShadowWidth() {
		if (style == BorderStyle.STYLE_5) {
			return isRenderable();
		}
		else {
			if (style == BorderStyle.STYLE_4) {
				// STYLE_4 returns pointTotal plus the default cluster count minus one, for example
				// 10 and 3 give 12.
				return pointTotal + getDefaultClusterCount() - 1;
			}
			else {
				return super.getShadowWidth();
			}
		}
	}
	
	/**
	 * Pixel of the bar's value end. STYLE_0, STYLE_1 and STYLE_4 use the inherited result. The
	 * other styles add the stacked value below this point, then STYLE_2 and STYLE_5 plot the sum
	 * directly, while the remaining styles plot it as a percentage of the stacked total: value 30,
	 * stacked 20 and total 200 give 25. A zero total returns pixel 0.
	 */
	@Override
	public final int setHeight(int index) {
		int result = 0;

		if (style == BorderStyle.STYLE_0 || style == BorderStyle.STYLE_1 || style == BorderStyle.STYLE_4) {
			result = super.setHeight(index);
		} else {

			double vt = A.values[index] + getStackedValue(index, false);
			
			if ((style == BorderStyle.STYLE_2) || (style == BorderStyle.STYLE_5)) {
				result = getXPosition(vt);
			} else {
								
				double total = getStackedValue(index, true);
				
				if (total != 0) {
					result = getXPosition(vt * 100.0 / total);
				}
			}
		}

		return result;
	}

	/**
	 * Top pixel of the band, passed through offsetPosition in every case. STYLE_4 places the point
	 * at pointTotal + index on the y axis, and STYLE_5 places it at the isRenderable position;
	 * both are centred by half barSize.
	 */
	@Override
	public final int setRawHeight(int index) {
		int result = 0;

		if (style == BorderStyle.STYLE_4) {
			result = getYAxis().valueToPixelAuto(pointTotal + index) - (barSize / 2);
		} else if (style == BorderStyle.STYLE_5) {

			result = super.getYIndexAt(isRenderable()) - (barSize / 2);
		} else {

			int offset = super.setRawHeight(index);
							
			if (style == BorderStyle.STYLE_0) {
				result = offset - (barSize / 2);
			} else {

				// The remaining styles shift by stack position: with barSize 20, seriesCount 3 and
				// stackIndex 1 the shift is round(20 × (1.5 − 3)) = -30.
				result = offset + ChartUtils.round(barSize * (seriesCount * 0.5 - (seriesCount + 1 - stackIndex)));
				
			}
		}

		return offsetPosition(result);
	}
	
	@Override
	protected final boolean m(int index) {
		boolean result = true;

		if (style != BorderStyle.STYLE_0) {

			if ((style == BorderStyle.STYLE_0) | (style == BorderStyle.STYLE_4)) { 
				result = false;
			} else if ((style == BorderStyle.STYLE_2) | (style == BorderStyle.STYLE_5)) {
				boolean val = (G.values[index] >= 0);

				if (getXAxis().isInverted()) {
					if (val) {
						result = false;
					}
				} else {
					result = val;
				}
			} else {
				if (getXAxis().isInverted()) {
					result = false;
				}
			}
		}

		return result;
	}

	@Override
	protected final int getOffset(int index) {
		// Index -1 asks for the highest stack index; any other index gets the widest mark text for
		// that point.
		return (index == -1) ? maxStackIndex() : getAxes().maxTextWidth(index);

	}
}
