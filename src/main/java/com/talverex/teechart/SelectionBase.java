package com.talverex.teechart;

/**
 * A selection rectangle given by its left, top, right and bottom coordinates.
 */
public class SelectionBase extends ChartObject {
	
	private transient boolean selected;
	public transient int left;
	public transient int top;
	public transient int right;
	public transient int bottom;
	
	public SelectionBase(ChartHost2 chart2)
	{
		super(chart2);
	}
	
	/**
	 * Sets both corners to the given point and marks the selection as started.
	 */
	public final void setOrigin(int x, int y)
	{
		left = x;
		top = y;
		right = x;
		bottom = y;
		selected = true;
	}
	
	public final boolean isSelected() 
	{
		return selected;
	}
	
	public final void clearSelection() 
	{
		selected = false;
	}
}
