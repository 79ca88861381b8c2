/*
 * Holds one tick of an axis: a position plus start and end positions, all changeable after
 * construction.
 */
package com.talverex.teechart.axes;

final class TickInfo {
	final Axis axis;
	int endPos;
	int startPos;
	int position;

	public TickInfo(final Axis axis, int position, int startPos, int endPos) {
		this.axis = axis;
		this.endPos = endPos;
		this.startPos = startPos;
		this.position = position;
	}
}
