package com.talverex.teechart.tools2;

import android.content.Context;

import com.talverex.teechart.TChart;

import java.util.ArrayList;

/**
 * The list of TChart objects that are linked to a ChartTool.
 */
public final class ChartList extends ArrayList {
	private Context context;
	private ChartTool parent;
	
	/**
	 * Leaves both parent and context null.
	 */
	public ChartList()
	{
		this(null);
	}
	
	private ChartList(ChartTool parent)
	{
		super();
		this.parent=parent;
	}
	
	public ChartList(ChartTool parent, Context context)
	{
		this(parent);
		this.context=context;
	}
	
	/**
	 * This method adds a new TChart to the list of charts in the ChartTool.
	 */
	public final TChart addChart(String text)
	{
		// The new SubChart receives this list and the context. Its header takes the given text,
		// and its chart is returned.
		add(new SubChart(this, context));
		SubChart c=(SubChart) get(size()-1);
		c.getChart().getHeader().setText(text);
		return c.getChart();
	}
	
	public final ChartTool getParent() {
		return parent;
	}
}
