/*
 * Places each point of a series stacked on the same-index values of the stackable series listed
 * before it on the chart, with the point's pixel position either clamped to the axis end or scaled
 * to a percentage of the column total. sumStackedValues walks the chart's series list, and
 * computeStackPosition turns that sum into a pixel via e(). setHeight, setRawHeight and
 * getStackedValue feed those positions into drawing, hit testing and selection. Value bounds
 * (getShadowWidth, getBounds) are widened to the tallest stack, or fixed at 100 for STACKED100.
 * One lazily created Pointer2 marker draws, sizes and hit-tests the points.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.MultiBars;
import com.talverex.teechart.series.SeriesHost;
import com.talverex.teechart.series.Dimensions;
import com.talverex.teechart.series.PointerStyle;
import com.talverex.teechart.series.StyleProvider2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.MarkPosition;
import com.talverex.teechart.series.Pointer2;
import com.talverex.teechart.series.LabelAlign;

public class StackedSeries extends ValueSeriesBase {
	/**
	 * When set, adjustStyle returns this provider's style in place of the marker's own; being
	 * transient, it is not serialized with the series.
	 */
	private transient StyleProvider2 styleOverride;
	protected Pointer2 marker;
	/**
	 * NONE and SIDE keep unstacked positions; STACKED sums values; any other mode goes through the
	 * percentage path in computeStackPosition.
	 */
	protected MultiBars stackMode;

	public StackedSeries() {
		this((byte) 0);
	}

	public StackedSeries(byte marker) {
		super(null);
		stackMode = MultiBars.NONE;
		// The pointer of every point; drawing reads it without the lazy getter.
		this.marker = new Pointer2(chart, this);
	}

	/**
	 * Sums the values at the index, with the sign of this series' value, of the stackable series before this one, or
	 * of all of them when getTotal is set.
	 */
	private double sumStackedValues(int start, boolean getTotal) {
		// The sign of this series' own value at the index picks what is summed: a negative value
		// sums only negative values, otherwise only positives, and zeros never add. With earlier
		// values 3, -2 and 5, an own value of 4 gives 8 and an own value of -1 gives -2.
		double value = G.values[start];
		double result = 0;
		for (int t = 0; t < chart.getSeriesCount(); t++) {
			SeriesBase series = chart.getSeries(t);
			// The chart's series order sets the stacking order, so a stack holds only the series
			// listed before this one unless the total is asked for.
			if (!getTotal && series == this)
				break;
			if (series.isActive())
				if (isStackable(series)) {
					// A series with too few values to reach this index adds nothing, so stacks of
					// unequal length do not fail.
					if (series.getDefaultClusterCount() > start) {
						double seriesValue = series.getValueAt(start);
						if (value < 0) {
							if (seriesValue < 0)
								result += seriesValue;
						} else if (seriesValue > 0)
							result += seriesValue;
					}
				}
		}
		return result;
	}

	/**
	 * Pixel position of the stacked value; other modes than bj.c scale it to a percentage of the total.
	 */
	private int computeStackPosition(int valueIndex, double shift) {
		int result;
		// The shift is the point's own value added on top of the sum below it, giving the top of
		// its segment.
		double value = sumStackedValues(valueIndex, false) + shift;
		// STACKED keeps the pixel no larger than getBaseSize(). Other modes scale to a share of
		// the total: below 30, shift 20, total 100 gives e(50). A zero total falls back to the
		// base size, which avoids a division by zero.
		if (stackMode == MultiBars.STACKED)
			result = Math.min(getBaseSize(), e(value));
		else {
			double total = sumStackedValues(valueIndex, true);
			result = (total != 0) ? e(value * 100 / total) : getBaseSize();
		}
		return result;
	}

	private int getBaseSize() {
		// isEmpty() picks the end pixel of the Y axis when true and of the X axis otherwise, the
		// same switch the rest of this class uses.
		return isEmpty() ? getYAxis().endPixel : getXAxis().endPixel;
	}

	@Override
	public int hitTest(int x, int y) {
		if (chart != null) {
			// The coordinates are first moved through the graphics' offsetAt so they match the
			// space in which the points were drawn.
			Point point = chart.getGraphics().offsetAt(x, y, getFillColour());
			x = point.x;
			y = point.y;
		}
		int result = super.hitTest(x, y);
		// When the base test misses, the scan runs backwards from aa down to firstVisible, so a
		// later point drawn on top wins where markers overlap; b is called with the hit before
		// returning.
		if (result == -1 && firstVisible >= 0 && aa >= 0) {
			for (int i = aa; i >= firstVisible; i--) {
				if (isNearPoint(i, setHeight(i), setRawHeight(i), x, y)) {
					b(i, x, y);
					return i;
				}
			}
		}
		return result;
	}

	protected final PointerStyle adjustStyle(PointerStyle aStyle) {
		PointerStyle provider;
		if (styleOverride != null)
			provider = styleOverride.getStyle();
		else
			provider = aStyle;
		return provider;
	}

	public final void drawMarkerAt(int x, int y, com.talverex.teechart.drawing.ChartColor aColor) {
		marker.prepare(chart.getGraphics(), aColor);
		// The marker's own color is used when it differs from getMarkerColour(), otherwise the
		// color passed in.
		com.talverex.teechart.drawing.ChartColor color = (marker.getColor() != getMarkerColour()) ? marker.getColor() : aColor;
		PointerStyle markerStyle = adjustStyle(marker.getStyle());
		marker.drawStyled(x, y, color, markerStyle);
	}

	@Override
	protected void layoutLabel(int index, String label, MarkPosition pos) {
		getAxes().angle = getFillColour();
		super.layoutLabel(index, label, isEmpty() ? getAxes().positionMargin(pos) : pos);
	}

	@Override
	protected void drawSeriesPoint(com.talverex.teechart.drawing.Painter canvas, int valueIndex, com.talverex.teechart.Rectangle pRect) {
		// With the marker visible, the point is drawn as a marker in the rectangle; an index of -1
		// has no point, so the series marker colour is used.
		if (getMedianMarks().isVisible()) {
			com.talverex.teechart.drawing.ChartColor color = (valueIndex == -1) ? getMarkerColour() : getColourAt(valueIndex);
			marker.drawInRect(canvas, color, pRect, false);
		} else
			super.drawSeriesPoint(canvas, valueIndex, pRect);
	}

	@Override
	public void resetPointRect(Dimensions pRect) {
		super.resetPointRect(pRect);
		getMedianMarks().expandWidth(pRect);
	}

	@Override
	public void setChart(com.talverex.teechart.ChartHost2 chartHost) {
		super.setChart(chartHost);
		if (marker != null)
			marker.setChart(chart);
	}

	public boolean isNearPoint(int valueIndex, int yPos, int yRawPos, int x, int y) {
		// The index is not used: a hit needs yPos within the marker width of x and yRawPos within
		// its height of y, both strictly. With width 4, yPos 100 and x 103 it hits; x 104 misses.
		if (marker == null)
			return false;
		else
			return ((Math.abs(yPos - x) < marker.getWidth())
					&& (Math.abs(yRawPos - y) < marker.getHeight()));
	}

	protected int getStackedValue(int valueIndex) {
		// Unstacked modes return an axis edge pixel, chosen by O and by whether that axis is
		// inverted.
		if (stackMode == MultiBars.NONE || stackMode == MultiBars.SIDE)
			if (O)
				return getYAxis().isInverted() ? getYAxis().startPixel : getYAxis().endPixel;
			else
				return getXAxis().isInverted() ? getXAxis().endPixel : getXAxis().startPixel;
		else
			return computeStackPosition(valueIndex, 0);
	}

	protected boolean isStackable(SeriesBase other) {
		// Only series that pass isSameClass join a stack.
		return isSameClass((SeriesHost) other);
	}

	@Override
	public void isShadowVisible() {
		if (stackMode == MultiBars.NONE)
			super.isShadowVisible();
		else
			F = chart.getIndex();
	}

	@Override
	public void resetRect(Dimensions pRect) {
		super.resetRect(pRect);
		getMedianMarks().expandHeight(pRect);
	}

	@Override
	public void copyFrom(SeriesBase series) {
		// The marker settings and stack mode are copied before super.copyFrom runs, and only from
		// another StackedSeries.
		if (series instanceof StackedSeries) {
			StackedSeries stackLine = (StackedSeries) series;
			if (stackLine.marker != null)
				getMedianMarks().copyFrom(stackLine.marker);
			stackMode = stackLine.stackMode;
		}
		super.copyFrom(series);
	}

	@Override
	public double getShadowWidth() {
		double shadowWidth;
		if (isEmpty()) {
			// In STACKED mode the bound is the largest stack height over all indices, never less
			// than the base value. For example, a sum below of 7 plus an own value of 5 lifts a
			// base of 10 to 12.
			if (stackMode == MultiBars.STACKED100)
				shadowWidth = 100;
			else {
				shadowWidth = super.getShadowWidth();
				if (stackMode == MultiBars.STACKED)
					for (int t = 0; t < getDefaultClusterCount(); t++)
						shadowWidth = Math.max(shadowWidth, sumStackedValues(t, false) + B.values[t]);
			}
		} else
			shadowWidth = super.getShadowWidth();
		return shadowWidth;
	}

	@Override
	public void setSelected(int valueIndex) {
		if (!isSkipped(valueIndex) || getMode() == LabelAlign.End)
			drawMarkerAt(setHeight(valueIndex), setRawHeight(valueIndex), getColourAt(valueIndex));
	}

	@Override
	public double isRenderable() {
		return (isEmpty() && stackMode == MultiBars.STACKED100) ? 0 : super.isRenderable();
	}

	@Override
	public double getBounds() {
		double result;
		if (O)
			result = super.getBounds();
		else
			if (stackMode == MultiBars.STACKED100)
				result = 100;
			else {
				result = super.getBounds();
				if (stackMode == MultiBars.STACKED)
					for (int t = 0; t < getDefaultClusterCount(); t++)
						result = Math.max(result, sumStackedValues(t, false) + getXStyle().values[t]);
			}
		return result;
	}

	@Override
	public final int setHeight(int valueIndex) {
		// Stacked modes shift by the own value from A, so the position marks the top of this
		// point's segment.
		return (isEmpty() || (stackMode == MultiBars.NONE || stackMode == MultiBars.SIDE)) ? super
				.setHeight(valueIndex) : computeStackPosition(valueIndex, A.values[valueIndex]);
	}

	@Override
	public double getShadow() {
		return (!isEmpty() && stackMode == MultiBars.STACKED100) ? 0 : super.getShadow();
	}

	@Override
	public final int setRawHeight(int valueIndex) {
		// The stacked path is taken only when isEmpty() is true and the mode stacks; it uses B for
		// the shift.
		return (isEmpty() && (stackMode != MultiBars.NONE && stackMode != MultiBars.SIDE)) ? computeStackPosition(
				valueIndex, B.values[valueIndex]) : super.setRawHeight(valueIndex);
	}

	public final Pointer2 getMedianMarks() {
		// Created on first use, so code that reaches the marker through this getter gets a
		// non-null one even after the field was cleared.
		if (marker == null)
			marker = new Pointer2(chart, this);
		return marker;
	}

}
