package com.talverex.teechart.tools2;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.series.SeriesBase;

/**
 * Base class for tools that refer to a series.
 */
public class SeriesTool extends ChartTool
{
	protected SeriesBase seriesRef;

	/**
	 * Created with no host and no series.
	 */
	protected SeriesTool()
	{
		super(null);
	}

	/**
	 * @return The series' horizontal axis, or the chart's when there is no
	 *         series.
	 */
	public final Axis getHorizAxis()
	{
		// With no series, the host chart's bottom and left axes are used, so chart must be set.
		if (this.seriesRef == null)
			return this.chart.getChartBounds().getDepthAxis();

		return this.seriesRef.getXAxis();
	}

	/**
	 * @return The series' vertical axis, or the chart's when there is no
	 *         series.
	 */
	public final Axis getVertAxis()
	{
		if (this.seriesRef == null)
			return this.chart.getChartBounds().getLeftAxis();

		return this.seriesRef.getYAxis();
	}
	
	/**
	 * @return The series of the tool.
	 */
	public final SeriesBase getSeries()
	{
		return this.seriesRef;
	}

	/**
	 * Sets the series of the tool.
	 */
	public void setSeries(SeriesBase value)
	{
		this.seriesRef = value;
		invalidate3();
	}

}
