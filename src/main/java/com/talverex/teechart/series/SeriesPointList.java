/*
 * A raw ArrayList of SeriesPoint with a casting getter and an add that returns its argument.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class SeriesPointList extends ArrayList {
	public final SeriesPoint getPoint(int index) {
		return (SeriesPoint) this.get(index);
	}

	public final SeriesPoint addPoint(SeriesPoint point) {
		super.add(point);
		return point;
	}
}
