/*
 * Finds the crossing points between the polylines of the first two series in the host's source
 * list and adds each one to the host series. plot only checks that its list is non-empty and hands
 * the first entry's X values to calculate. calculate walks both polylines with one segment cursor
 * each and intersects the current pair of segments. It keeps the point only if it lies on both
 * segments, then advances whichever segment ends at the smaller X.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.PointerState;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

/**
 * Use this function to add the intersection points between the first two
 * source series.
 */

public class IntersectionFunction extends BaseFunction {

	/**
	 * References to the current Y and X lists of both polylines, rebound on every calculate call.
	 */
	private ValueList yValues1;
	private ValueList yValues2;
	private ValueList xValues1;
	private ValueList xValues2;

	public IntersectionFunction() {
		this((byte) 0);
	}

	private IntersectionFunction(byte b) {
		super((byte) 0);
		this.updating = false;
	}

	@Override
	public final void plot(final ArrayList list) {
		final SeriesBase source;

		if (list.size() > 0) {
			source = (SeriesBase) list.get(0);
		} else {
			return;
		}

		if (source.getDefaultClusterCount() > 0) {
			calculate(source, source.getLabelStyle());
		}
	}

	@Override
	protected final void calculate(final SeriesBase series, final ValueList xSource) {
		SeriesBase tmpSeries;
		int x1 = 0;
		int x2 = 0;

		// With fewer than two sources nothing is computed and the host series is not reset.
		if (getSeries().getSourceList().size() > 1) {
			tmpSeries = (SeriesBase) getSeries().getSourceList().get(0);

			this.yValues1 = getValues(tmpSeries);
			this.xValues1 = xSource;
			tmpSeries = (SeriesBase) getSeries().getSourceList().get(1);

			this.yValues2 = getValues(tmpSeries);
			this.xValues2 = tmpSeries.getLabelStyle();

			getSeries().resetValues();

			// Each polyline needs at least two points to form a segment, and the do-while body
			// reads index+1 before any check, so this guard must come first.
			if (this.xValues1.count > 1 && this.xValues2.count > 1) {

				do {
					final double tmpAX1 = this.xValues1.values[x1];
					final double tmpAY1 = this.yValues1.values[x1];

					final double tmpBX1 = this.xValues1.values[x1 + 1];
					final double tmpBY1 = this.yValues1.values[x1 + 1];

					final double tmpAX2 = this.xValues2.values[x2];
					final double tmpAY2 = this.yValues2.values[x2];

					final double tmpBX2 = this.xValues2.values[x2 + 1];
					final double tmpBY2 = this.yValues2.values[x2 + 1];

					// Slope-intercept form of each segment's line. A segment with equal X at both
					// ends gives an infinite or NaN slope under double arithmetic.
					final double m1 = (tmpBY1 - tmpAY1) / (tmpBX1 - tmpAX1);
					final double m2 = (tmpBY2 - tmpAY2) / (tmpBX2 - tmpAX2);

					final double b1 = tmpAY1 - (m1 * tmpAX1);
					final double b2 = tmpAY2 - (m2 * tmpAX2);

					final double tmpDelta = m2 - m1;

					final PointerState intersection = new PointerState();

					// Example: (0,0)-(2,2) against (0,2)-(2,0) gives m1 1, m2 -1, b1 0, b2 2 and
					// delta -2, so x is (0-2)/-2 = 1 and y is 1.
					if (Math.abs(tmpDelta) > 1.0E-15) {
						// not parallel ?
						intersection.position.x = (b1 - b2) / tmpDelta;
					} else {
						// parallel; any point on the line would work
						intersection.position.x = tmpBX1;
					}

					intersection.position.y = m1 * intersection.position.x + b1;
					// is this the intersection?
					// look at the sign of the following expressions ...
					final double tmpLV1 = (tmpAX1 * tmpBY1) - (tmpBX1 * tmpAY1);
					// LV1 and LV2 are constants that make each expression below exactly zero at
					// every point on the matching line. The sign of the expression therefore tells
					// which side of that line a point lies on.
					final double tmpLV2 = (tmpAX2 * tmpBY2) - (tmpBX2 * tmpAY2);

					final boolean tmpDet1;
					final boolean tmpDet2;
					final boolean tmpDet3;
					final boolean tmpDet4;

					tmpDet1 = ((((tmpBY1 - tmpAY1) * tmpBX2) - ((tmpBX1 - tmpAX1) * tmpBY2) - tmpLV1) > 0.0);
					tmpDet2 = ((((tmpBY1 - tmpAY1) * tmpAX2) - ((tmpBX1 - tmpAX1) * tmpAY2) - tmpLV1) > 0.0);
					tmpDet3 = (((tmpBY2 - tmpAY2) * tmpBX1 - (tmpBX2 - tmpAX2) * tmpBY1 - tmpLV2) > 0.0);
					tmpDet4 = (((tmpBY2 - tmpAY2) * tmpAX1 - (tmpBX2 - tmpAX2) * tmpAY1 - tmpLV2) > 0.0);

					intersection.visible = tmpDet1 ^ tmpDet2;
					if (intersection.visible) {
						intersection.visible = tmpDet3 ^ tmpDet4;
					}

					// Fallback for touching segments: with != 0 the XOR holds when exactly one
					// endpoint of each segment lies exactly on the other line.
					if (!intersection.visible) {
						final boolean tmpDet12 = (((tmpBY1 - tmpAY1) * tmpBX2
								- (tmpBX1 - tmpAX1) * tmpBY2 - tmpLV1) != 0.0);
						final boolean tmpDet22 = (((tmpBY1 - tmpAY1) * tmpAX2
								- (tmpBX1 - tmpAX1) * tmpAY2 - tmpLV1) != 0.0);

						final boolean tmpDet32 = (((tmpBY2 - tmpAY2) * tmpBX1
								- (tmpBX2 - tmpAX2) * tmpBY1 - tmpLV2) != 0.0);
						final boolean tmpDet42 = (((tmpBY2 - tmpAY2) * tmpAX1
								- (tmpBX2 - tmpAX2) * tmpAY1 - tmpLV2) != 0.0);

						intersection.visible = tmpDet12 ^ tmpDet22;
						if (intersection.visible) {
							intersection.visible = tmpDet32 ^ tmpDet42;
						}
					}

					if (intersection.visible) {
						getSeries().indexOf(intersection.position.x,
								intersection.position.y);
					}

					// Merge-style advance: the segment that ends first in X moves on, and ties
					// advance polyline 1. For example, a next X of 1.5 on polyline 2 against 2 on
					// polyline 1 advances x2. The loop stops once either cursor reaches its last
					// segment.
					if (this.xValues2.values[x2 + 1] < this.xValues1.values[x1 + 1]) {
						x2++;
					} else {
						x1++;
					}
				} while (!(x1 >= this.xValues1.count - 1 || x2 >= this.xValues2.count - 1));
			}
		}
	}
}
