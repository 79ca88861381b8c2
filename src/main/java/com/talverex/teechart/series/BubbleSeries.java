package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

/**
 * Bubble Series.
 * <p>
 * Similar to a point series but adding another dimension of data: the radius
 * of each bubble.
 * </p>
 */
public class BubbleSeries extends FillSeries {
	/**
	 * When true, isNearPoint and setSelected take the bubble width from the Y axis as well as the
	 * height; when false, the width comes from the X axis.
	 */
	private boolean sortedValues = true;
	private ValueList bubbleRadius = new ValueList(this, LanguageText.getText("ValuesBubbleRadius"));

	/**
	 * Widens value by each point of list plus (max) or minus (min) its bubble
	 * radius.
	 */
	private double extendBounds(double value, ValueList list, boolean max) {
		// Visits the first getDefaultClusterCount() - 1 points, so list and bubbleRadius must each
		// hold at least that many values.
		for (int i = 0; i < this.getDefaultClusterCount() - 1; i++) {
			if (max)
				value = Math.max(value, list.values[i] + bubbleRadius.values[i]);
			else
				value = Math.min(value, list.values[i] - bubbleRadius.values[i]);
		}
		return value;
	}

	@Override
	protected final void drawSeriesPoint(Painter painter, int index, Rectangle handleRect) {
		// The smaller side keeps the pointer square inside handleRect. For example, a 40x30 rect
		// gives a 30x30 pointer.
		int t = Math.min(handleRect.width, handleRect.height);
		marker.setWidth(t);
		marker.setHeight(t);
		super.drawSeriesPoint(painter, index, handleRect);
	}

	/**
	 * Returns true when the query coordinates fall inside the bubble drawn at
	 * the target coordinates for the given point index.
	 */
	@Override
	public final boolean isNearPoint(int index, int targetX, int targetY, int queryX, int queryY) {
		boolean result = true;
		int h;
		Point pt = new Point();
		getMedianMarks().reset();

		// The bubble radius is converted to pixels on the Y axis and used as the marker's vertical
		// extent.
		h = getYAxis().pixelsFromValue(bubbleRadius.values[index]);

		if (sortedValues)
			getMedianMarks().setWidth(h);
		else
			getMedianMarks().setWidth(getXAxis().pixelsFromValue(bubbleRadius.values[index]));

		getMedianMarks().setHeight(h);

		PointerStyle shape = this.adjustStyle(marker.getStyle());
		// Centres the hit box on the target, twice the handle size in each direction.
		Rectangle rect = new Rectangle(targetX - getMedianMarks().getWidth(), targetY - getMedianMarks().getHeight(),
				getMedianMarks().getWidth() * 2, getMedianMarks().getHeight() * 2);
		pt.x = queryX;
		pt.y = queryY;
		Point center = rect.getCenter();

		// Cases 2 and 3 test the same triangle with top and bottom swapped. Cases 10 and 11 swap
		// left and right.
		switch (shape.getValue()) {
		case 1:
		case 14:
			result = ChartCanvas.isPointInBox(pt, rect);
			break;
		case 2:
			result = ChartCanvas.isPointInTriangle(pt, rect.getLeft(), rect.getRight(), rect.getBottom(), rect.getTop());
			break;
		case 3:
			result = ChartCanvas.isPointInTriangle(pt, rect.getLeft(), rect.getRight(), rect.getTop(), rect.getBottom());
			break;
		case 7:
			result = ChartCanvas.isPointInPolygon(pt, new Point[] { new Point(center.x, rect.getTop()),
					new Point(rect.getRight(), center.y), new Point(center.x, rect.getBottom()),
					new Point(rect.getLeft(), center.y) });
			break;
		case 10:
			result = ChartCanvas.isPointInVerticalTriangle(pt, rect.getTop(), rect.getBottom(), rect.getRight(),
					rect.getLeft());
			break;
		case 11:
			result = ChartCanvas.isPointInVerticalTriangle(pt, rect.getTop(), rect.getBottom(), rect.getLeft(),
					rect.getRight());
			break;
		default:
			// A CROSS pointer never counts as near. The comparisons are strict, so a query exactly
			// one handle size away misses.
			result = (shape != PointerStyle.Shape8)
					&& (java.lang.Math.abs(targetX - queryX) < getMedianMarks().getWidth())
					&& (java.lang.Math.abs(targetY - queryY) < getMedianMarks().getHeight());
		}
		return result;
	}

	@Override
	protected final void setLeft(int numValues) {
		double x, y, amp, range, rad;
		JitterSource jt = createRange(numValues);
		for (int cnt = 1; cnt <= numValues; cnt++) {
			x = jt.x;
			amp = ChartUtils.round(jt.amplitude * JitterSource.nextRandom());
			range = jt.amplitude / 15.0;
			// Worked example with amplitude 150 and a random value of 0: range is 10, and rad is
			// 10 + round(150 / 10) = 25.
			rad = range + ChartUtils.round(jt.amplitude / (10.0 + 15.0 * JitterSource.nextRandom()));
			y = amp;
			ChartColor color = ChartColor.AUTOMATIC;
			// The scale is set before each addXYColor, so each added point sees that iteration's
			// radius.
			bubbleRadius.scale = rad;
			addXYColor(x, y, "", color);
			// Steps x by one width so that the points are evenly spaced.
			jt.x += jt.width;
		}
	}

	/**
	 * Largest Y value, extended by the bubble radius.
	 */
	@Override
	public final double getShadowWidth() {
		return extendBounds(super.getShadowWidth(), B, true);
	}

	/**
	 * Sizes the pointer from the bubble radius of the point at index and
	 * updates that point.
	 */
	@Override
	public final void setSelected(int index) {
		int t = getYIndex(bubbleRadius.values[index]);
		marker.setWidth((sortedValues) ? t : getXIndex(bubbleRadius.values[index]));
		marker.setHeight(t);
		drawMarkerAt(setHeight(index), setRawHeight(index), getColourAt(index));
	}

	/**
	 * Smallest Y value, reduced by the bubble radius.
	 */
	@Override
	public final double isRenderable() {
		return extendBounds(super.isRenderable(), B, false);
	}

	@Override
	protected final int getPenFill() {
		return 8;
	}

	@Override
	public final double getMinValue() {
		// In 3D the series bounds come from the largest bubble radius, negated for the maximum,
		// instead of from the base values.
		return (marker.isThreeD()) ? bubbleRadius.getMaximum() : super.getMinValue();
	}

	@Override
	public final double getMaxValue() {
		return (marker.isThreeD()) ? -bubbleRadius.getMaximum() : super.getMaxValue();
	}

	@Override
	public final boolean isReversed() {
		return E;
	}

	public BubbleSeries() {
		this((byte) 0);
	}

	private BubbleSeries(byte unused) {
		super();
		marker.toggleAutoSize();
		marker.setStyle(PointerStyle.Shape1);
		marker.flat = false;
		// getAxes().getPrimary().reset() and getAxes().setAutoScale(true) stood here: the marks have
		// neither, and nothing shows which of their members these were.

		// isReversed returns this flag, so a new bubble series reports true.
		E = true;
	}
}
