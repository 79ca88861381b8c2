/*
 * Draws a volatility band around a moving average of the source. plot copies the host series'
 * axis, colour and X settings onto a private StepLineSeries. It then fills the host series with
 * the upper band and that private series with the lower band, calling fillStdDevSeries with plus
 * and minus the multiplier. Each fill builds a temporary averaged series from the source, measures
 * the standard deviation of the period values before each point and offsets the average by it.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.StepLineSeries;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

/**
 * Use this function to add two Series that display the Upper and Lower
 * Volatility Band for the current Series. The developer can customize the
 * formatting of the Band Series and specify the float-point Period parameter
 * for calculations.
 */
public class StdDevFunction extends BaseFunction {
	/**
	 * Holds the lower band; it is built once in the constructor and refilled on every plot.
	 */
	private StepLineSeries bandSeries;

	/**
	 * When true, averages with ExponentialFunction and reads the average at a-1. When false, uses
	 * WeightedAverageFunction and reads it at a-period.
	 */
	private boolean centered = true;

	private double multiplier = 2.0;

	private void fillStdDevSeries(final SeriesBase source,
			final SeriesBase seriesToFill, final double factor) {
		double stdDev, yPos, xPos = 0;
		double sum, sumOfSquares, power;
		final double tmpPeriod;
		BaseFunction movAvg;
		final StepLineSeries tmp;

		if (this.centered) {
			movAvg = new ExponentialFunction();
		} else {
			movAvg = new WeightedAverageFunction();
		}

		movAvg.setPeriod(getPeriod());

		tmp = new StepLineSeries((byte) 0);

		try {
			tmp.I = true;
			tmp.toggleMarks();
			tmp.setChart(source.chart);

			tmp.setDataSource((Object) source);

			// The values to measure are looked up by the host's Y label. When that label is empty,
			// the source's own Y name is used instead, and the temporary series gets the same
			// label.
			String seriesTitle = getSeries().getPointStyle().label;

			if ("".equals(seriesTitle)) {
				seriesTitle = source.getPointStyle().getName();
			}

			final ValueList aValues = tmp.getPointStyle();

			if (!aValues.label.equals(seriesTitle)) {
				aValues.label = seriesTitle;
				if (aValues.owner != null) {
					aValues.owner.invalidate();
				}
			}

			tmp.setFunction(movAvg);

			final ValueList tmpVal = source.findValuesByName(seriesTitle);

			tmpPeriod = getPeriod();

			final int tmpPer = (int) (tmpPeriod);

			seriesToFill.resetValues();

			final int tmpEnd = source.getDefaultClusterCount();
			// The window for point a is the period values before it, from a-period to a-1, so the
			// first output belongs to index period.
			for (int a = tmpPer; a < tmpEnd; a++) {
				power = 0;
				sum = 0;
				sumOfSquares = 0;

				final int tmpLast = a - 1;

				for (int t = a - tmpPer; t <= tmpLast; t++) {
					yPos = tmpVal.values[t];

					sum += yPos;

					sumOfSquares += Math.pow(yPos, 2);
				}

				// Population variance is (n*Sum(y^2) - Sum(y)^2)/n^2 with n = getPeriod().
				// Example: period 3 over 1,2,3 gives (42-36)/9, a deviation of about 0.816, and
				// about 1.633 after doubling. The window uses the truncated period, so the two
				// agree only for whole periods.
				double dblTmpVal = (sumOfSquares * getPeriod()) - Math.pow(sum, 2);
				final double dblTmpDivVal = Math.pow(getPeriod(), 2);

				dblTmpVal /= dblTmpDivVal;

				// A non-positive variance yields a deviation of 0, so sqrt is never given a
				// negative value.
				if (dblTmpVal > 0) {
					stdDev = Math.sqrt(dblTmpVal);
				} else {
					stdDev = 0;
				}

				stdDev *= factor;

				if (this.centered) {
					yPos = stdDev + tmp.getYStyle().values[a - 1];
				} else {
  				    power = tmp.getYStyle().values[a - tmpPer];
					yPos = stdDev + power;
				}

				xPos = source.getXStyle().values[a - 1];
				seriesToFill.indexOf(xPos, yPos);
			}
		} finally {
			// Runs even when filling throws, so the temporary series is always detached from the
			// source and destroyed.
			tmp.setDataSource((Object) null);
			tmp.destroy();
		}

	}

	public StdDevFunction() {
		this((byte) 0);
	}

	private StdDevFunction(byte b) {
		super((byte) 0);
		this.inverted = true;
		this.bandSeries = new StepLineSeries((byte) 0);
		this.bandSeries.I = true;
		this.bandSeries.toggleMarks();
		this.period = 10;
	}

	@Override
	public final void plot(final ArrayList list) {
		if (this.suspended) {
			return;
		}

		final SeriesBase source;

		if (list != null) {
			if (list.size() > 0) {
				source = (SeriesBase) list.get(0);
			} else {
				return;
			}
		} else {
			return;
		}

		this.bandSeries.setChart(getSeries().chart);
		this.bandSeries.setCustomYSource(getSeries().getCustomYAxis());
		this.bandSeries.setYSourceMode(getSeries().getYSourceMode());
		this.bandSeries.setPenColor(getSeries().getMarkerColour());

		this.bandSeries.getXStyle().setActive(
				getSeries().getXStyle().isActive());

		// A non-positive period leaves both bands as they were. The host gets +multiplier and
		// bandSeries gets -multiplier.
		if (getPeriod() > 0) {
			fillStdDevSeries(source, getSeries(), this.multiplier);
			fillStdDevSeries(source, this.bandSeries, -this.multiplier);
		}
	}

}
