/*
 * Bar series that places itself among the active series of its own class on the chart, according
 * to its BorderStyle. getPen recounts those series into seriesCount, stackIndex, pointTotal and
 * groupCount. calcWidth turns those counts into a bar size, and getStackedValue gives the base
 * each bar rests on, which getPosition, formatLabel and formatValue2 use. STYLE_1 and STYLE_4 give
 * each series its own slot, STYLE_2 and STYLE_3 give each stack group one, and STYLE_0 and STYLE_5
 * share a single slot.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.ShapeStyle;
import com.talverex.teechart.maths.ChartUtils;

public class BarSeries2 extends SeriesBase {

	protected BorderStyle style;
	protected int widthPercent;
	protected boolean enabled;
	private Alignment labelPosition;

	private boolean clipped;
	protected boolean marked;

	private int clusterOffset;
	/**
	 * Percent of the bar-offset span that calcBarOffsets keeps; 0 skips the adjustment.
	 */
	private int gapPercent;

	private int stackGroup;

	private boolean sharedGroup;

	private boolean interpolate;

	protected Rectangle bounds;

	protected double origin;
	protected boolean autoOrigin;

	protected int seriesCount;
	protected int pointTotal;
	protected int stackIndex;
	protected int fixedSize;
	private int groupCount;
	protected int barWidth;

	protected int barSize;

	private int groupsSeen;
	/**
	 * Stack group ids that getPen has seen, in first-seen order; only the first groupsSeen entries
	 * are valid.
	 */
	private int[] groupIndexes;

	protected ChartColor clipRect;

	protected ColorBrush highlight;

	private transient StyleProvider styleOverride;

	private ArrowKind baseStyle;

	private ColorBrush labelDrawing;

	public BarSeries2() {
		super(null);

		widthPercent = 70;
		enabled = true;

		style = BorderStyle.STYLE_1;
		autoOrigin = true;
		marked = false;

		labelPosition = Alignment.End;

		clipped = true;

		baseStyle = ArrowKind.Zero;

		gapPercent = 100;

		sharedGroup = true;

		bounds = Rectangle.EMPTY;
		groupIndexes = new int[100];

		getAxes().setVisible(true);
		J.setEnabled(true);
		J.getMargin().setSize(20);

		R = false;
	}

	private ColorBrush getLabelDrawing() {
		if (labelDrawing == null)
			labelDrawing = new ColorBrush(chart,ChartColor.DEFAULT_BLACK, false);

		return labelDrawing;
	}

	private void setEnabled(boolean force) {
		super.calcVisibleRange();

		// widen the visible range over bars that are partly on screen
		if (O ? !getXAxis().noRange : !getYAxis().noRange) {
			while (aa < getDefaultClusterCount() - 1 &&
					isPointOnChart(aa + 1))
				aa++;

			// aa is then pushed across equal neighbouring H.values entries, and firstVisible is
			// moved the same way below, so such a run is never cut.
			while (aa >= 0 &&
					aa < getDefaultClusterCount() - 1 &&
					H.values[aa] == H.values[aa + 1])
				aa++;

			while (firstVisible > 0 && isPointOnChart(firstVisible - 1))
				firstVisible--;

			while (firstVisible > 0 &&
					H.values[firstVisible] == H.values[firstVisible - 1])
				firstVisible--;
		}

		// Only the outer call, with force true, walks the other same-class series. Each is
		// refreshed with force false, so it does not walk again, and its aa plus one is added
		// here.
		if (this.style == BorderStyle.STYLE_4 && force && chart != null)
			for (int t = 0; t < chart.getSeriesCount(); t++)
				if (chart.getSeries(t).getClass() == this.getClass() &&
						chart.getSeries(t) != this) {
					((BarSeries2) chart
							.getSeries(t)).setEnabled(false);
					aa = aa +
							chart.getSeries(t).aa + 1;
				}
	}

	private void formatDefaultLabel(int index) {
		ShapeStyle d = brush.getShapeStyle();

		// Interpolation blends the current fill toward clipRect by where the value lies between
		// min and the maximum, keeping alpha. Value 5, min 0 and max 10 give 0.5, so red 0 moving
		// toward 200 becomes 100.
		if (interpolate) {
			double min;

			if (autoOrigin)
				min = origin;
			else
				min = G.getMinimum();

			double ratio = (G.values[index] - min) /
					(G.getMaximum() - min);

			int r = d.getColor().getRed();
			int g = d.getColor().getGreen();
			int b = d.getColor().getBlue();

			d.setColor(ChartColor
					.fromArgb(
					d.getColor().getAlpha(),
					r + ChartUtils.round(ratio * (clipRect.getRed() -
							r)),
					g + ChartUtils.round(ratio * (clipRect.getGreen() -
							g)),
					b + ChartUtils.round(ratio * (clipRect.getBlue() -
							b))));

		} else
			d.setColor(this.clipRect);
	}

	public final ColorBrush getHighlightDrawing() {
		if (highlight == null)
			highlight = new ColorBrush(chart,ChartColor.DEFAULT_BLACK, (byte) 0);

		return highlight;
	}

	protected int getOffset(int index) {
		return 0;
	}

	public final Rectangle getBounds3() {
		return bounds;
	}

	protected final int getMidpoint() {
		return (bounds.getLeft() + bounds.getRight()) / 2;
	}

	protected final int getPosition(int index, int pos) {
		// STYLE_2 and STYLE_5 start at the stacked base. STYLE_3 starts at that base as a percent
		// of the group total, so 30 of 120 passes 25 to e, and a zero total gives pixel 0.
		// Otherwise autoOrigin maps origin, and pos is returned as is.
		double sum = getStackedValue(index, false);

		if (style == BorderStyle.STYLE_2 | style == BorderStyle.STYLE_5)
			return e(sum);

		else if (style == BorderStyle.STYLE_3) {
			double group = getStackedValue(index, true);
			return group == 0 ? 0 : e(100d * sum / group);
		} else if (autoOrigin)
			return e(sum);
		else
			return pos;
	}

	protected final ArrowKind getStyle() {
		return styleOverride != null
				? styleOverride.getKind() : baseStyle;
	}

	@Override
	public final void calcVisibleRange() {
		setEnabled(true);
	}

	public double getStackedValue(int index, boolean total) {
		double sum;

		// Sums same-index values from active same-class series in this stack group that have
		// enough points, counting only values of this bar's sign, so zeros never add. With total
		// false the walk stops at this series, giving the base below it; with total true it
		// includes all of them. Earlier values 3, -2 and 4 under a bar of 5 give 7.
		if (style == BorderStyle.STYLE_2 ||
				style == BorderStyle.STYLE_3) {
			double v = G.values[index];
			sum = 0.0d;

			if (chart != null) {
				for (int t = 0; t < chart.getSeriesCount(); t++) {
					SeriesHost cur = chart.getSeries(t);

					if (!total && cur == this)
						break;

					if (cur.isActive() && this.isSameClass(cur) &&
							cur.getDefaultClusterCount() > index &&
							((BarSeries2) cur).stackGroup ==
							this.stackGroup) {
						double val = cur.getValueAt(index);

						if (v < 0d) {
							if (val < 0d)
								sum += val;
						} else if (val > 0d)
							sum += val;
					}
				}
			}
		} else if (style == BorderStyle.STYLE_5) {
			// STYLE_5 stacks earlier points of this series by sign, with zeros counting as
			// non-negative: values 2, -1 and 3 give index 2 a base of 2.
			sum = 0d;

			if (G.values[index] >= 0d)
				for (int t = 0; t < index; t++) {
					if (G.values[t] >= 0d)
						sum += G.values[t];
				}
			else
				for (int t = 0; t < index; t++) {
					if (G.values[t] < 0d)
						sum += G.values[t];
				}
		} else
			sum = origin;

		return sum;
	}

	@Override
	public final int hitTest(int x, int y) {
		Point offset = new Point(x, y);

		if (chart != null) {
			offset = chart.getGraphics().offsetAt(offset.x,
					offset.y, getFillColour());
		}

		if (firstVisible >= 0 && aa >= 0) {
			offset = new Point(offset.x, offset.y);

			// Returns the first index from firstVisible to aa, capped at the last point, that
			// hitTest(int, Point) accepts; that method answers false in this class.
			for (int d = firstVisible; d <= Math.min(aa,
					getDefaultClusterCount() - 1); d++) {
				if (hitTest(d, offset)) {
					return d;
				}
			}
		}

		return -1;
	}

	protected boolean hitTest(int x, Point coord) {
		return false;
	}

	protected final double formatLabel(double label) {

		// Axis minimum: 0 for STYLE_3, otherwise the lowest stacked top for STYLE_2 and STYLE_5,
		// and never above origin under autoOrigin.
		if (style == BorderStyle.STYLE_3)
			label = 0d;
		else {
			if (style == BorderStyle.STYLE_2 || style ==
					BorderStyle.STYLE_5) {
				double sum;

				for (int t = 0; t < getDefaultClusterCount(); t++) {
					sum = getStackedValue(t, false) +
							G.values[t];

					if (sum < label)
						label = sum;
				}
			}

			if (autoOrigin && label > origin)
				label = origin;
		}

		return label;
	}

	protected final double formatValue2(double value) {

		// Axis maximum: 100 for STYLE_3, the sum of all values for STYLE_5, and the highest
		// stacked top for STYLE_2. Under autoOrigin a maximum below origin is raised to it.
		if (style == BorderStyle.STYLE_3) {
			value = 100d;
		} else {
			if (style == BorderStyle.STYLE_5) {
				value = G.getSum();
			} else if (style == BorderStyle.STYLE_2) {
				double sum;

				for (int t = 0; t < getDefaultClusterCount(); t++) {
					sum = getStackedValue(t, false) +
							G.values[t];

					if (sum > value) {
						value = sum;
					}
				}
			}

			if (autoOrigin && value < origin) {
				value = origin;
			}
		}

		return value;
	}

	protected final void drawRange(int a0, int a1, ArrowKind type) {
		if (getLabelDrawing().visible) {
			chart.getGraphics().setStyle(
					getLabelDrawing());
			Axis axis = getDrawAxis();

			for (int t = 0; t < axis.ticks.getCount(); t++) {
				if (axis.ticks.positions[t] > a0 &&
						axis.ticks.positions[t] < a1) {
					drawSegment(axis.ticks.positions[t],
							type);
				}
			}
		}
	}

	protected final void drawBar(int index, Rectangle rect) {
		formatDefaultLabel(index);
		brush.getShapeStyle().apply(chart.getGraphics(), rect);

		// highlight is read directly, not through getHighlightDrawing, so it must already exist;
		// when it is visible, the pen is hidden before drawRectangle.
		if (highlight.visible) {
			chart.getGraphics().getPen().setVisible(false);
			ChartColor color = this.clipRect;
			drawRectangle(bounds);
		}
	}

	protected final void drawBarCorners(int index, Point topLeft, Point bottomRight) {
		// keep the highlight pen inside the bar
		if (highlight.visible) {
			// The caller's points change in place: top-left moves in by one and bottom-right by
			// the pen width less one, so width 3 gives 2 and width 1 gives 0.
			topLeft.x++;
			topLeft.y++;
			int inset = ChartUtils.round(highlight.width) - 1;
			bottomRight.x -= inset;
			bottomRight.y -= inset;
		}

		formatDefaultLabel(index);
		brush.getShapeStyle().apply(chart.getGraphics(),
				Rectangle.fromLTRB(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y));
	}

	protected void drawSegment(int a, ArrowKind type) {
	}

	protected final void applyBrush(ChartColor t1) {

		this.chart.getGraphics().setStyle(highlight);

		if (t1.isNone())
			this.chart.getGraphics().getPalette().setColor(t1);

		if (brush.getColor().isAutomatic())
			brush.setColor(getMarkerColour());

		getMarkerColour();
		chart.fillWith(t1, brush);
	}

	@Override
	public final boolean H() {
		return style == BorderStyle.STYLE_5 ?
				!getDrawAxis().isInverted() :
				super.H();
	}

	@Override
	public final void isShadowVisible() {
		// Stacked styles copy aE() of the first active same-class series before this one into F,
		// so later series follow the first. With none earlier, a result of -1, or STYLE_0, the
		// inherited method runs.
		if (style != BorderStyle.STYLE_0) {
			int stack = -1;

			for (int t = 0; t < chart.getSeriesCount(); t++) {
				SeriesHost cur = chart.getSeries(t);

				if (!cur.isActive())
					continue;

				if (cur == this)
					break;

				if (this.isSameClass(cur)) {
					stack = cur.aE();
					break;
				}
			}

			if (stack == -1)
				super.isShadowVisible();
			else
				F = stack;
		} else {
			super.isShadowVisible();
		}
	}

	@Override
	protected void drawSeriesPoint(Painter g,
			int index, Rectangle bounds) {
		if (brush.getBitmap() != null)
			g.getPen().setBitmap(brush.getBitmap());

		super.drawSeriesPoint(g, index, bounds);
	}

	public final void drawRectangle(Rectangle rect) {
		int x0 = rect.left;
		int y0 = rect.top;
		int x1 = rect.getRight();
		int y1 = rect.getBottom();

		Painter chart = this.chart.getGraphics();

		if (brush.isVisible()) {
			// With a visible brush, a zero-width or zero-height rectangle is filled in the pen
			// colour. A rectangle thinner than the palette width takes the pen colour with the pen
			// hidden. The ellipse is drawn in every case.
			if (x1 == x0 || y0 == y1) {
				chart.getPalette().setColor(
						chart.getPen().getColor());
				chart.getPalette().setVisible(true);

				chart.fillRect(x0, y0, x1, y1);
			} else if (Math.abs(x1 - x0) <
					chart.getPalette().width ||
					Math.abs(y1 - y0) <
					chart.getPalette().width) {
				chart.getPalette().setColor(
						chart.getPen().getColor());
				chart.getPalette().setVisible(true);
				chart.getPen().setVisible(false);
			}
		}

		chart.drawEllipse(x0, y0, x1, y1);
	}

	@Override
	public void setChart(ChartHost2 chart) {
		super.setChart(chart);

		if (highlight != null)
			highlight.setChart(this.chart);

		if (brush != null)
			brush.setChart(this.chart);

		if (labelDrawing != null)
			labelDrawing.setChart(this.chart);

		if (this.chart != null) {
			for (int t = 0; t < this.chart.getSeriesCount(); t++) {
				SeriesBase cur = this.chart.getSeries(t);

				if (isSameClass(cur)) {
					style = ((BarSeries2) cur).style;
					sharedGroup	= ((BarSeries2) cur).sharedGroup;
					break;
				}
			}
		}
	}

	protected final void calcWidth(Dimensions sz) {
		int res;

		// A fixed size wins. Otherwise the axis length is split into groupCount slots, plus one
		// with sharedGroup, and the filled share is divided among the series: length 660, 10
		// points, 70 percent and 3 series give 60, then 42, then 14. Odd sizes go up by one.
		if (this.fixedSize != 0)
			barSize = this.fixedSize;
		else if (groupCount > 0) {
			Axis a = O ?
					this.getXAxis() :
					this.getYAxis();

			if (sharedGroup)
				groupCount++;

			barSize = ChartUtils.round(0.01d * widthPercent * (a.pixelLength / groupCount)) /
					Math.max(1, seriesCount);

			if (barSize % 2 == 1)
				barSize++;
		} else
			barSize = 0;

		res = barSize;

		// Both dimensions grow by one bar under STYLE_4, otherwise by one bar per series, halved
		// when groups are not shared.
		if (style != BorderStyle.STYLE_4)
			res *= seriesCount;

		if (!sharedGroup)
			res /= 2;

		sz.width = sz.width + res;
		sz.height = sz.height + res;
	}

	@Override
	public final void calcBarOffsets() {
		super.calcBarOffsets();

		// Each end moves inward by half the dropped percent: a span of 40 with gapPercent 50 moves
		// each end by 10.
		if (gapPercent != 0) {
			int old = getShadowColour() - this.getFillColour();
			int offset = (int) (old * (100 - gapPercent) * 0.005d);

			s(this.getFillColour() + offset);
			t(getShadowColour() - offset);
		}
	}

	protected Rectangle setWidth(int t1) {
		Rectangle result = ChartUtils.emptyRect();
		return result;
	}

	@Override
	protected final boolean isPointOnChart(int index) {
		Rectangle chart = this.chart.getClipRect();
		Rectangle point = setWidth(index);

		// Zero-size rectangles grow by one pixel up and left so that a line or a dot can still
		// intersect.
		if (chart.width == 0) {
			chart.left = chart.getLeft() - 1;
			chart.width++;
		}

		if (chart.height == 0) {
			chart.top = chart.getTop() - 1;
			chart.height++;
		}

		if (point.width == 0) {
			point.left = point.getLeft() - 1;
			point.width++;
		}

		if (point.height == 0) {
			point.top = point.getTop() - 1;
			point.height++;
		}

		return ChartUtils.intersects(chart, point);
	}

	@Override
	public void getPen() {
		super.getPen();

		// Every call recounts from scratch. groupCount stays -1 when no active series of this
		// class exists, which gives calcWidth a zero bar size.
		stackIndex = 1;
		pointTotal = 0;
		seriesCount = 0;

		groupCount = -1;

		groupsSeen = 0;

		boolean thisSeen = false;

		for (int t = 0; t < chart.getSeriesCount(); t++) {
			SeriesHost cur = chart.getSeries(t);

			if (cur.isActive() &&
					isSameClass(cur)) {
				// thisSeen is set first, so this series counts in seriesCount but not in
				// stackIndex or pointTotal: three STYLE_1 series with this one second give
				// seriesCount 3 and stackIndex 2.
				thisSeen = thisSeen | cur == this;
				int count = cur.getDefaultClusterCount();

				if (groupCount == -1 || count > groupCount)
					groupCount = count;

				if (style == BorderStyle.STYLE_0) {
					seriesCount = 1;
				} else if (style == BorderStyle.STYLE_1 |
						style == BorderStyle.STYLE_4) {
					seriesCount++;

					if (!thisSeen)
						stackIndex++;
				} else if (style == BorderStyle.STYLE_2 |
						style == BorderStyle.STYLE_3) {
					// Only a stack group not met before adds a slot; groups 0, 1, 0 give two.
					boolean newGroup = true;
					int group = ((BarSeries2) cur).stackGroup;

					for (int g = 0; g < groupsSeen; g++)
						if (groupIndexes[g] == group) {
							newGroup = false;
							break;
						}

					if (newGroup) {
						groupIndexes[groupsSeen] = group;
						groupsSeen++;
						seriesCount++;
						if (!thisSeen)
							stackIndex++;
					}
				} else if (style == BorderStyle.STYLE_5) {
					seriesCount = 1;
				}

				if (!thisSeen)
					pointTotal += count;
			}

			// This runs after each series, so stackIndex ends as the one-based position of this
			// series' group among those seen; with no groups seen it is left untouched.
			for (int g = 0; g < groupsSeen; g++)
				if (groupIndexes[g] == this.stackGroup) {
					this.stackIndex = g + 1;
					break;
				}

			if (this.chart.getAxes().getPageSize() > 0)
				groupCount = this.chart.getAxes().getPageSize();
		}
	}

	@Override
	protected int getPenFill() {
		// Returns the point count of the first other bar series with points, or 6 when none
		// qualifies or the chart has only one series.
		if (chart != null && chart.getSeriesCount() > 1) {
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				SeriesHost next = chart.getSeries(t);

				if (next != this && next instanceof BarSeries2 &&
						next.getDefaultClusterCount() > 0)
					return next.getDefaultClusterCount();
			}
		}

		return 6;
	}

	@Override
	protected final int i_() {
		setEnabled(false);
		return aa;
	}

	@Override
	public final Brush getDrawBrush() {
		return brush;
	}

	protected final int offsetPosition(int p) {
		if (clusterOffset != 0)
			p += ChartUtils.round(clusterOffset * barSize * 0.01d);

		return p;
	}

	public final boolean getPenStroke() {
		return marked;
	}

	protected final int formatCustomLabel(int offset) {
		// The argument only indexes getOffset, which returns 0 here. The result is the margin plus
		// twice the label width when the label shows, or 0 with no points or hidden axes.
		if (getDefaultClusterCount() > 0 && getAxes().isVisible()) {
			chart.getGraphics().setPen(getAxes().getPen());
			offset = getAxes().getMarginSize() + getOffset(offset);

			if (getAxes().getLabel().visible)
				offset += ChartUtils.round(
						getAxes().getLabel().width * 2);
		} else
			offset = 0;

		return offset;
	}

	public final Alignment isHidden() {
		return labelPosition;
	}

	public final ShapeStyle getDrawingInfo() {
		return brush.getShapeStyle();
	}

	public final double getOrigin() {
		return origin;
	}

	public final boolean isClipped() {
		return clipped;
	}

	public final ArrowKind getBaseStyle() {
		return baseStyle;
	}

	public final BorderStyle getStyleType() {
		return style;
	}
}
