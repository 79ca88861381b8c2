/*
 * Holds a position that starts at 0.0, 0.0 and a visibility flag that starts false.
 */
package com.talverex.teechart.drawing;

public final class PointerState {
	public DoublePoint position = new DoublePoint();
	public boolean visible;
}
