/*
 * Mutable serializable pair of double coordinates, and the no-argument constructor leaves both at
 * 0.0.
 */
package com.talverex.teechart.drawing;

import java.io.Serializable;

public final class DoublePoint implements Serializable {
	public double x;
	public double y;

	public DoublePoint() {
	}

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
