/*
 * Lets the mouse move a Gantt bar or drag its start or end along the x axis, acting only when the
 * attached series is a GanttSeries. In dispatchEvent, message id 3 picks a target (an edge within
 * tolerance pixels of the pointer, else the bar under it) and stores its index in hitIndex and the
 * part in dragPart. While hitIndex is -1, ids 5 and 29 only return a hover result; once a target
 * is picked, they shift its start and end values by the axis distance moved since the previous
 * event. Id 4 drops the pick.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.series.GanttSeries;

/**
 * Tool to move and resize the bars of a Gantt series with the mouse.
 */
public class GanttTool extends SeriesTool
{
	/**
	 * Enables picking by the bar body; hitHandles below enables picking by the start and end
	 * edges.
	 */
	private boolean hitBars;
	private boolean hitHandles ;
	/**
	 * Index of the picked bar, or -1 when nothing is picked; this decides whether ids 5 and 29
	 * hover or drag.
	 */
	private int hitIndex;
	/**
	 * Set only together with hitIndex: 0 moves the whole bar, 1 the start, 2 the end.
	 */
	private int dragPart;
	/**
	 * Result returned while the mouse is over a bar.
	 */
	private Alignment2 hoverResult;
	
	/**
	 * Result returned while the mouse is over the start or end of a bar.
	 */
	private Alignment2 dragResult;
	
	/**
	 * Axis value at the pointer's last handled position, reset after each drag step.
	 */
	private double dragOrigin;
	/**
	 * Pixel distance for edge hits, compared with strict less-than: at 5, a pointer 4 pixels from
	 * an edge hits and one 5 pixels away misses.
	 */
	private int tolerance;
	
	public GanttTool()
	{
		this((byte) 0);
	}

	private GanttTool(byte ignored)
	{
		hitBars=true;
		hitHandles=true;
		hitIndex=-1;
		hoverResult=Alignment2.TOP;
		dragResult=Alignment2.LEFT;
		tolerance=5;
	}

	/**
	 * Null for any other series type, which makes dispatchEvent return the action unchanged.
	 */
	private GanttSeries getGanttChart()
	{
		return (seriesRef!=null && (seriesRef instanceof GanttSeries)) ? 
				(GanttSeries)seriesRef : null;
	}

	@Override
	public final Alignment2 dispatchEvent(MouseEvent message, Alignment2 action)
	{
		if (getGanttChart()!=null)
		{
			if (message.id==4)
				hitIndex=-1;
			else
			if (message.id==5 ||
				message.id==29)
			{
				if (hitIndex==-1)
				{
					if (hitHandles)
					{
						// A bar row is a candidate when the pointer's y lies within half the mark
						// height of its y pixel, inclusive: a height of 10 accepts yValue-5 to
						// yValue+5.
						int maxv=getGanttChart().getMedianMarks().getHeight()/2;
						
						for(int t=0;t<getGanttChart().getDefaultClusterCount();t++)
						{
							int yValue=getGanttChart().getYAxis().valueToPixelAuto(getGanttChart().getYStyle().values[t]);
							
							if ((message.y>=yValue-maxv) &&
								(message.y<=yValue+maxv))
							{
								int xValue=getGanttChart().getXAxis().valueToPixelAuto(getGanttChart().getBaseSize().values[t]);
								
								// The start edge is tested before the end, so on a bar narrower
								// than the tolerance the start wins.
								if (Math.abs(message.x-xValue)<this.tolerance)
								{
							      action=dragResult;
							      chart.invalidate();
							      break;
								}
								else
								{
									xValue=getGanttChart().getXAxis().valueToPixelAuto(getGanttChart().getEndValues().values[t]);
									
									if (Math.abs(xValue-message.x)<this.tolerance)
									{
									  action=dragResult;
							      chart.invalidate();
							      break;
									}
								}
							}
						}
					}
					
					// hitIndex is still -1 here, so a pointer over both an edge and the body ends
					// with hoverResult.
					if (hitBars && hitIndex==-1)
					{			
					  if (getGanttChart().hitTestPoint(message.getPoint())!=-1)
					  {
						  action=hoverResult;
					      chart.invalidate();
					  }
					}				
				}
				else
				{
					// Delta in axis units since the previous event: an origin of 10.0 and a
					// pointer now at 12.5 give 2.5, which is added to both ends when dragPart is
					// 0.
					double hitX = getGanttChart().getXAxis().pixelToValue(message.x) - dragOrigin;					

					 if (dragPart==0)
					 {
						 getGanttChart().getBaseSize().values[hitIndex]+=hitX;
						 getGanttChart().getEndValues().values[hitIndex]+= hitX;
				         this.notifyEnded(new ToolEvent(this));
					 }
					 else
					 if (dragPart==1)
					 {
						 getGanttChart().getBaseSize().values[hitIndex]+=hitX;
				         // Keeps the start at or before the end: start 8, end 9 and a delta of 3
				         // give 11, which is cut back to 9.
				         if (getGanttChart().getBaseSize().values[hitIndex]>
				             getGanttChart().getEndValues().values[hitIndex] )
				        	 getGanttChart().getBaseSize().values[hitIndex]=getGanttChart().getEndValues().values[hitIndex];				
				         new ToolEvent(this);
				         this.fireFinish();
					 }
					 else
					 if (dragPart==2)
					 {
						getGanttChart().getEndValues().values[hitIndex]+= hitX;
				         // Keeps the end at or after the start, mirroring the start clamp.
				         if (getGanttChart().getEndValues().values[hitIndex]<
				             getGanttChart().getBaseSize().values[hitIndex])
				        	 getGanttChart().getEndValues().values[hitIndex]=getGanttChart().getBaseSize().values[hitIndex];
				             new ToolEvent(this);
				         fireFinish();
					 }
				
					 // Resetting the origin makes each step add only the new movement; without it,
					 // earlier movement would be added again on every event.
					 this.dragOrigin=getGanttChart().getXAxis().pixelToValue(message.x);
					 getGanttChart().invalidate3();
					
				}
			}			
			else
			if (message.id==3)
			{
				// A press clears any earlier pick before looking for a new one.
				hitIndex = -1;

				if (hitHandles)
				{
				  int maxv = getGanttChart().getMedianMarks().getHeight() / 2;
			
				  dragOrigin=chart.getChartBounds().getDepthAxis().pixelToValue(message.x);
				  for(int t=0;t<getGanttChart().getDefaultClusterCount();t++)
				  {
					int yValue=getGanttChart().getYAxis().valueToPixelAuto(getGanttChart().getYStyle().values[t]);
					
					if ((message.y>=yValue-maxv) &&
						(message.y<=yValue+maxv))
					{
						int xValue=getGanttChart().getXAxis().valueToPixelAuto(getGanttChart().getBaseSize().values[t]);
						int endValue=getGanttChart().getXAxis().valueToPixelAuto(getGanttChart().getEndValues().values[t]);
						
						if (Math.abs(message.x-xValue)<this.tolerance)
						{
							hitIndex=t;
							dragPart=1;
							break;
						}
						
						if (Math.abs(message.x-endValue)<this.tolerance)
						{
							hitIndex=t;
							dragPart=2;
							break;
						}
					}
				  }
				}
			
			    // Falls back to the bar body; hitTestPoint's -1 on a miss leaves nothing picked.
			    if ((hitIndex == -1) && hitBars)
			    {
			    	hitIndex=getGanttChart().hitTestPoint(message.getPoint());
			    	
					if (hitIndex!=-1)
						dragPart=0;
			    }					
			}
		}
		
		return action;
	}

	@Override
	public final String getToolName()
	{
		return LanguageText.getText("GanttTool");
	}
}
