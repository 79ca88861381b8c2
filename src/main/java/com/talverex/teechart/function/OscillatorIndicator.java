/*
 * Derives a line from candle high, low and close values in three passes. It computes true range
 * and positive and negative directional movement per point, then smooths running sums over period
 * into downSeries and upSeries as percentages. Finally it smooths the normalised gap between those
 * two percentages into the function's own series. It needs a CandleSeries2 first series, a period
 * of at least 2 and at least twice period points, and otherwise the output stays empty.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.StepLineSeries;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class OscillatorIndicator extends BaseFunction {
	private boolean smoothed;
	private int period2;
	private StepLineSeries upSeries;
	private StepLineSeries downSeries;
	private boolean listenersAdded;

	public OscillatorIndicator() {
		smoothed = true;
		period2 = 4;
		period = 14.0D;
		inverted = true;
		autoSize = true;
		upSeries = new StepLineSeries((byte) 0);
		resetSeries(upSeries);
		upSeries.setPenColor(ChartColor.DEFAULT_RED);
		downSeries = new StepLineSeries((byte) 0);
		resetSeries(downSeries);
		downSeries.setPenColor(ChartColor.DEFAULT_LIME);
	}

	private double ratioAt(int index) {
		// The helper series start at source index round(period), so source index p sits at helper
		// position p minus that offset. When both values are 0.0, the quotient is NaN.
		index -= ChartUtils.round(getPeriod());
		return 100.0D * Math.abs(downSeries.getYStyle().values[index] - upSeries.getYStyle().values[index]) / (downSeries.getYStyle().values[index] + upSeries.getYStyle().values[index]);
	}

	private void configureSeries(SeriesBase series) {
		series.setChart(getSeries().chart);
		series.setCustomYSource(getSeries().getCustomYAxis());
		series.setYSourceMode(getSeries().getYSourceMode());
		series.getXStyle().setOrder(getSeries().getXStyle().getOrder());
		// plot sets listenersAdded only after configuring both helpers, so each helper gets one
		// SeriesChangeListener, on the first plot.
		if (!listenersAdded) {
			series.addListener(new SeriesChangeListener(this));
		}
	}

	private static void resetSeries(SeriesBase series) {
		series.toggleMarks();
		series.modified = true;
	}

	@Override
	public final void plot(ArrayList Series) {
		if (!suspended && Series != null && Series.size() > 0) {
			getSeries().resetValues();
			SeriesBase s = (SeriesBase) Series.get(0);
			if (s.getDefaultClusterCount() > 0 && !(getPeriod() < 2.0D)) {
				downSeries.resetValues();
				upSeries.resetValues();
				configureSeries(downSeries);
				configureSeries(upSeries);
				listenersAdded = true;
				if ((double) s.getDefaultClusterCount() >= 2.0D * getPeriod()) {
					// A first series that is not a CandleSeries2 throws ClassCastException at
					// these casts.
					ValueList valuesArray = ((CandleSeries2) s).getCloseSeries();
					ValueList valuesArray2 = ((CandleSeries2) s).getHighSeries();
					ValueList valuesArray3 = ((CandleSeries2) s).getLowSeries();
					double[] atr = new double[s.getDefaultClusterCount()];
					double[] dmpositive = new double[s.getDefaultClusterCount()];
					double[] dmnegative = new double[s.getDefaultClusterCount()];

					int pos;
					double dmp;
					double dmn;
					int index;
					// true range and directional movement of each point against the previous one
					for (pos = 1; pos < s.getDefaultClusterCount(); ++pos) {
						dmp = valuesArray.values[pos - 1];
						// Takes the largest of high minus low and the distances from high and low
						// to the previous close: previous close 9, high 12 and low 9 give 3.
						atr[pos] = valuesArray2.values[pos] - valuesArray3.values[pos];
						atr[pos] = Math.max(atr[pos], Math.abs(valuesArray2.values[pos] - dmp));
						atr[pos] = Math.max(atr[pos], Math.abs(valuesArray3.values[pos] - dmp));
						// Only the larger of the up move and the down move counts, never below
						// zero, so a high rising from 10 to 12 and a low rising from 8 to 9 give
						// +2 and 0.
						if (valuesArray2.values[pos] - valuesArray2.values[pos - 1] > valuesArray3.values[pos - 1] - valuesArray3.values[pos]) {
							dmpositive[pos] = Math.max(0.0D, valuesArray2.values[pos] - valuesArray2.values[pos - 1]);
						} else {
							dmpositive[pos] = 0.0D;
						}

						if (valuesArray3.values[pos - 1] - valuesArray3.values[pos] > valuesArray2.values[pos] - valuesArray2.values[pos - 1]) {
							dmnegative[pos] = Math.max(0.0D, valuesArray3.values[pos - 1] - valuesArray3.values[pos]);
						} else {
							dmnegative[pos] = 0.0D;
						}
					}

					dmp = 0.0D;
					dmn = 0.0D;
					double trueRanges = 0.0D;

					for (index = ChartUtils.round(getPeriod()); index < s.getDefaultClusterCount(); ++index) {
						double x;
						// The first window sums entries 1 through round(period), and entry 0 is
						// never filled and stays 0.
						if (index == ChartUtils.round(getPeriod())) {
							for (pos = 1; pos <= ChartUtils.round(getPeriod()); ++pos) {
								trueRanges += atr[pos];
								dmp += dmpositive[pos];
								dmn += dmnegative[pos];
							}
						} else {
							// Each later step drops one period-th of the sum and adds the new
							// entry, so with period 14, 140 - 10 + 3 gives 133.
							trueRanges = trueRanges - trueRanges / getPeriod() + atr[index];
							dmp = dmp - dmp / getPeriod() + dmpositive[index];
							dmn = dmn - dmn / getPeriod() + dmnegative[index];
						}

						x = s.getXStyle().values[index];
						// downSeries gets the positive movement sum and upSeries the negative one,
						// each as 100 times its share of the true range sum.
						downSeries.indexOf(x, 100.0D * (dmp / trueRanges));
						upSeries.indexOf(x, 100.0D * (dmn / trueRanges));
					}

					double dd = 0.0D;

					double is;
					for (index = ChartUtils.round(2.0D * getPeriod() - 2.0D); index < s.getDefaultClusterCount(); ++index) {
						// The first value averages the ratios from round(period) to
						// round(2*period-2), which for period 14 means 13 ratios divided by 13.
						if (index == ChartUtils.round(2.0D * getPeriod() - 2.0D)) {
							is = 0.0D;

							for (pos = ChartUtils.round(getPeriod()); pos <= ChartUtils.round(2.0D * getPeriod() - 2.0D); ++pos) {
								is += ratioAt(pos);
							}

							dd = is / (getPeriod() - 1.0D);
						} else {
							// Each later ratio is blended in with weight 1/period, so dd 20, ratio
							// 34 and period 14 give (260 + 34) / 14 = 21.
							dd = (dd * (getPeriod() - 1.0D) + ratioAt(index)) / getPeriod();
						}

						getSeries().indexOf(s.getXStyle().values[index], dd);
					}
				}
			}
		}
	}
}
