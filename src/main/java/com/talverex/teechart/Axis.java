package com.talverex.teechart;

import java.io.Serializable;

/**
 * A point in 3D space in whole pixels: x and y on the canvas and z for the depth. Not to be
 * confused with axes.Axis, the chart axis. Serializable because ChartCanvas keeps one as a field.
 */
public final class Axis implements Serializable {
	public int x;
	public int y;
	public int z;

	/**
	 * Defaults to the origin, (0, 0, 0).
	 */
	public Axis() {
	}

	public Axis(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
