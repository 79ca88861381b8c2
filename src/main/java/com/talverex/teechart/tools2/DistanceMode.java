package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/** NearestTool Distance Mode. Indicates how to calculate the distance for NearestTool */
public final class DistanceMode extends ConstantBase {
	/** Use the horizontal distance (x axis) */
	public static final DistanceMode HORIZONTAL = new DistanceMode(0);
	/** Use the vertical distance (y axis) */
	public static final DistanceMode VERTICAL = new DistanceMode(1);
	/** Use the real distance(the diagonal) */
	public static final DistanceMode EUCLIDEAN = new DistanceMode(2);

	/**
	 * NearestTool measures distance according to the chosen mode. EUCLIDEAN is its default and the
	 * only mode that uses both axes.
	 */
	private DistanceMode(int value) {
		super(value);
	}
}
