/*
 * Plots the difference between two exponential functions of the source, one with period 12 and one
 * with this function's own period. That difference then feeds a period-9 exponential on barSeries,
 * and when lineSeries is active, lineSeries plots the gap between the difference and barSeries.
 * The three ExponentialFunction objects are attached to helper series in the constructor, and plot
 * reads their results back from those series. The difference is rebuilt only when the source has
 * at least two points, but the bar and line steps run either way.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.series.ErrorBarSeries2;
import com.talverex.teechart.series.PolarPointSeries;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.StepLineSeries;

import java.util.ArrayList;

public class DifferenceFunction extends WindowFunction {
	private ExponentialFunction firstOffset;
	private ExponentialFunction secondOffset;
	private ExponentialFunction thirdOffset;
	private PolarPointSeries firstSeries;
	private PolarPointSeries secondSeries;
	private StepLineSeries barSeries;
	private ErrorBarSeries2 lineSeries;

	public DifferenceFunction() {
		inverted = true;
		firstOffset = new ExponentialFunction();
		firstOffset.setPeriod(12.0D);
		firstSeries = new PolarPointSeries((byte) 0);
		firstSeries.setFunction(firstOffset);
		secondOffset = new ExponentialFunction();
		secondOffset.setPeriod(26.0D);
		secondSeries = new PolarPointSeries((byte) 0);
		secondSeries.setFunction(secondOffset);
		// Ties this function's period to the slower exponential, and plot copies it back, so
		// changing this period replaces the 26.
		setPeriod(secondOffset.getPeriod());
		thirdOffset = new ExponentialFunction();
		thirdOffset.setPeriod(9.0D);
		barSeries = new StepLineSeries((byte) 0);
		resetSeries(barSeries);
		barSeries.setFunction(thirdOffset);
		barSeries.setPenColor(ChartColor.DEFAULT_LIME);
		lineSeries = new ErrorBarSeries2((byte) 0);
		resetSeries(lineSeries);
		lineSeries.setPenColor(ChartColor.DEFAULT_RED);
		lineSeries.getBaseSize();
		lineSeries.resetBaseValue();
	}

	private static void resetSeries(SeriesBase series) {
		series.toggleMarks();
		series.modified = true;
	}

	/**
	 * Copies the owning series' chart, custom Y setting, Y source mode and X order onto a helper
	 * series before the helper is filled.
	 */
	private void copyStyle(SeriesBase series) {
		series.setChart(getSeries().chart);
		series.setCustomYSource(getSeries().getCustomYAxis());
		series.setYSourceMode(getSeries().getYSourceMode());
		series.getXStyle().setOrder(getSeries().getXStyle().getOrder());
	}

	@Override
	public final void plot(ArrayList Series) {
		if (!suspended && Series != null && Series.size() > 0) {
			SeriesBase p = (SeriesBase) Series.get(0);
			getSeries().resetValues();
			if (p.getDefaultClusterCount() > 1) {
				firstOffset.plot(Series);
				secondOffset.setPeriod(getPeriod());
				secondOffset.plot(Series);

				for (int i = 0; i < p.getDefaultClusterCount(); ++i) {
					// Each point keeps the source X and stores the fast value minus the slow
					// value, so 10.4 and 9.9 give 0.5. Both helper series must hold at least as
					// many points as the source.
					getSeries().indexOf(p.getXStyle().values[i], firstSeries.getYStyle().values[i] - secondSeries.getYStyle().values[i]);
				}

				firstSeries.resetValues();
				secondSeries.resetValues();
			}

			copyStyle(barSeries);
			if (getSeries().getMarkerColour() == ChartColor.DEFAULT_WHITE) {
				getSeries().setPenColor(ChartColor.DEFAULT_BLUE);
			}

			// barSeries, which carries the period-9 exponential, takes the freshly written
			// difference series as its source.
			barSeries.setDataSource((Object) getSeries());
			if (lineSeries.isActive()) {
				copyStyle(lineSeries);
				lineSeries.beginBatch();
				lineSeries.resetValues();

				for (int i = 0; i < barSeries.getDefaultClusterCount(); ++i) {
					// For each barSeries point, stores the difference at the same index minus the
					// barSeries value.
					lineSeries.indexOf(barSeries.getXStyle().values[i], getSeries().getYStyle().values[i] - barSeries.getYStyle().values[i]);
				}

				lineSeries.endBatch();
			}
		}

	}
}
