package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;

/**
 * Plots the correlation coefficient of a series, computed with the least
 * squares sums, from the minimum to the maximum X value of the source.
 * 
 */
public class RegressionLineFunction extends Regression {

	private void PlotPoint(final double x, final double y) {
		if (getSeries().isEmpty()) {
			getSeries().indexOf(x, y);
		} else {
			getSeries().indexOf(y, x);
		}
	}

	@Override
	public final double valueAt(final SeriesBase series, final int start, final int end) {
		return computeCorrelation(series, start, end);
	}

	/**
	 * Plots one correlation value: a single point when the legend is enabled, otherwise a flat
	 * line from the minimum to the maximum X.
	 */
	@Override
	protected final void plotPoint(final SeriesBase source, final double val,
			final int tmpFirst, final int tmpLast) {

		final double tmpCorr = computeCorrelation(source, tmpFirst, tmpLast);

		if (getSeries().isLegendEnabled()) {
			getSeries().getIndexByValue(tmpCorr);
		} else {
			PlotPoint(source.getLabelStyle().getMinimum(), tmpCorr);
			PlotPoint(source.getLabelStyle().getMaximum(), tmpCorr);
		}
	}
}
