/*
 * Serializes the whole chart object graph to a stream with Java object serialization, then closes
 * the object stream, which also closes the stream passed in.
 */
package com.talverex.teechart.io;

import com.talverex.teechart.ChartHost2;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public final class ChartWriter {
	private ChartHost2 chart;

	public ChartWriter(ChartHost2 host) {
		chart = host;
	}

	public final void writeTo(OutputStream stream) throws IOException {
		ObjectOutputStream os = new ObjectOutputStream(stream);
		os.writeObject(chart);
		os.close();
	}
}
