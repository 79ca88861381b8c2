/*
 * Plain holder for a point's x and y with visible, clipped and inside flags.
 */
package com.talverex.teechart.axes;

public final class PositionInfo {
	public boolean visible, clipped, inside;
	public double x, y;
}
