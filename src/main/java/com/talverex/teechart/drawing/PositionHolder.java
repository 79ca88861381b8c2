/*
 * Holds one mutable vertical alignment, which stays null until a caller assigns it.
 */
package com.talverex.teechart.drawing;

public final class PositionHolder {
	public VerticalAlignment alignment;
}
