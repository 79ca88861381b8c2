/*
 * Draws a second legend for the tool's series when the chart raises command event 54874550 with
 * kind 1, provided a chart and a series are set. Its own MarksRenderer, made on first use as
 * reversed with Orientation.RIGHT, is bound to the series on every such event. If that renderer is
 * visible, it is briefly installed as the chart's legend and drawn into the chart's clip
 * rectangle, and then the previous legend is put back.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.marks.MarksRenderer;
import com.talverex.teechart.marks.Orientation;

/**
 * A tool to show an extra legend for a chart series
 *
 */
public class LegendTool extends SeriesTool
{
	private MarksRenderer legendTool;

	public LegendTool()
	{
		this((byte) 0);
	}

	private LegendTool(byte ignored)
	{
	}

	private MarksRenderer getLegendTool()
	{
		if (legendTool==null)
		{
			legendTool=new MarksRenderer(chart);
			legendTool.setReversed(true);
			legendTool.setStyle(Orientation.RIGHT);
		}
		
		return legendTool;
	}


	/**
	 * Handles the event \param event raised by the chart.
	 */
	@Override
	public final void onEvent(CommandEvent event)
	{
		super.onEvent(event);
		
		if (event.getId()==54874550 &&
			event.getKind()==1)
			if (chart!=null && getSeries()!=null)
			{
				getLegendTool().setSeries(this.getSeries());
				if (this.getLegendTool().isVisible())
				{
					Rectangle r=chart.getClipRect();
					MarksRenderer h=chart.getLegend();
					chart.setLegend(getLegendTool());
					chart.getLegend().drawElement(chart.getGraphics(),r);
					chart.setLegend(h);
				}
			}
	}
	
	@Override
    public final String getToolName()
    {
    	return LanguageText.getText("ExtraLegendTool");
    }	

}
