/*
 * Carries the bucket centre and count arrays for one plot run, together with the Histogram that
 * created them.
 */
package com.talverex.teechart.function;

final class HistogramBuffers {
	final Histogram owner;

	private HistogramBuffers(Histogram histogram) {
		owner = histogram;
	}

	HistogramBuffers(Histogram histogram, byte unused) {
		this(histogram);
	}

	double[] bucketCenters;
	double[] bucketCounts;
}
