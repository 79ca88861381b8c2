/*
 * Slides a window of round(period) points along the source and plots valueAt for each full window.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class WindowFunction extends BaseFunction {
	public WindowFunction() {
		period = 1.0D;
	}

	@Override
	protected final void calculate(SeriesBase source, ValueList destination) {
		int start = ChartUtils.round(period);

		// With period 3 the loop starts at i 2, giving windows 0..2, 1..3 and so on.
		for (int i = start - 1; i < source.getDefaultClusterCount(); ++i) {
			plotXY(source.isEmpty(), destination.values[i], valueAt(source, i - start + 1, i));
		}

	}
}
