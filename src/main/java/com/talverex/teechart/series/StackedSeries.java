package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.bj;
import com.talverex.teechart.series.cm;
import com.talverex.teechart.series.da;
import com.talverex.teechart.series.dy;
import com.talverex.teechart.series.dz;
import com.talverex.teechart.series.ej;
import com.talverex.teechart.series.er;
import com.talverex.teechart.series.et;
import com.talverex.teechart.series.fk;

/**
 * stackMode bj.a (the default) and bj.b leave positions unstacked. bj.c stacks the values
 * themselves, and the other modes stack them as percentages of the total, with bj.d fixing the
 * value range to 0..100.
 */
public class StackedSeries extends com.talverex.teechart.series.i {
	private transient dz styleOverride;
	protected et marker;
	protected bj stackMode;

	public StackedSeries() {
		this((byte) 0);
	}

	public StackedSeries(byte marker) {
		super(null);
		stackMode = bj.a;
	}

	/**
	 * Sums the values at the index, with the sign of this series' value, of the stackable series before this one, or
	 * of all of them when getTotal is set.
	 */
	private double sumStackedValues(int start, boolean getTotal) {
		// Positive and negative values are summed apart, and zeros never count. For example, with
		// earlier values 3 and -2 and this value 5, the result is 3. Series with no value at the
		// index are skipped.
		double value = G.b[start];
		double result = 0;
		for (int t = 0; t < y_2.R(); t++) {
			ej series = y_2.b(t);
			// Without getTotal, only series ahead of this one in the chart's order count; if this
			// series is absent, all of them do.
			if (!getTotal && series == this)
				break;
			if (series.az())
				if (isStackable(series)) {
					if (series.au() > start) {
						double seriesValue = series.g(start);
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
		double value = sumStackedValues(valueIndex, false) + shift;
		// Capped at the base size. In the percent case, an earlier sum of 30 plus a shift of 10
		// over a total of 80 passes 50 to e, and a total of 0 gives the base size.
		if (stackMode == bj.c)
			result = Math.min(getBaseSize(), e(value));
		else {
			double total = sumStackedValues(valueIndex, true);
			result = (total != 0) ? e(value * 100 / total) : getBaseSize();
		}
		return result;
	}

	private int getBaseSize() {
		return ap() ? aJ().B : aI().B;
	}

	@Override
	public int a(int x, int y) {
		if (y_2 != null) {
			Point point = y_2.H().d(x, y, aq());
			x = point.x;
			y = point.y;
		}
		int result = super.a(x, y);
		if (result == -1 && Z >= 0 && aa >= 0) {
			// Scans from aa down to Z, so the highest matching index wins.
			for (int i = aa; i >= Z; i--) {
				if (isNearPoint(i, e(i), f(i), x, y)) {
					b(i, x, y);
					return i;
				}
			}
		}
		return result;
	}

	protected final dy adjustStyle(dy aStyle) {
		dy provider;
		if (styleOverride != null)
			provider = styleOverride.a();
		else
			provider = aStyle;
		return provider;
	}

	public final void drawMarkerAt(int x, int y, com.talverex.teechart.drawing.e aColor) {
		marker.a(y_2.H(), aColor);
		// The marker's own color is used unless it equals at(); then aColor applies.
		com.talverex.teechart.drawing.e color = (marker.o() != at()) ? marker.o() : aColor;
		dy markerStyle = adjustStyle(marker.k());
		marker.a(x, y, color, markerStyle);
	}

	@Override
	protected void a(int index, String label, er pos) {
		av().q = aq();
		super.a(index, label, ap() ? av().a(pos) : pos);
	}

	@Override
	protected void a(com.talverex.teechart.drawing.n canvas, int valueIndex, com.talverex.teechart.ac pRect) {
		if (getMarker().h()) {
			com.talverex.teechart.drawing.e color = (valueIndex == -1) ? at() : i(valueIndex);
			marker.a(canvas, color, pRect, false);
		} else
			super.a(canvas, valueIndex, pRect);
	}

	@Override
	public void a(da pRect) {
		super.a(pRect);
		getMarker().a(pRect);
	}

	@Override
	public void a(com.talverex.teechart.r chartHost) {
		super.a(chartHost);
		if (marker != null)
			marker.a(y_2);
	}

	public boolean isNearPoint(int valueIndex, int yPos, int yRawPos, int x, int y) {
		// A distance equal to i() or m() misses: with i() of 4, a gap of 3 hits and 4 does not.
		if (marker == null)
			return false;
		else
			return ((Math.abs(yPos - x) < marker.i())
					&& (Math.abs(yRawPos - y) < marker.m()));
	}

	protected int getStackedValue(int valueIndex) {
		if (stackMode == bj.a || stackMode == bj.b)
			if (O)
				return aJ().n() ? aJ().A : aJ().B;
			else
				return aI().n() ? aI().B : aI().A;
		else
			return computeStackPosition(valueIndex, 0);
	}

	protected boolean isStackable(ej other) {
		return a((cm) other);
	}

	@Override
	public void b() {
		if (stackMode == bj.a)
			super.b();
		else
			F = y_2.O();
	}

	@Override
	public void b(da pRect) {
		super.b(pRect);
		getMarker().b(pRect);
	}

	@Override
	public void b(ej series) {
		// Marker and stack mode are copied before super.b runs.
		if (series instanceof StackedSeries) {
			StackedSeries stackLine = (StackedSeries) series;
			if (stackLine.marker != null)
				getMarker().a(stackLine.marker);
			stackMode = stackLine.stackMode;
		}
		super.b(series);
	}

	@Override
	public double c() {
		double shadowWidth;
		if (ap()) {
			if (stackMode == bj.d)
				shadowWidth = 100;
			else {
				shadowWidth = super.c();
				// An earlier sum of 30 plus this series' 20 at an index raises the maximum to at
				// least 50.
				if (stackMode == bj.c)
					for (int t = 0; t < au(); t++)
						shadowWidth = Math.max(shadowWidth, sumStackedValues(t, false) + B.b[t]);
			}
		} else
			shadowWidth = super.c();
		return shadowWidth;
	}

	@Override
	public void c(int valueIndex) {
		if (!y(valueIndex) || k() == fk.c)
			drawMarkerAt(e(valueIndex), f(valueIndex), i(valueIndex));
	}

	@Override
	public double d() {
		return (ap() && stackMode == bj.d) ? 0 : super.d();
	}

	@Override
	public double e() {
		double result;
		if (O)
			result = super.e();
		else
			if (stackMode == bj.d)
				result = 100;
			else {
				result = super.e();
				if (stackMode == bj.c)
					for (int t = 0; t < au(); t++)
						result = Math.max(result, sumStackedValues(t, false) + aB().b[t]);
			}
		return result;
	}

	@Override
	public final int e(int valueIndex) {
		// Stacks only when ap() is false, while f(int) stacks only when it is true.
		return (ap() || (stackMode == bj.a || stackMode == bj.b)) ? super
				.e(valueIndex) : computeStackPosition(valueIndex, A.b[valueIndex]);
	}

	@Override
	public double f() {
		return (!ap() && stackMode == bj.d) ? 0 : super.f();
	}

	@Override
	public final int f(int valueIndex) {
		return (ap() && (stackMode != bj.a && stackMode != bj.b)) ? computeStackPosition(
				valueIndex, B.b[valueIndex]) : super.f(valueIndex);
	}

	public final et getMarker() {
		if (marker == null)
			marker = new et(y_2, this);
		return marker;
	}

}
