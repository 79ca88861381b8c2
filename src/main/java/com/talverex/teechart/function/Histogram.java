/*
 * Counts the first series' point values into bucketCount equal-width bins spanning their minimum
 * to maximum, and can turn the counts into running totals. Bin centres are written as the output
 * series' labels and counts as its point values.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;

import java.util.ArrayList;

public class Histogram extends BaseFunction {
	private int bucketCount;
	private boolean cumulative2;

	public Histogram() {
		bucketCount = 20;
		updating = false;
		inverted = true;
	}

	@Override
	public final void plot(ArrayList Series) {
		if (!suspended && Series != null && Series.size() > 0) {
			SeriesBase s = (SeriesBase) Series.get(0);
			series.resetValues();
			int count = s.getDefaultClusterCount();
			if (count > 0) {
				double[] bucketCenters = new double[bucketCount];
				double[] bucketCounts = new double[bucketCount];
				double[] dvalues = s.getPointStyle().values;
				int cnt = count - 1;
				int nb = bucketCount;
				double lo = s.getPointStyle().getMinimum();
				double hi = s.getPointStyle().getMaximum();
				// A single repeated value would give zero width, so the range is widened by half
				// the bucket count plus 0.5 on each side. With 20 buckets, 5..5 becomes -5.5..15.5
				// with step 1.05.
				if (lo == hi) {
					lo -= Math.floor(0.5D * (double) nb) + 0.5D;
					hi += Math.ceil(0.5D * (double) nb) + 0.5D;
				}

				double step = (hi - lo) / (double) nb;
				double invStep = (double) nb / (hi - lo);
				HistogramBuffers hbe = new HistogramBuffers(this, (byte) 0);
				hbe.bucketCenters = bucketCenters;
				hbe.bucketCounts = bucketCounts;

				int tmp;
				for (tmp = 0; tmp < nb; ++tmp) {
					hbe.bucketCenters[tmp] = lo + 0.5D * step + (double) tmp * step;
					hbe.bucketCounts[tmp] = 0.0D;
				}

				tmp = 0;

				int z;
				for (z = 0; z <= cnt; ++z) {
					// The maximum itself maps to index nb: a range of 0..10 in 20 buckets puts 10
					// at 20, so it is tallied in tmp.
					int idx = (int) ((dvalues[z] - lo) * invStep);
					if (idx >= 0 && idx < nb) {
						++hbe.bucketCounts[idx];
					} else if (idx >= nb) {
						++tmp;
					}
				}

				// values past the last bucket are counted in it
				hbe.bucketCounts[nb - 1] += (double) tmp;
				// In cumulative mode, counts 3, 1 and 2 become 3, 4 and 6.
				if (cumulative2) for (z = 1; z < bucketCount; ++z) {
					hbe.bucketCounts[z] += hbe.bucketCounts[z - 1];
				}

				series.getLabelStyle().count = bucketCount;
				series.getLabelStyle().setValues(hbe.bucketCenters);
				series.getPointStyle().setValues(hbe.bucketCounts);
				series.getPointStyle().count = bucketCount;
			}
		}

	}
}
