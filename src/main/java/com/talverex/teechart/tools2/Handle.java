/*
 * Marks the start and end of a line drawn by its owning LineDrawTool: the two anchors are kept as
 * double coordinates and turned into 6-by-6 pixel squares through owner.toScreenPoint.
 * Constructing a handle with an owner shares that owner's pen and appends the handle to the
 * owner's handle list. applyStyle outlines both squares with a pen chosen to contrast with the
 * chart background, then restores the painter's pen and fill settings.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DoublePoint;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

/**
 * Chart line tool manipulation handle.
 * 
 * Each chart line tool have 1 or more {@link Handle} instances.
 *
 */
public final class Handle
{
	protected transient HandleKind kind;
	
	protected transient DoublePoint startAnchor = new DoublePoint();
	protected transient DoublePoint endAnchor = new DoublePoint();
	
	protected ColorBrush pen;
	
	private LineDrawTool owner;
	
	public Handle()
	{
		this(null);
	}
	
	public Handle(LineDrawTool theOwner)
	{
		owner = theOwner;
		
		if (owner!=null)
		{
			pen = owner.getPen();
			owner.getLines().addHandle(this);
		}
	}

	/**
	 * A center of (100,50) gives a square at (97,47) with width and height 6.
	 */
	private static Rectangle squareAt(Point center)
	{
		return new Rectangle(center.x - 3, center.y - 3, 6, 6);
	}

	public final HandleKind getKind()
	{
		return kind;
	}

	public final Rectangle getStartBounds()
	{
		return squareAt(owner.toScreenPoint(startAnchor));
	}

	public final Rectangle getEndBounds()
	{
		return squareAt(owner.toScreenPoint(endAnchor));
	}

	/**
	 * Draws the handle start and end squares into the chart.
	 */
	public final void applyStyle()
	{
		Painter g = owner.chart.getGraphics();
		boolean bVisible = g.getPen().isVisible();
		boolean bFilled = g.getPalette().isVisible();
		boolean bAntialias = g.getPen().isSmooth();
		ChartColor c = g.getPen().getColor();
		g.getPen().setVisible(true);
		g.getPen().setSmooth(true);
		// Silver on a black background, black otherwise.
		g.getPen().setColor((owner.chart.getBackground()==ChartColor.DEFAULT_BLACK)?
    			   ChartColor.DEFAULT_SILVER : ChartColor.DEFAULT_BLACK);
   
		g.getPalette().setVisible(false);
		g.strokeBand(getEndBounds(), 0);
		g.strokeBand(getStartBounds(), 0);
		// Restoring the saved settings keeps later chart drawing unaffected by the handle
		// outlines.
		g.getPen().setVisible(bVisible);
		g.getPen().setSmooth(bAntialias);
		g.getPen().setColor(c);
		g.getPalette().setVisible(bFilled);
	}

	public final ColorBrush getPen()
	{
		// Built only when no owner pen was taken, in black, for the owner's chart.
		if (pen == null)
		{
			pen=new ColorBrush(owner.getChart(),ChartColor.DEFAULT_BLACK,(byte) 0);
		}
		
		return pen;
	}
}
