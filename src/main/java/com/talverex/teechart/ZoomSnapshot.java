package com.talverex.teechart;

/**
 * Defines an entry in the zoom history, to support undo functionality
 */
public final class ZoomSnapshot
{
	final SelectionBase owner;
	/**
	 * Min, max pairs for the left, bottom, top and depth axes, in the order ZoomTool.applyZoom
	 * writes them.
	 */
	public double[] axisBounds;
	public int pointCount;
	public double[][] pointValues;
	
	public ZoomSnapshot(SelectionBase tool)
	{
	  owner = tool;
	}
}
