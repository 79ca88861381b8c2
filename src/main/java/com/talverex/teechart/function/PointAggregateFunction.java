package com.talverex.teechart.function;

import com.talverex.teechart.DateValue;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

/**
 * Aggregates the points of the source Series into candle points.
 * 
 * <p>After passing this function to a Series Source, the amount of
 * points of such Series are changed to reflect a change in
 * the time period of the points.</p>
 */
public class PointAggregateFunction extends BaseFunction {

	/**
	 * When this property is not null, this IntervalProvider instance is used to
	 * determine the next date-time interval in the series change to aggregate
	 * mode.
	 */
	private IntervalProvider provider;

	/**
	 * Use this property to change the aggregate mode. The default value of
	 * Mode is DAY.
	 */
	private AggregateMode mode;

	public PointAggregateFunction() {
		this((byte) 0);
	}

	private PointAggregateFunction(byte b) {
		super((byte) 0);
		this.updating = false;
		this.inverted = true;
		this.autoSize = true;
		this.mode = AggregateMode.DAY;
	}

	/**
	 * Method used internally that produces the function drawing.
	 * 
	 * @param list
	 *            the source Series; the first one is used.
	 */
	@Override
	public final void plot(final ArrayList list) {
		final SeriesBase source;

		if (this.suspended) {
			return;
		}

		if (list != null) {
			if (list.size() > 0) {
				source = (SeriesBase) list.get(0);
			} else {
				return;
			}
		} else {
			return;
		}

		// The output must be a CandleSeries2; any other function series is left as it is.
		if (source.getDefaultClusterCount() > 0
				&& getSeries() instanceof CandleSeries2) {
			final CandleSeries2 result = ((CandleSeries2) getSeries());
			result.resetValues();

			// Rebuild series...
			final ValueList aVal = getValues(source);
			// A non-zero period groups every period source points; zero groups by date according
			// to mode.
			int tempPeriod = (int) getPeriod();
			boolean newPeriod = false;
			int dt = 0;
			// value of dt at the previous point
			int prevDt = 0;

			final int sourceTo = source.getDefaultClusterCount();
			for (int item = 0; item < sourceTo; item++) {
				DateValue date = new DateValue(source.getLabelStyle().values[item]);

				if (tempPeriod == 0) {
					// A provider replaces the point's own date with its next interval.
					if (this.provider != null) {
						date = this.provider.nextInterval();
					}

					final int curDay = date.getDay();
					final int curMonth = date.getMonth();
					final int curYear = date.getYear();

					final AggregateMode aggregate = this.mode;

					if (aggregate == AggregateMode.MONTH) {
						dt = ChartUtils.round(date.toDouble());
						newPeriod = true;
					} else if (aggregate == AggregateMode.DAY) {
						// Weekday 0 is mapped to 7.
						final int weekday = date.getWeekday();
						if (weekday != 0) {
							dt = weekday;
						} else {
							dt = 7;
						}
						newPeriod = true;
					} else if (aggregate == AggregateMode.FIRST) {
						dt = curMonth;
						newPeriod = true;
					} else if (aggregate == AggregateMode.HALF) {
						// Example: curMonth 8 gives dt 3 here and 2 under THIRD.
						dt = (curMonth - 1) / 2;
						newPeriod = true;
					} else if (aggregate == AggregateMode.THIRD) {
						dt = (curMonth - 1) / 3;
						newPeriod = true;
					} else if (aggregate == AggregateMode.LAST) {
						dt = curYear;
						newPeriod = true;
					}
					if (aggregate == AggregateMode.DAY) {
						newPeriod = (dt < prevDt);
					} else {
						newPeriod = dt != prevDt;
					}
					prevDt = dt;
				} else {
					// Example: period 5 opens candles at items 0, 5, 10 and so on.
					newPeriod = ((item % tempPeriod) == 0);
				}

				// The first point always opens a candle, whatever newPeriod says.
				if (item == 0 || newPeriod) {
					int i;
					if (source instanceof CandleSeries2) {
						i = result.computeCandle(date, ((CandleSeries2) source)
								.getOpenSeriesValues().values[item],
								((CandleSeries2) source).getHighSeries().values[item],
								((CandleSeries2) source).getLowSeries().values[item],
								((CandleSeries2) source).getCloseSeries().values[item]);
					} else {
						final double y = aVal.values[item];
						i = result.computeCandle(date, y, y, y, y);
					}
					result.getLegendItems().setPadded(i,
							source.getLegendItems().getOrEmpty(item));

				} else {
					// Later points fold into the last candle: close and base take the newest
					// point, while high and low only widen.
					final int p = result.getDefaultClusterCount() - 1;
					if (source instanceof CandleSeries2) {
						result.getCloseSeries().values[p] = ((CandleSeries2) source)
								.getCloseSeries().values[item];
						result.getBaseSize().values[p] = ((CandleSeries2) source)
								.getBaseSize().values[item];
						if (((CandleSeries2) source).getHighSeries().values[item] > result
								.getHighSeries().values[p]) {
							result.getHighSeries().values[p] = ((CandleSeries2) source)
									.getHighSeries().values[item];
						}
						if (((CandleSeries2) source).getLowSeries().values[item] < result
								.getLowSeries().values[p]) {
							result.getLowSeries().values[p] = ((CandleSeries2) source)
									.getLowSeries().values[item];
						}
					} else {
						final double y = aVal.values[item];
						result.getCloseSeries().values[p] = y;
						result.getBaseSize().values[p] = source.getLabelStyle().values[item];
						if (y > result.getHighSeries().values[p]) {
							result.getHighSeries().values[p] = y;
						}
						if (y < result.getLowSeries().values[p]) {
							result.getLowSeries().values[p] = y;
						}
					}
					// The candle ends up with the legend item of the last point folded into it.
					result.getLegendItems().setPadded(p,
							source.getLegendItems().getOrEmpty(item));
				}
			}
		}
	}
}
