/*
 * Holds a ChartList of sub charts, made on first use with the given context, and routes mouse
 * events and one paint command to them. A mouse event goes to each sub chart whose page rectangle
 * contains the point, and the host chart's cancel flag is set from that sub chart. On the paint
 * command, each sub chart paints into its page rectangle with the host chart's graphics.
 */
package com.talverex.teechart.tools2;

import android.content.Context;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * SubChartTool shows and routes events to the charts of its ChartList.
 */
public class SubChartTool extends ChartTool
{
	private ChartList subCharts;
	private Context context;


	public SubChartTool()
	{
		super(null);
	}

	public SubChartTool(Context ctx)
	{
		super(null);
		this.context = ctx;
	}

	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 result)
	{
		// Sub charts are tried in list order; returning on the first cancel means later ones do
		// not see the event.
		for (int counter = 0; counter < this.getSubCharts().size(); counter++)
		{
			if (((SubChart)this.getSubCharts().get(counter)).getPageSize().containsPoint(event.x, event.y))
			{
				((ToolChart)((SubChart)getSubCharts().get(counter)).getChart()).dispatchMouse(event);
				// Cancel is set when the sub chart's base chart cancelled the mouse, or its zoom
				// or scroll is selected.
				chart.setCancelMouse(((SubChart)getSubCharts().get(counter)).getChart().getBaseChart().cancelMouse || ((SubChart)getSubCharts().get(counter)).getChart().getZoom().isSelected() || ((SubChart)getSubCharts().get(counter)).getChart().getScroll().isSelected());
				if (((ChartHost)chart).cancelMouse)
				{
					return ((SubChart)getSubCharts().get(counter)).getChart().getCursor();
				}
			}
		}
		// When no sub chart cancels, TOP_LEFT is returned whatever result was passed in.
		return Alignment2.TOP_LEFT;
	}

	@Override
	public final void onEvent(CommandEvent arg)
	{
		Object g = null;
		if (isEnabled())
		{
			if (arg.getId() == 54874550)
			{
				for (int counter = 0; counter < this.getSubCharts().size(); counter++)
				{
					// g keeps the last non-null current state and is attached as the tag of each
					// sub chart's graphics.
					if (chart.getGraphics().currentState() != null)
						g = chart.getGraphics().currentState();
					((SubChart)getSubCharts().get(counter)).getChart().getBaseChart().setGraphics(chart.getGraphics());
					((SubChart)getSubCharts().get(counter)).getChart().getBaseChart().getGraphics().setTag(g);
					((SubChart)getSubCharts().get(counter)).getChart().getBaseChart().paint(chart.getGraphics(), ((SubChart)getSubCharts().get(counter))
							.getPageSize());
				}
			}
		}
	}

	public final ChartList getSubCharts()
	{
		// Uses the context given at construction; the no-argument constructor leaves it null.
		if (subCharts == null)
			subCharts = new ChartList(this, context);

		return subCharts;
	}

	/**
	 * @return The localized tool name.
	 */
	@Override
	public final String getToolName()
	{
		return LanguageText.getText("SubChartTool");
	}
}
