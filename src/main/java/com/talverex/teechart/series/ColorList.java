package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;

import java.util.ArrayList;

/** A list of chart colors. */
public final class ColorList extends ArrayList<ChartColor>
{
	public ColorList(int initialCapacity)
	{
		super(initialCapacity);
	}

/** Returns the actual number of list items. */
	public final int count()
	{
		return size();
	}

	public final ChartColor getColor(int index)
	{

		// Indexes past the end read as AUTOMATIC instead of throwing.
		return index < size() ? get(index) : ChartColor.AUTOMATIC;
	}

	final void swapColors(int i, int i1)
	{
		// May grow the list to the larger index through setColor.
		ChartColor tmpColor = getColor(i);
		setColor(i, getColor(i1));
		setColor(i1, tmpColor);
	}

	public final void setColor(int index, ChartColor value)
	{
		// Pads with AUTOMATIC so any non-negative index can be set.
		while (size() <= index)
			add(ChartColor.AUTOMATIC);

		set(index, value);
	}

	/** Removes the items from fromIndex up to, but not including, fromIndex + count - 1. */
@Override
public final void removeRange(int fromIndex, int count)
	{
		super.removeRange(fromIndex, fromIndex + count - 1);
	}
}
