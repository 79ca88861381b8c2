package com.talverex.teechart;

import java.io.Serializable;

/**
 * How the chart is shown on its device. Returned by ChartHost2.getViewSettings().
 */
public final class ViewSettings implements Serializable
{
	private boolean monochrome;

	/**
	 * True when the chart is shown without colours; tools then draw in gray.
	 */
	public final boolean isMonochrome()
	{
		return monochrome;
	}

	public final void setMonochrome(boolean value)
	{
		monochrome = value;
	}
}
