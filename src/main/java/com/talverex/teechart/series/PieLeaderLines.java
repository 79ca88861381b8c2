/*
 * Holds the two leader-line settings that PieSeries.layoutLabel reads: enabled moves each label's
 * end point half a label height away from the centre, and a non-zero distance adds a horizontal
 * elbow of that many pixels.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

public final class PieLeaderLines extends ChartObject {
	SeriesBase chart6 = null;
	private boolean enabled = false;
	private int distance = 0;

	public PieLeaderLines(ChartHost2 chart, SeriesBase chart6) {
		super(chart);
		if (this.chart6 == null) 
			this.chart6 = chart6;		
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final int getDistance() {
		return this.distance;
	}
}
