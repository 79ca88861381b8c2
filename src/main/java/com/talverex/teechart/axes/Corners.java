/*
 * Groups four corner positions in public fields, set and read directly.
 */
package com.talverex.teechart.axes;

public final class Corners {

	public PositionInfo corner1;
	public PositionInfo corner2;
	public PositionInfo corner3;
	public PositionInfo corner4;

}
