/*
 * Draws bars laid edge to edge, each reaching halfway towards its neighbouring point's pixel.
 * setWidth builds every rectangle and chains it to the previous one through lastBarEnd, so
 * rectangles must be requested in index order starting at getFirstIndex2. setSelected fills that
 * rectangle, outlines it with the line pen as a stepped line whose direction depends on O, and
 * adds an emulated shadow line. hitTest rebuilds the same rectangles to find the bar under the
 * mouse, and the base value or the y axis end gives the bars their bottom.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Point;

public class MultiBarSeries extends ValueSeriesBase {
	/**
	 * End edge of the last rectangle setWidth produced; every non-first bar starts from it.
	 */
	protected transient int lastBarEnd;
	
	/**
	 * Optional pen for the emulated shadow line in setSelected; while it is null, no shadow is
	 * drawn.
	 */
	private ColorBrush shadow;
	/**
	 * Value the bars grow from while hasBase is set; otherwise they reach the y axis end pixel.
	 */
	private int baseValue;
	private boolean hasBase;
	
	/* Draws a line, clipped in depth when the chart is drawn in 3D */
	private void drawLine(int y, int x, int x1) {
		if (chart.getFormat().is3D()) {
			chart.getGraphics().clipRect(y, x, x1, getPenColour());
		} else {
			chart.getGraphics().lineSegment(y, x, x1);
		}
	}

	/* Draws a segment, filled in depth when the chart is drawn in 3D */
	private void drawSegment(int y, int x, int x1) {
		if (chart.getFormat().is3D()) {
			chart.getGraphics().fillEllipse(y, x, x1, getPenColour());
		} else {
			chart.getGraphics().lineTo(y, x, x1);
		}
	}

	/**
	 * Returns the position of the base value if one is set, or the end position of the vertical axis otherwise.
	 */
	private int getBaseCoord() {
		return hasBase ? getYIndexAt(baseValue) : getYAxis().endPixel;
	}

	/**
	 * Evaluates whether a specified mouse coordinates lies within one of the bars of the instance.
	 * 
	 * @return An integer value with the index of the bar element which contains the specified position, or the inherited result otherwise.
	 */
	@Override
	public final int hitTest(int x, int y) {
		int index;
		
		int result = super.hitTest(x, y);
		Rectangle r = Rectangle.EMPTY;
		
		// Needs a visible range and a chart. The mouse point is mapped through offsetAt once, and
		// the bars from firstVisible to aa inclusive are rebuilt in ascending order, which keeps
		// the lastBarEnd chain consistent. The first bar whose rectangle contains the point wins;
		// failing that, the inherited result is returned.
		if (firstVisible != -1 && aa != -1 && chart != null) {
			Point p = chart.getGraphics().offsetAt(x, y, getPenColour());
			
			for (index = firstVisible; index <= aa; index++) {
				r = setWidth(index);
				if (r.contains(p)) {
					return index;
				}
			}
		}

		return result;
	}

	@Override
	public final void resetPointRect(Dimensions b) {
		super.resetPointRect(b);
		
		// Adds half a cluster's pixel width to both margins, for example a 600 pixel axis with 10
		// clusters adds 30. With no clusters the division is skipped and nothing is added.
		int i = getClusterCount();

		if (i > 0) {
			i = getXAxis().pixelLength / getClusterCount() / 2;
		}
		b.width += i;
		b.height = i + b.height;
		// A visible line pen also adds its width to the height.
		if (this.getLinePen().visible) {
			b.height += this.getLinePen().width;
		}
	}

	/**
	 * Assigns the chart to the instance and to its brushes.
	 */
	@Override
	public final void setChart(ChartHost2 value) {
		super.setChart(value);
		if (shadow != null) {
			shadow.setChart(value);
		}
		if (brush != null) {
			brush.setChart(value);
		}
	}

	@Override
	public final void resetRect(Dimensions b) {
		super.resetRect(b);
		if (this.getLinePen().visible) {
			// A visible line pen widens the width by its own width.
			b.width += this.getLinePen().width;
		}
	}

	public MultiBarSeries() {
		this((byte) 0);
	}

	public MultiBarSeries(byte dummy) {
		// Starts with P cleared, a black line pen and no base value, so bars reach the y axis end.
		super(null);
		P = false;
		getLinePen().setColor(ChartColor.DEFAULT_BLACK);
		baseValue = 0;
		hasBase = false;
	}

	/**
	 * Draws the bar at the specified index.
	 * 
	 * @param index
	 */
	@Override
	public final void setSelected(int index) {
		Rectangle r;
		ChartColor c;

		r = setWidth(index);
		ChartCanvas g = (ChartCanvas) chart.getGraphics();
		int baseCoord = getBaseCoord();

		if (brush.isVisible()) {
			g.setPen(brush);
			c = getColourAt(index);

			// A positive brush transparency is applied to the point colour before filling.
			if (brush.getTransparency() > 0) {
				c = c.withTransparency(brush.getTransparency());
			}
			g.getPen().setColor(c);

			// Palette visibility is switched off only for the clipTo fill, then restored to its
			// previous value.
			boolean p = g.getPalette().visible;
			g.getPalette().setVisible(false);
			g.clipTo(r);
			g.getPalette().setVisible(p);
		}

		if (this.getLinePen().visible) {
			g.setStyle(getLinePen());

			// When O is set the outline is a stepped line. The first bar gets its left edge, and
			// every other bar gets a vertical connector from its top to the neighbouring bar's
			// top: the previous bar when H() holds, the next one otherwise. The horizontal top
			// follows, and the last bar gets its right edge.
			if (O) {
				if (index == getFirstIndex2()) {
					drawLine(r.left, r.getBottom(), r.top);
				} else {
					if (H()) {
						if (getYAxis().isInverted()) {
							drawLine(r.left, this.setRawHeight(index - 1), r.getBottom());
						} else {
							drawLine(r.left, r.top, this.setRawHeight(index - 1));
						}
					} else {
						drawLine(r.left, r.top, this.setRawHeight(index + 1));
					}
				}

				if (getYAxis().isInverted()) {
					drawSegment(r.left, r.getRight(), r.getBottom());
				} else if (getYStyle().values[index] >= baseValue) {
					if (r.getTop() < baseCoord) {
						drawSegment(r.left, r.getRight(), (int) (baseCoord - r.getHeight()));
					} else {
						drawSegment(r.left, r.getRight(), (int) (baseCoord + r.getHeight()));
					}
				}

				if (index == getLastIndex2()) {
					drawLine(r.getRight(), r.top, r.getBottom());
				}
			} else {
				// Without O, the roles of drawLine and drawSegment swap, so connectors run
				// horizontally between neighbouring bars' end pixels.
				if (index == getFirstIndex2()) {
					drawSegment(r.getLeft(), r.getRight(), r.getBottom());
				} else {
					if (H()) {
						if (getXAxis().isInverted()) {
							drawSegment(r.getLeft(), this.setHeight(index - 1), r.getBottom());
						} else {
							drawSegment(this.setHeight(index - 1), r.getRight(), r.getBottom());
						}
					} else {
						drawSegment(this.setHeight(index + 1), r.getRight(), r.getBottom());
					}
				}

				if (getXAxis().isInverted()) {
					drawLine(r.getLeft(), r.getTop(), r.getBottom());
				} else {
					drawLine(r.getRight(), r.getTop(), r.getBottom());
				}

				if (index == getLastIndex2()) {
					drawSegment(r.getLeft(), r.getRight(), r.getTop());
				}
			}
		}

		//emulate shadow drawing
		boolean d;
		// A shadow is drawn only for bars past the first in the chain's direction: later indices
		// when H() holds, earlier ones otherwise.
		if (H()) {
			d = index > getFirstIndex2();
		} else {
			d = index < getFirstIndex2();
		}
		if (d) {
			if (shadow != null) {
				if (shadow.visible) {
					int e;

					if (O) {
						if (H()) {
							e = this.setRawHeight(index - 1);
						} else {
							e = this.setRawHeight(index + 1);
						}

						// e is the neighbour's top pixel, limited by this bar's top (for example
						// top 120 and neighbour 150 give 150), and moved one pixel less when the
						// line pen is hidden.
						if (getYAxis().isInverted()) {
							e = Math.min(r.top, e);
						} else {
							e = Math.max(r.top, e);
						}

						if (!this.getLinePen().visible) {
							e--;
						}

						g.setStyle(shadow);
						drawLine(r.left, r.getBottom(), e);
					} else {
						if (H()) {
							e = this.setHeight(index - 1);
						} else {
							e = this.setHeight(index + 1);
						}
						
						// e is the neighbour's end pixel, taken as at least this bar's right edge
						// on an inverted axis or its left edge otherwise.
						if (getXAxis().isInverted()) {
							e = Math.max(r.getRight(), e);
						} else {
							e = Math.max(r.getLeft(), e);
						}

						if (!this.getLinePen().visible) {
							e--;
						}

						g.setStyle(shadow);
						drawSegment(r.getLeft(), e, r.getBottom());
					}
				}
			}
		}
	}


	/**
	 * Returns the current color that will be used to fill the bars of the instance.
     * @return The brush used by the bars of the instance.
	 */
	@Override
	public final Brush getDrawBrush() {
		return brush;
	}

	/**
	 * Calculates the bounds of the bar at the specified index.
	 */
	protected Rectangle setWidth(int index) {
		int padding, topRaw;
		double width, left;
		Rectangle r;

		Rectangle result = new Rectangle();

		// With no clusters an empty rectangle is returned and lastBarEnd is left unchanged.
		if (getClusterCount() > 0) {
			width = 0.0D;

			// half is half the pixel distance between neighbouring points; the first bar measures
			// towards the next point when H() holds. For example, a point at 160 with the previous
			// one at 100 gives 30.
			if (getClusterCount() > 1) {
				if (H()) {
					if (index == getFirstIndex2()) {
						width = (setHeight(index + 1) - setHeight(index)) / 2.0D;
					} else {
						width = (setHeight(index) - setHeight(index - 1)) / 2.0D;
					}
				} else {
					if (index == getFirstIndex2()) {
						width = (setHeight(index) - setHeight(index - 1)) / 2.0D;
					} else {
						width = (setHeight(index + 1) - setHeight(index)) / 2.0D;
					}
				}
			} else {
				// With a single cluster the half width is the whole axis length in pixels.
				width = getXAxis().pixelLength / getClusterCount();
			}

			// The first bar is centred on its point, for example point 100 and half 30 give left
			// 70 and width 60. Each later bar starts at lastBarEnd and ends half a gap past its
			// own point, so lastBarEnd 130, point 160 and half 30 give width 60.
			if (index == getFirstIndex2()) {
				if (H()) {
					left = setHeight(index) - width;
				}
				else {					
					left = setHeight(index) + width;
				}
				
				result.width = (int) Math.round(Math.abs(width * 2));
				result.left = (int) Math.round(left);
			} else {
				result.left = lastBarEnd;
				if (H()) {
					result.width = (int) Math.round(width + setHeight(index) - result.left);
				} else {
					result.width = (int) Math.round(setHeight(index) - width - result.left);
				}
			}

			lastBarEnd = result.getRight();
			topRaw = setRawHeight(index);
			result.top = topRaw;

			int height;
			// Height runs from the top to the base, or to the y axis start pixel when the axis is
			// inverted. A negative span is flipped, so top 250 and base 200 become top 200 and
			// height 50.
			if (getYAxis().isInverted()) {
				padding = getYAxis().startPixel - result.top;
			} else {
				padding = getBaseCoord() - result.top;
			}

			if (padding < 0) {
				result.top = result.top + padding;
				height = -padding;
			} else {
				height = padding;
			}
			result.height = height;

			// The rectangle is finally adjusted through the graphics' nextBounds before it is
			// returned.
			r = chart.getGraphics().nextBounds(result, getPenColour());
		} else {
			r = new Rectangle(0, 0, 0, 0);
		}

		return r;
	}
	
	protected final int getClusterCount() {
		// The axes' page size sets the cluster count, and zero falls back to the default cluster
		// count.
		int i = chart.getAxes().getPageSize();
		if (i == 0) {
			return getDefaultClusterCount();
		}
		return i;
	}

}
