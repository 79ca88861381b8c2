/*
 * Plots the relative change between two exponential averages of the source. baseLine uses this
 * function's period (12 by default) and signalLine a fixed 26. plot recomputes both on the chart
 * and then, for each source index, reads their results from currentValues and baseValues. It adds
 * the difference times 100, taken as a fraction of the current value when percentMode is on.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.PolarPointSeries;
import com.talverex.teechart.series.SeriesHost;

import java.util.ArrayList;

public class RelativeChangeIndicator extends BaseFunction {

	private boolean percentMode;
	private PolarPointSeries currentValues;
	private PolarPointSeries baseValues;
	private ExponentialFunction baseLine;
	private ExponentialFunction signalLine;

	public RelativeChangeIndicator() {
		super();
		setPeriod(12.0);
		inverted = true;
		autoSize = true;
		updating = false;
		percentMode = true;

		currentValues = new PolarPointSeries();
		baseValues = new PolarPointSeries();

		baseLine = new ExponentialFunction();
		baseLine.setPeriod(getPeriod());

		signalLine = new ExponentialFunction();
		signalLine.setPeriod(26.0);

		currentValues.setFunction(baseLine);

		baseValues.setFunction(signalLine);
	}

	@Override
	public final void plot(ArrayList chart) {

		int resultValue;

		if ((!suspended) && (chart != null) && (chart.size() > 0)
				&& (getPeriod() > 0)) {

			double rci;

			getSeries().resetValues();

			// Copied on every plot so that a period change made after construction reaches
			// baseLine before it runs.
			baseLine.setPeriod(getPeriod());

			baseLine.plot(chart);

			signalLine.plot(chart);

			SeriesHost source = (SeriesHost) chart.get(0);

			for (resultValue = 0; resultValue < source.getValueCount(); resultValue++) {

				double cVal = currentValues.getPointStyle().values[resultValue];
				double bVal = baseValues.getPointStyle().values[resultValue];
				if (percentMode) {
					// e.g. current 10 and base 9 give 0.1, plotted as 10; a zero current value
					// uses the base value instead of dividing.
					cVal = (cVal != 0) ? (cVal - bVal) / cVal
							: baseValues.getPointStyle().values[resultValue];
				} else {
					// Plain difference, also scaled by 100 below.
					cVal = (cVal - bVal);
				}

				rci = cVal;
				getSeries().indexOf(source.getLabelStyle().values[resultValue],
						rci * 100);
			}
		}
	}
}
