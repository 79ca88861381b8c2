package com.talverex.teechart.tools2;

import com.talverex.teechart.ChartHost2;
import java.util.ArrayList;

/**
 * The list of tools of a chart.
 */
public class ToolList extends ArrayList
{

	/**
	 * Not serialized.
	 */
	public transient ChartHost2 chart;
	
    /**
     * Creates a ToolList for the host chart.
     *  @param host
     *            The chart of the list.
     */
    public ToolList(ChartHost2 host)
    {
        super();
        this.chart=host;
    }
    
    /**
     * Searches for aTool in the list.
     *  @param aTool
     *            The tool to search for.
     *  @return Its index, or -1 if not found.
     */
    private int indexOf(ChartTool aTool)
    {
        // Compares identity, not equals.
        int q;	
        
        for(q=0; q < this.size(); q++)
          if (getTool(q) == aTool) return q;
      
        return -1;
    }
    
    public final ChartTool addTool(ChartTool aTool) 
	  {
	    // setChart may already add the tool. The index check in addToolChecked then prevents a
	    // second copy.
	    aTool.setChart(this.chart); 
	    return addToolChecked(aTool);
	  }
    
    /**
     * Returns the tool at index.
     *
     *  @param index
     *            The index of the tool.
     *  @return The tool at that position.
     */
    public final ChartTool getTool(int index)
    {
        return (ChartTool) this.get(index);
    }
    
    /**
	  * Adds chartTool unless it is already in the list or is marked as
	  * modified.
	  * 
	  * @param chartTool 
	  *            The tool to add.
	  * 
	  * @return chartTool.
	  */      
    final ChartTool addToolChecked(ChartTool chartTool)
    {
        // Tools marked modified are never added.
        if ((indexOf(chartTool) == -1) && (!chartTool.modified))
            super.add(chartTool);
      
            return chartTool;
    }

    /**
	  * Assigns aChart to the list and to each of its tools.
      *  @param aChart The chart to assign.
	  */     
    public final void setChart(ChartHost2 aChart) 
	  {
	    this.chart = aChart; 
	    for (int q = 0; q<this.size(); q++)
	    	getTool(q).setChart(aChart);
	  }
    
    /**
	  * Removes aTool if it is in the list and invalidates the chart.
	  * 
	  * @param aTool 
	  *            The tool to remove.
	  */      
	  public final void removeTool(ChartTool aTool)
	  {
		int index= indexOf(aTool);
	  	if (index != -1)
	    {
	    	this.remove(index);
	        // The chart is invalidated only when a tool was removed, and it must be non-null then.
	        this.chart.invalidate();
	    }
	  }

}
