/*
 * Base for chart parts: holds the transient host reference and provides update helpers that return
 * the new value and ask the host to refresh data only when the value differs. Without a host,
 * invalidate3 does nothing, so changes made on a detached object cause no refresh.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;

import java.io.Serializable;

public class ChartObject implements Serializable {
  	
	public transient ChartHost2 chart;
	
	public transient boolean modified;
	
	public ChartObject(ChartHost2 c) {
		chart=c;
	}
	
	public void invalidate3()
	{
		if (chart!=null)
			chart.refreshData();
	}
	
	public final ChartHost2 getChart() {
		return chart;
	}
	
	protected final double updateDouble(double oldValue, double newValue)
	{
		if (oldValue != newValue)
		{
			invalidate3();
			return newValue;
		}
		else
			return oldValue;
	}
	
	/**
	 * Compares by reference, so an equal but distinct colour object still counts as a change.
	 */
	protected final ChartColor updateColor(ChartColor oldValue, ChartColor newValue)
	{
		if (oldValue != newValue)
		{
			invalidate3();
			return newValue;
		}
		else
			return oldValue;
	}

	/**
	 * oldValue must not be null, since equals is called on it.
	 */
	protected final String updateString(String oldValue, String newValue)
	{
		if (!oldValue.equals(newValue))
		{
			invalidate3();
			return newValue;
		}
		else
			return oldValue;
	}
	
	public void setChart(ChartHost2 value)
	{
		chart = value;
	}

	protected final boolean updateBoolean(boolean oldValue, boolean newValue)
	{
		if (oldValue != newValue)
		{
			invalidate3();
			return newValue;
		}
		else
			return oldValue;
	}

	protected final int updateInt(int oldValue, int newValue)
	{
		if (oldValue != newValue)
		{
			invalidate3();
			return newValue;
		}
		else
			return oldValue;
	}

}
