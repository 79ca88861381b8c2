package com.talverex.teechart.tools2;

import android.content.Context;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.maths.ChartUtils;

/**
 * A chart shown inside a tool, held by a ChartList.
 */
public final class SubChart
{

	private ChartTool tool;
    private String title;
    private TChart chart;
	private Context context;

    /**
     * Private, so every SubChart outside this class goes through the list constructor.
     */
    private SubChart() {
    	super();
    }

    /**
     * Creates a SubChart owned by aChartList. The chart is created at once
     * when the list has a parent tool.
     */
    public SubChart(final ChartList aChartList, Context ctx)
	{
    	super();
		this.context = ctx;
		// A null list is allowed. The tool then stays null and the chart is created on first use.
		if (aChartList != null)
		{
			this.tool = aChartList.getParent();
			if (this.tool != null)
				getChart();
		}
	}
    
    /**
     * Returns the chart, creating it on first use.
     */
	public final TChart getChart()
	{
	    if (this.chart == null)
	    {
	    	this.chart = new ToolChart (this, this.context);
	    	if (!ChartUtils.isEmpty(this.title))
	    		this.chart.getBaseChart();
	    }
	    return this.chart;
    }
	
	public final ChartTool getTool()
	{
		return this.tool;
	}
	
	/**
	 * Returns the chart's rectangle with absolute, rounded values.
	 *
	 * @return A Rectangle for the chart.
	 */
	public final Rectangle getPageSize()
	{
		// Each coordinate is made non-negative: a left of -5 becomes 5. This call also creates the
		// chart if it does not exist yet.
		Rectangle bPageSize = getChart().getBaseChart().getBounds();
		return new Rectangle( Math.abs(bPageSize.getLeft()), Math.abs(bPageSize.getTop()),
				ChartUtils.round(Math.abs(bPageSize.getWidth())), ChartUtils.round(Math.abs(bPageSize.getHeight())));
	} 

}
