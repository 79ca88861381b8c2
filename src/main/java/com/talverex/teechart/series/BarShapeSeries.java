package com.talverex.teechart.series;

import com.talverex.teechart.series.bi;

/**
 * Adds only a public no-argument constructor over bi.
 */
public class BarShapeSeries extends bi {

	public BarShapeSeries() {
		super((byte) 0);
	}

}
