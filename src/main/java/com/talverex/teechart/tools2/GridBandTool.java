/*
 * Paints bands between the tick positions of the axis held in series, using two alternating
 * brushes, in response to one command event. onEvent works out half the tick spacing and paints
 * the band between one end of the axis and its outermost tick. It then loops over each pair of
 * neighbouring ticks and finally paints up to the other end. Each band is a drawRange call with
 * currentBrush, and currentBrush is mostly swapped between brushA and brushB after each one. When
 * the centered flag of the axis legend is set, the bands are shifted by half a tick spacing so
 * that they are centred on the ticks instead of running between them.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.HatchStyle;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * Paints bands with two alternating brushes between the grid lines of an axis.
 */
public class GridBandTool extends DrawTool {
	/**
	 * First band brush, created lazily by getBrushA.
	 */
	private Brush brushA;
	/**
	 * Second band brush, created lazily by getBrushB.
	 */
	private Brush brushB;
	/**
	 * Brush for the next drawRange call; onEvent compares it by identity against getBrushA() to
	 * swap it.
	 */
	private Brush currentBrush;

	/**
	 * Fills one band from startPos to endPos along the axis with currentBrush, spanning the clip
	 * rectangle across the axis; the edge blocks pass the ends in either order.
	 */
	private void drawRange(int startPos, int endPos) 
	{
    	final Rectangle rClip = this.chart.getClipRect();
    	final ChartCanvas canvas = (ChartCanvas)chart.getGraphics();
    	
    	canvas.setPen(currentBrush);
    	
    	// The palette's visible flag is switched off only while the band is stroked and is then
    	// restored to its earlier value.
    	boolean oldAntialias = canvas.getPalette().visible;
    	canvas.getPalette().setVisible(false);
    	
    	Rectangle r;
    	
    	// A horizontal axis gives a vertical strip from startPos to endPos between the clip top
    	// and bottom. Any other axis gives a horizontal strip from startPos-1 to endPos between
    	// the clip left and right-1.
    	if (series.isHorizontal())
    		r = Rectangle.fromLTRB(startPos, 
    				rClip.getTop(), 
    				endPos,
    				rClip.getBottom());
    	else
    		r = Rectangle.fromLTRB(rClip.getLeft(), 
    				startPos-1, 
    				rClip.getRight()-1,
    				endPos);
    	
    	chart.getGraphics().strokeBand(r, chart.getFormat().getStrokeWidth());
    	canvas.getPalette().setVisible(oldAntialias);
	}

	/**
	 * Creates brushA on first use and gives it a backward diagonal hatch while its style is still
	 * the default. Each call also invalidates the chart when one is set.
	 */
	private Brush getBrushA()
	{
		if (brushA==null)
			brushA=new Brush(chart);

	    if (brushA.isDefaultStyle())
	    	brushA.setStyle(HatchStyle.backwardDiagonal);
	    
		if (chart!=null)
			chart.invalidate();
		
		return brushA;
	}
	
	/**
	 * Works like getBrushA, for the second band brush.
	 */
	private Brush getBrushB()
	{
		if (brushB==null)
			brushB=new Brush(chart);

	    if (brushB.isDefaultStyle())
	    	brushB.setStyle(HatchStyle.backwardDiagonal);
	    
		if (chart!=null)
			chart.invalidate();

		return brushB;
	}

	/**
	 * Calls the base handler first, then paints only for the matching command.
	 */
	@Override
	public final void onEvent(CommandEvent event) 
	{
		super.onEvent(event);
		
		int pos;
		int t;
		
		// Only this command id and kind, with a chart, an axis and the tool enabled, paint bands;
		// other events reach only the base class.
		if (event.getId() == 54874549 && event.getKind() == 3)
			if (this.chart!=null && getAxis()!=null && isEnabled())
			{
		    	// With no ticks, nothing is painted.
		    	t=series.ticks.getCount();
		    	
		    	if (t>0)
		    	{
		    		// Painting always starts with brushA.
		    		currentBrush=getBrushA();
		    		
		    		// pos is half the spacing of the last two ticks and serves as the half-width
		    		// of a centred band: ticks at 100 and 140 give pos 20. With a single tick, pos
		    		// is 0.
		    		if (t>1)
		    			pos=(series.ticks.positions[t-1]-series.ticks.positions[t-2])/2;
		    		else
		    			pos=0;
		    		
		    		// First edge band. Horizontal axes measure against endPixel, using the last
		    		// tick when inverted and the first tick otherwise. Vertical axes measure
		    		// against startPixel+1 in the same way.
		    		if (series.isHorizontal())
		    		{
		    			if (series.isInverted())
		    			{
		    				if (series.getLegend().centered)
		    				{
		       					// If the half band after the last tick fits before endPixel, the
		       					// band centred on that tick and the rest up to the edge are drawn
		       					// with alternate brushes. Otherwise one strip runs from the tick's
		       					// lower half to the edge.
		       					if ((series.ticks.positions[t-1]+pos)<series.endPixel)
		       					{
		       						drawRange(series.ticks.positions[t-1]-pos,series.ticks.positions[t-1]+pos);
			       					
			    					if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
			    					else
			    						currentBrush=getBrushA();

			    					drawRange(series.ticks.positions[t-1]+pos,series.endPixel-1);
		       					}
			    				else
			    				{
			       					drawRange(series.ticks.positions[t-1]-pos,series.endPixel-1);
			    					
			    					if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
				        			else
				        				currentBrush=getBrushA();
			    				}
		    				}
		    				else
		    				if (series.ticks.positions[t-1]<series.endPixel)
			    			{
		    		           	// Without centring, the whole gap to the edge is one band, and
		    		           	// brushB becomes current afterwards.
		    		           	drawRange(series.endPixel-1,series.ticks.positions[t-1]);
		    		        	currentBrush=getBrushB();
			    			}
		    			}
		    			else
		    			{
		    				if (series.getLegend().centered)
		    				{
			    				// The first tick is tested against endPixel. When its half band
			    				// lies beyond it, only the strip from positions[0]+pos to the edge
			    				// is drawn, with the brush swapped before and after.
			    				if (series.ticks.positions[0]-pos>series.endPixel)
			    				{
			    		        	if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
				        			else
				        				currentBrush=getBrushA();
				        			
			    		        	drawRange(series.ticks.positions[0]+pos,series.endPixel-1);
		
		    						if (currentBrush==getBrushA())
						        		currentBrush=getBrushB();
							        else
							        	currentBrush=getBrushA();
			    				}
			    				else
			    				{
			    		        	// Otherwise the band centred on the first tick comes first,
			    		        	// then the strip from its lower half to the edge with the
			    		        	// other brush.
			    		        	drawRange(series.ticks.positions[0]+pos,series.ticks.positions[0]-pos);
		
		    						if (currentBrush==getBrushA())
						        		currentBrush=getBrushB();
							        else
							        	currentBrush=getBrushA();
							        	
			    		        	drawRange(series.ticks.positions[0]-pos,series.endPixel-1);
			    				}
		    				}
		    				else
		    				if (series.ticks.positions[0]<series.endPixel)
			    			{
		    		           	drawRange(series.endPixel-1,series.ticks.positions[0]);
		    		        	currentBrush=getBrushB();
			    			}
		    			}
		    		}
		    		else
		    		{
		    			if (series.isInverted())
		    			{
		    				if (series.getLegend().centered)
		    				{
			    		           	// The same two cases on a vertical inverted axis, measured
			    		           	// against startPixel+1 using the last tick.
			    		           	if (series.ticks.positions[t-1]+pos>series.startPixel+1)
			    		           	{
			    		           		drawRange(series.startPixel+1,series.ticks.positions[t-1]+pos);
		
		    		        			if (currentBrush==getBrushA())
		    				        		currentBrush=getBrushB();
		    					        else
		    					        	currentBrush=getBrushA();
		    				            	
			    		           		drawRange(series.ticks.positions[t-1]+pos,series.ticks.positions[t-1]-pos);
		    		        			
		    		        			if (currentBrush==getBrushA())
		    				        		currentBrush=getBrushB();
		    					        else
		    					        	currentBrush=getBrushA();
			    		           	}
			    		           	else
			    		           	{
			    		           		drawRange(series.startPixel+1,series.ticks.positions[t-1]-pos);
		    		        	
		    		        			if (currentBrush==getBrushA())
		    				        		currentBrush=getBrushB();
		    					        else
		    					        	currentBrush=getBrushA();
			    		           	}
		    				}
		    				else
		    		        if (series.ticks.positions[t-1]>series.startPixel)
		    		        {
	    		           		// Without centring, the strip from the start edge to the last tick
	    		           		// is one band, and brushB becomes current.
	    		           		drawRange(series.startPixel+1,series.ticks.positions[t-1]);
	    		        		currentBrush=getBrushB();
		    		        }
		    			}
		    			else
		    			{
		    				if (series.getLegend().centered)
		    				{
		    					if (series.ticks.positions[0]-pos>series.startPixel+1)
		    					{
		    						// Setting brushB directly after the edge strip means the band
		    						// centred on the first tick is always drawn with brushB.
		    						drawRange(series.startPixel+1,series.ticks.positions[0]-pos);
		    			        	currentBrush=getBrushB();
		    					
		    						drawRange(series.ticks.positions[0]-pos,series.ticks.positions[0]+pos);
		    			
		    						if (currentBrush==getBrushA())
		    			        		currentBrush=getBrushB();
		    				        else
		    				        	currentBrush=getBrushA();
		    					}
		    					else
		    					{
		       						drawRange(series.startPixel+1,series.ticks.positions[0]+pos);

		    		        	if (currentBrush==getBrushA())
		    			        	currentBrush=getBrushB();
		    			        else
		    			        	currentBrush=getBrushA();
		    					}
		    				}
		    				else
		    		        if (series.ticks.positions[0]>series.startPixel)
		    		        {
	    		           		drawRange(series.startPixel+1,series.ticks.positions[0]);
	    		        		currentBrush=getBrushB();
		    		        }
		    			}
		    		}
		    		
		    		// Middle bands: one per pair of neighbouring ticks, walked down from the last
		    		// tick when inverted and up from the first otherwise, with the brush swapped
		    		// after each.
		    		if (series.isInverted())
		    		{
		    			// Centred bands skip the pair already covered by an edge block and are
		    			// shifted back by pos. A pair whose shifted start passes endPixel is drawn
		    			// from positions[i]-pos to the edge instead.
		    			if (series.getLegend().centered)
		    		    	for(int i=t-1;i>1;i--)
		    		    	{
		    		    		if (series.ticks.positions[i-1]-pos<series.endPixel)
		    		    		{
		    		    			drawRange(series.ticks.positions[i-1]-pos,series.ticks.positions[i]-pos);
		    		    			
					        		if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
		    		    		}
			        			else
			        			{
		    		    			drawRange(series.ticks.positions[i]-pos,series.endPixel-1);

			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
			        			}
		    		    	}
		    			else
		    		    	for(int i=t-1;i>0;i--)
		    		    	{
        		    			// Uncentred bands run exactly between ticks: ticks at 50, 100 and
        		    			// 150 give 100–150, then 50–100 with the other brush.
        		    			drawRange(series.ticks.positions[i-1],series.ticks.positions[i]);
        		    			
			        			if (currentBrush==getBrushA())
			        				currentBrush=getBrushB();
				        		else
				        			currentBrush=getBrushA();
		    		    	}
		    		}
		    		else
		    		{
		    			if (series.getLegend().centered)
		    				for(int i=2;i<t;i++)
		    		    	{
		    		    		// A pair whose shifted start reaches startPixel is drawn from
		    		    		// startPixel+1 to positions[i]-pos instead.
		    		    		if (series.ticks.positions[i-1]-pos>series.startPixel)
		    		    		{
		    		    			drawRange(series.ticks.positions[i-1]-pos,series.ticks.positions[i]-pos);

			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
		    		    		}
			        			else
			        			{
		    		    			drawRange(series.startPixel+1,series.ticks.positions[i]-pos);

			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
			        			}
		    		    	}
		    			else
			    			for(int i=1;i<t;i++)
		    		    	{
	    		    			// Ticks at 50, 100 and 150 give 50–100, then 100–150 with the
	    		    			// other brush.
	    		    			drawRange(series.ticks.positions[i-1],series.ticks.positions[i]);

		    		    			if (currentBrush==getBrushA())
		    		    				currentBrush=getBrushB();
			        				else
			        					currentBrush=getBrushA();
		    		    	}
		    		}
		    		
		    		// Last edge band, from the other outermost tick to the opposite end of the
		    		// axis. Horizontal axes measure against startPixel, vertical ones against
		    		// endPixel.
		    		if (series.isHorizontal())
		    		{
		    			if (series.isInverted())
		    			{
		    				if (series.getLegend().centered)
		    				{
		    					// If the half band before the first tick would pass startPixel,
		    					// one strip from startPixel to positions[0]+pos is drawn.
		    					// Otherwise the centred band and the strip down to startPixel use
		    					// alternate brushes.
		    					if (series.ticks.positions[0]-pos<series.startPixel)
		    						drawRange(series.startPixel,pos+series.ticks.positions[0]);
		    					else
		    					{
		    		        		drawRange(series.ticks.positions[0]-pos,series.ticks.positions[0]+pos);

		    		        		if (currentBrush==getBrushA())
		    			        		currentBrush=getBrushB();
		    				        else
		    				        	currentBrush=getBrushA();
		    				        	
		    		        		drawRange(series.startPixel,series.ticks.positions[0]-pos);
		    					}
		    				}
		    				else
		    					if (series.ticks.positions[0]>series.startPixel)
		    						drawRange(series.ticks.positions[0],series.startPixel);
		    			}
		    			else
		    			{
		    				if (series.getLegend().centered)
		    				{
		    					// When the last tick's upper half lies beyond startPixel, the
		    					// centred band and the strip from positions[t-1]+pos to
		    					// startPixel+1 are drawn with alternate brushes.
		    					if (series.ticks.positions[t-1]+pos>series.startPixel)
		    					{
		    						drawRange(series.ticks.positions[t-1]+pos,series.ticks.positions[t-1]-pos);
		    			
			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();

		    						drawRange(pos+series.ticks.positions[t-1],series.startPixel+1);
			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
		    					}
		    					else
		    					{
		       						drawRange(series.startPixel+1,series.ticks.positions[t-1]-pos);

			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
		    					}
		    				}
		    				else
		    					if (series.ticks.positions[t-1]>series.startPixel)
		    						drawRange(series.ticks.positions[t-1],series.startPixel);
		    			}
		    		}
		    		else
		    		{
		    			if (series.isInverted())
		    			{
		    				if (series.getLegend().centered)
		    				{
		    					// Painting happens here only when the shifted first tick lies
		    					// before endPixel-1.
		    					if (series.ticks.positions[0]-pos<series.endPixel-1)
		    						drawRange(series.ticks.positions[0]-pos,series.endPixel-1);
		    				}
		    				else
								if (series.ticks.positions[0]<series.endPixel)
									drawRange(series.ticks.positions[0],series.endPixel);
		    			}
		    			else
		    			{
		    				if (series.getLegend().centered)
		    				{
		    					// Up to two strips can be drawn. The first runs from the last
		    					// tick's lower half to the edge. Then, if the upper half also
		    					// fits, a second runs from positions[t-1]+pos to the edge with the
		    					// other brush, overlapping the first.
		    					if (series.ticks.positions[t-1]-pos<series.endPixel-1)
		    						drawRange(series.ticks.positions[t-1]-pos,series.endPixel-1);
		    					
		    					if (series.ticks.positions[t-1]+pos<series.endPixel-1)
		    					{
			        				if (currentBrush==getBrushA())
					        			currentBrush=getBrushB();
						        	else
						        		currentBrush=getBrushA();
						        	
		    						drawRange(pos+series.ticks.positions[t-1],series.endPixel-1);
		    					}
		    				}
		    				else
		    					if (series.ticks.positions[t-1]<series.endPixel)
		    						drawRange(series.ticks.positions[t-1],series.endPixel);
		    			}
		    		}
		    	}
			}
	}

	/** Returns : the name of the tool */
	@Override
	public final String getToolName() 
	{
		return LanguageText.getText("GridBandTool");
	}

	/**
	 * Built with no chart, so the brush getters skip invalidation here; both brushes end up as
	 * black backward diagonal hatches.
	 */
	private GridBandTool(byte b) {
		super(null);

		getBrushA().setColor(ChartColor.DEFAULT_BLACK);
		getBrushB().setColor(ChartColor.DEFAULT_BLACK);
	}
	
	/** Constructs a new instance of this class. */
	public GridBandTool()
	{
		this((byte)0);
	}
}
