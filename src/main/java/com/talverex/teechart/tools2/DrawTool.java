package com.talverex.teechart.tools2;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.series.SeriesBase;

public class DrawTool extends ChartTool
{
	protected Axis series;

	public DrawTool(ChartHost2 host)
	{
		super(host);
		// setChart returns early when the tool already holds host.
		this.setChart(host);
	}

	/**
	 * Returns the pen of the tool, creating it on first use.
	 * 
	 * @return The tool's pen.
	 */
    public ColorBrush getPen()
	{
	    // The constructor does not create a pen; the first call creates a black one.
	    if (pen==null)
	        pen=new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);

	    return pen;
	}
  
	public void setSeries(SeriesBase source, int seriesIndex)
	{
	}

	public final Axis getAxis()
	{
		return this.series;
	}

	/**
	 * Sets the axis of the tool.
	 */
	public void setAxis(Axis value)
	{
		this.series = value;
		invalidate3();
	}

}
