/*
 * Draws a chart element's outline with one pen, either as rounded shapes or as two separate edge
 * strips, with a horizontal and a vertical size for the outline. Every draw path does nothing when
 * both sizes are zero, and each one turns antialiasing off and sets the pen before it draws.
 * drawPoints and drawBoxWithRadius save the palette's renderState first and pass it back to
 * setAntialias afterwards. Setters that use the ChartObject update helpers refresh the chart only
 * on a real change.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

public class Border extends ChartObject
{

	public boolean visible;

	protected transient boolean changed;
	
	private int verticalSize=3;
	private int horizontalSize=3;

	private int roundness=3;
	
	protected boolean rounded=true;
	
	/**
	 * setSize and the sized constructor keep this equal to both edge sizes, but the drawing code
	 * reads only the edge sizes.
	 */
	protected transient int size=3;

	protected Brush pen;
	
	
	public Border(ChartHost2 c) {
		super(c) ;
		pen =new Brush(c,ChartColor.DEFAULT_DARK_GRAY);
	}
	
	public Border(ChartHost2 c, int initialSize)
	{
		this(c) ;
		
		size = initialSize;
		horizontalSize = initialSize;
		verticalSize = initialSize;
	}

	public final ChartColor getColor() {
		return pen.getColor();
	}

	/**
	 * Writes the fields directly, so no refresh is requested.
	 */
	public final void setSize(int s) {
		size=s;
		verticalSize = size;
		horizontalSize = size;
	}
	
	/**
	 * Copies appearance and edge sizes but not size or changed; the existing pen object takes b's
	 * settings through assign.
	 */
	public final void copyFrom(Border b) {
		verticalSize = b.verticalSize;
		horizontalSize = b.horizontalSize;
		visible = b.visible;
		pen.assign(b.pen);
		rounded = b.rounded;
		roundness = b.roundness;
	}
	
	public final void setVisible(boolean b) {
		visible = updateBoolean(visible, b);
	}

	public final void setColor(ChartColor color)
	{
		pen.setColor(color);
	}

	public final void drawPoints(Painter g, double xOffset, double yOffset, Point[] points) {
        // Nothing is drawn at zero offset; offsets 2 and 3 move a point at 10,10 to 12,13.
        if (xOffset!=0.0 || yOffset!=0.0) {
          boolean oldVisible=g.getPalette().renderState;
          g.getPalette().setAntialias(false);
          g.setPen(pen);
          
          PointD[] r=new PointD[points.length];
          
          for (int t=0;t<points.length;t++)
          {
              r[t]=new PointD(points[t].x+xOffset,points[t].y+yOffset);
          }
          
          if (rounded)
          	g.drawSeriesAt(r, roundness);
          else
        	g.drawSeries(r);
          
          g.getPalette().setAntialias(oldVisible);
        }
	}

	public final void drawBox(Painter g, int left, int top, int right, int bottom) {
		 drawBoxWithRadius(g,left,top,right,bottom,0);
	}

	public final void drawBoxWithRadius(Painter g,int left, int top, int right, int bottom, int radius) {
	
		if (verticalSize!=0 || horizontalSize!=0) {
			boolean oldVisible=g.getPalette().renderState;
			g.getPalette().setAntialias(false);
			g.setPen(pen);
			Rectangle b=new Rectangle(left,top,right-left,bottom-top);
			b.inflate(horizontalSize,verticalSize);

			if (rounded) {
			  // In 3D the box is first replaced by the painter's nextBounds for the given radius.
			  if (chart.getFormat().is3D())
				b=g.nextBounds(b,radius);
			  g.drawFlagged(b,roundness,true);
			}
			else
			{
				// Without rounding, the outline is built from 360 points, one for each index 0 to
				// 359 passed to projectXIndex.
				PointD[] points=new PointD[360];
				
				for (int t=0;t<360;t++)
				{
					points[t]=g.projectXIndex(b,t,radius);
				}
				
				g.drawSeries(points);
			}
			g.getPalette().setAntialias(oldVisible);
		}
	}

	public final void drawBounds(Painter g, Rectangle bounds)
	{
		drawBorderAt(g,bounds,0,0);
	}

	public final void drawBorderAt(Painter g, Rectangle r, int bleedOffset, int endArrowOffset)
	{

		if ( (verticalSize!=0) || (horizontalSize!=0))
		{
			g.getPalette().setAntialias(false);
			g.setPen(pen);

			if (rounded)
			{
				Rectangle b=r.copy();
				b.inflate(horizontalSize,verticalSize);
				g.drawFlagged(b,roundness,false);
			}
			else
			{
				// Only two strips are drawn: the one named top actually runs along r's bottom
				// edge, shifted right by the horizontal size, and the other runs down the right
				// edge, starting the vertical size below the top.
				Rectangle top = new Rectangle(r.getLeft() + horizontalSize, r.getBottom(),r.getRight() - r.getLeft(), verticalSize);
				Rectangle right = new Rectangle(r.getRight(), r.getTop() + verticalSize, horizontalSize, r.getBottom() - r.getTop() - verticalSize);

				// A positive bleed offset draws each strip through sliceBounds with the end-arrow
				// offset; otherwise each strip goes to clipTo.
				if (bleedOffset>0)
				{
					g.drawPoints(endArrowOffset, g.sliceBounds(top, bleedOffset));
					g.drawPoints(endArrowOffset, g.sliceBounds(right, bleedOffset));
				}
				else
				{
					g.clipTo(top);
					g.clipTo(right);
				}
			}
		}
	}

	@Override
	public final void setChart(ChartHost2 value)
	{
		super.setChart(value);
		if (pen != null )
			pen.setChart(chart);
	}

	/**
	 * Bypasses updateBoolean, so no refresh is requested.
	 */
	public final void show()
	{
		changed = true;
		visible = true;
	}

	/**
	 * Makes the pen solid, so it draws with its plain colour and no gradient.
	 */
	public final void setSolid()
	{
		pen.setSolid(true);
	}

	public final void setTransparency()
	{
		pen.setTransparency(70);
	}

	public final int getVerticalSize()
	{
		return verticalSize;
	}

	/**
	 * updateInt stores its second argument, so this sets the size to exactly 1, refreshing only if
	 * it was something else.
	 */
	public final void incVerticalSize()
	{
		verticalSize = updateInt(verticalSize, 1);
	}

	public final int getHorizontalSize()
	{
		return horizontalSize;
	}

	/**
	 * Like incVerticalSize, this stores 1.
	 */
	public final void incHorizontalSize()
	{
		horizontalSize = updateInt(horizontalSize, 1);
	}

	public final Brush getPen()
	{
		return pen;
	}

	/**
	 * Sets the radius the rounded style draws the corners with.
	 */
	public final void setCornerRadius(int value)
	{
		roundness = updateInt(roundness, value);
	}

	/**
	 * Always requests a refresh, even when both sizes were already 1.
	 */
	public final void reset()
	{
		horizontalSize = 1;
		verticalSize = 1;
		invalidate3();
	}

}
