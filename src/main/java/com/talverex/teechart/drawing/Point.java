package com.talverex.teechart.drawing;

import java.io.Serializable;

/**
 * A point in whole pixels. Serializable because ChartCanvas and other serializable holders keep
 * Point fields.
 */
public final class Point implements Serializable {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * A copy of p; later changes to either point do not reach the other.
	 */
	public Point(Point p) {
		this(p.x, p.y);
	}

	public int getY() {
		return this.y;
	}

	/**
	 * Copies the coordinates of p; later changes to p do not reach this point.
	 */
	public void setLocation(Point p) {
		this.x = p.x;
		this.y = p.y;
	}
}
