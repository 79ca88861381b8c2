/*
 * Adds an inverted flag to the text label; setInverted refreshes the chart only when the flag
 * really changes.
 */
package com.talverex.teechart;

public class AlternateLabel extends TextLabel
{
	protected boolean inverted;

	public AlternateLabel(ChartHost2 c)
	{
		super(c);
	}

	public final void setInverted(boolean value)
	{
		inverted = updateBoolean(inverted, value);
	}

	public final boolean isInverted()
	{
		return inverted;
	}

}
