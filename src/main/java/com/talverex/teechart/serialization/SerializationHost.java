package com.talverex.teechart.serialization;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

/**
 * The central hosting class for serialization-related objects.
 * <p>
 * Provides access to the chart reader (see {@link ChartReader}).
 */

public final class SerializationHost extends ChartObject {
	private ChartReader reader;

	public SerializationHost(ChartHost2 chart) {
		super(chart);
	}

	/**
	 * Returns the {@link ChartReader} associated with this host.
	 */
	public final ChartReader getReader() {
		if (reader == null)
			reader = new ChartReader(this);

		return reader;
	}
}
