package com.talverex.teechart.serialization;

import com.talverex.teechart.ChartHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Used to read a {@link ChartHost} from an {@link InputStream} through the
 * {@link #readChart} method.
 */

public final class ChartReader {
	final SerializationHost owner;

	public ChartReader(SerializationHost owner) {
		this.owner = owner;
	}

	public static ChartHost readChart(InputStream stream) throws IOException,
			ClassNotFoundException {

		final ObjectInputStream objectStream = new ObjectInputStream(stream);

		try {
			final ChartHost chart = (ChartHost) objectStream.readObject();
			return chart;
		} finally {
			objectStream.close();
		}
	}
}
