/*
 * Creates one ChartWriter for the inherited chart on the first request and returns that same
 * instance afterwards.
 */
package com.talverex.teechart.io;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

public final class ChartWriterHolder extends ChartObject {
	private ChartWriter writer;

	public ChartWriterHolder(ChartHost2 host) {
		super(host);
	}

	public final ChartWriter getWriter() {
		if (writer == null) {
			writer = new ChartWriter(chart);
		}

		return writer;
	}
}
