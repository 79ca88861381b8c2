package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.events.AfterListener;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.FinishListener;
import com.talverex.teechart.events.HandleListener;
import com.talverex.teechart.events.ListenerList;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.events.ToolMouseListener;
import com.talverex.teechart.series.SeriesHost;

/**
 * ChartTool is the base class for all chart tools. A tool with a chart adds
 * itself to the chart's tool list.
 */
public class ChartTool extends ChartObject
{
    /**
     * Not serialized; rebuilt by createListeners.
     */
    protected transient ListenerList listeners;

    protected ColorBrush pen;
    protected Brush brush;
    private boolean enabled;

    public static int defaultPriority = 3;

    protected ChartTool()
    {
        this(null);
    }
    
	/**
     * Creates a ChartTool for the host chart.
     * 
     * @param host
     *            The host for this chart tool.
     */
    protected ChartTool(ChartHost2 host) 
	{ 
	      super(host); 
	      this.pen=null;
	      this.brush=null;
	      this.enabled=true;
	      
	      // A tool built with a host adds itself to that host's tool list.
	      if (chart!=null)
	        chart.getPanel().addTool(this);
	        
	      // Runs from the constructor, so subclass overrides run before the subclass's field
	      // initializers. Every dispatch and fire method reads listeners, so it must be set here.
	      createListeners();
	}

	/**
     * Returns a DragState with the first and last valid value indexes of the
     * series and whether they are valid.
     * 
     * @param series
     *            The series to examine.
     * @return A DragState for the series.
     */
	 static DragState getSeriesRange(SeriesHost series)
	  {
	    // offsetX is the last index, raised to 0 if negative. offsetY is the count, capped at
	    // cluster count - 1: count 10 with cluster count 4 gives 3. With cluster count 0, offsetY
	    // becomes -1 and selected is false.
	    DragState result = new DragState();
	    result.offsetX = series.getLastIndex();
	  
	    if (result.offsetX<0)
	      result.offsetX = 0;
	 
	    result.offsetY = series.getCount();
	 
	    if (result.offsetY<0)
	      result.offsetY = series.getDefaultClusterCount()-1;
	    else
	      if (result.offsetY>=series.getDefaultClusterCount())
	        result.offsetY = series.getDefaultClusterCount()-1;
	    result.selected = (series.getDefaultClusterCount()>0) &&
	                       (result.offsetX<=series.getDefaultClusterCount()) &&
	                       (result.offsetY<=series.getDefaultClusterCount());
	    return result;
	  }
	  
    public Alignment2 dispatchEvent(MouseEvent event, Alignment2 result)
    {
    	final Object[] l = this.listeners.getListenerList();
    	// Entries come in pairs of listener class and listener, walked from the last pair
    	// backward.
    	for (int q = l.length - 2;q>=0; q -= 2)
    	    if (l[q] == ToolMouseListener.class) {
    	        int command = event.id;
    	    }
        return result;
    }

    /**
     * Receives command events. Does nothing here; subclasses override it.
     * 
     * @param event
     *            The command event.
     */
    public void onEvent(CommandEvent event)
    {
    }

    /**
     * Assigns the chart associated to this ChartTool, moving the tool from
     * the tool list of the previous chart.
     * 
     * @param host
     *            The target chart for the current tool.
     */
    @Override
    public void setChart(ChartHost2 host)
    {
    	 // Nothing happens when the host is unchanged. The tool leaves the old panel before
    	 // super.setChart replaces the chart.
    	 if (this.chart!=host)
         {
             if (this.chart!=null)
                 chart.getPanel().removeTool(this);

             super.setChart(host);

             if (this.chart!=null)
               if (!this.modified)
                   this.chart.getPanel().addToolChecked(this);

             if (this.pen!=null)
                 this.pen.setChart(chart);

             if (this.brush!=null)
                 this.brush.setChart(chart);

             if (this.chart!=null)
                 this.chart.invalidate();  
         }

    }

    public void setEnabled(boolean value)
	  {
	    enabled = updateBoolean(enabled, value);
	    new ChartEvent(this);
	      
	    // Listeners are notified on every call, whether or not the value changed.
	    Object[] ll = listeners.getListenerList();
	    for (int t = ll.length - 2;t>=0; t -= 2) { 
	    	if (ll[t] == ToolListener2.class) ((ToolListener2)ll[t+1]).onAction(); 
	    }
	  }

    /**
     * Sends beforeDraw to ChartPaintListener entries.
     */
    protected final void notifyChanged(ChartEvent event)
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == ChartPaintListener.class)
             ((ChartPaintListener) x[q + 1]).beforeDraw(event);
    }

    /**
     * Name of the tool.
     * 
     * @return A string identifying the current tool.
     */
    public String getToolName()
    {
        return "";
    }

    /**
     * Sends afterDraw to ChartPaintListener entries.
     */
    protected final void notifyEnded(ChartEvent event)
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == ChartPaintListener.class)
             ((ChartPaintListener) x[q + 1]).afterDraw(event);
    }

    protected final void fireAction()
    {
        final Object[] ll = this.listeners.getListenerList();
        int q;
        
        for (q = ll.length - 2;q>=0; q -= 2)
          if (((Class)ll[q]).isAssignableFrom(ToolListener2.class)) ((ToolListener2)ll[q + 1]).onAction(); 
    }
    
    protected final void fireAfter()
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == AfterListener.class)
             ((AfterListener) x[q + 1]).onAfter();
    }

    protected final void fireFinish()
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == FinishListener.class)
             ((FinishListener) x[q + 1]).onFinish();
    }

    /**
     * Sends onHandleMoved to HandleListener entries; called on every drag step.
     */
    protected final void doDragging(ToolEvent event)
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == HandleListener.class)
             ((HandleListener) x[q + 1]).onHandleMoved(event);
    }

    /**
     * Sends onHandleReleased to HandleListener entries when a drag ends.
     */
    protected final void doEndDrag(ToolEvent event)
    {
    	final Object[] x = this.listeners.getListenerList();
        for (int q = x.length - 2;q>=0; q -= 2)
          if (x[q] == HandleListener.class)
             ((HandleListener) x[q + 1]).onHandleReleased(event);
    }

    /**
     * @return Whether the ChartTool is currently enabled.
     */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Detaches the ChartTool from its chart.
     */
    public final void detach()
    {
        // Removes the tool from the current chart's list through setChart.
        setChart((ChartHost2)null);
    }

    /**
     * Adds a listener told of a click (AnnotationTool).
     */
    public final void addListener(AfterListener listener)
    {
        this.listeners.add(AfterListener.class, listener);
    }

    /**
     * Adds a listener told of a change (NearestTool, setEnabled).
     */
    public final void addListener(ToolListener2 listener)
    {
        this.listeners.add(ToolListener2.class, listener);
    }

    /**
     * Adds a listener told after a change is drawn (GanttTool, when a bar is dragged).
     */
    public final void addListener(ChartPaintListener listener)
    {
        this.listeners.add(ChartPaintListener.class, listener);
    }

    /**
     * Adds a listener told when a drag ends (GanttTool).
     */
    public final void addListener(FinishListener listener)
    {
        this.listeners.add(FinishListener.class, listener);
    }

    /**
     * Adds a listener told while a handle, point or line is dragged and when it is released.
     */
    public void addListener(HandleListener listener)
    {
        this.listeners.add(HandleListener.class, listener);
    }

    /**
     * Adds a listener told when LineDrawTool selects or draws a line.
     */
    public final void addListener(ToolListener listener)
    {
        this.listeners.add(ToolListener.class, listener);
    }

    /**
     * Adds a listener told when the cursor moves (CursorTool).
     */
    public final void addListener(MovedListener listener)
    {
        this.listeners.add(MovedListener.class, listener);
    }

    /**
     * Creates a new listener list.
     */
    protected Object createListeners()
    {
        listeners = new ListenerList();
        return this;
    }

    /**
     * @return The tool name.
     */
    @Override
    public String toString()
    {
        return this.getToolName();
    }

}
