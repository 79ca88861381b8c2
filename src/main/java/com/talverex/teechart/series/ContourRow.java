/*
 * List of boxed point indices for one X cell; getValue and setValue box and unbox ints, so the
 * index must already hold an element.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class ContourRow extends ArrayList
{
	final ContourSeries owner;

	public ContourRow(final ContourSeries owner)
	{
		super(ContourSeries.MaxSteps);
		this.owner = owner;
	}

	public final int getValue(final int index)
	{
		return ((Integer) super.get(index)).intValue();
	}

	public final void setValue(final int index, final int i)
	{
		super.set(index, new Integer(i));
	}
}
