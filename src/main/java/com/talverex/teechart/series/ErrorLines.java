/*
 * Error element whose own state is one PolarPens built for the owning series' chart.
 */
package com.talverex.teechart.series;

public final class ErrorLines extends ErrorsBase {

	private PolarPens lines;

	public ErrorLines(SeriesBase series) {
		super(series);

		lines = new PolarPens(owner.chart);
	}

	public final PolarPens getLines() {
		return lines;
	}

}
