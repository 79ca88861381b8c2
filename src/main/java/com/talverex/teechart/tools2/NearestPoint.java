/*
 * Tracks the closest series point while CursorTool snaps; -1 in both fields means none found yet.
 */
package com.talverex.teechart.tools2;

final class NearestPoint {
	final CursorTool owner;
	int index;
	double distance;

	private NearestPoint(CursorTool owner) {
		this.owner = owner;
	}

	NearestPoint(CursorTool owner, byte ignored) {
		this(owner);
	}
}
