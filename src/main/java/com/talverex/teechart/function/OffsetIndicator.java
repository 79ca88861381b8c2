/*
 * Builds a running total from the source series, steered by candle direction. On a candle whose
 * close exceeds its open, the source value is added to the previous output, and otherwise it is
 * subtracted from it. Nothing is plotted unless the first series is a CandleSeries2 with points
 * and source has been set.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesHost;

import java.util.ArrayList;

public class OffsetIndicator extends BaseFunction {
	private SeriesHost source;

	public OffsetIndicator() {
		setPeriod(1.0D);
		updating = false;
		inverted = true;
		autoSize = true;
	}

	@Override
	public final void plot(ArrayList Series) {
		if (!suspended && Series != null && Series.size() > 0) {
			SeriesHost s = (SeriesHost) Series.get(0);
			if (s.getDefaultClusterCount() > 0 && s instanceof CandleSeries2) {
				getSeries().resetValues();
				if (source != null) {
					for (int i = 0; i < s.getDefaultClusterCount(); ++i) {
						if (source.getDefaultClusterCount() > i) {
							double value = source.getPointStyle().values[i];
							// Source values 5, 3 and 2 on rising, falling and rising candles yield
							// 5, 2 and 4, and index 0 keeps the raw source value.
							if (((CandleSeries2) s).getCloseSeries().values[i] > ((CandleSeries2) s).getOpenSeriesValues().values[i]) {
								if (i > 0) {
									value += getSeries().getPointStyle().getLast();
								}
							} else if (i > 0) {
								value = getSeries().getPointStyle().getLast() - value;
							}

							getSeries().indexOf(((CandleSeries2) s).getBaseSize().values[i], value);
						}
					}
				}
			}
		}

	}
}
