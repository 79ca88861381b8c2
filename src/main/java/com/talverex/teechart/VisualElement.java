/*
 * Base for drawable chart parts: it holds the bounds rectangle plus a pen, label style, border and
 * arrow heads, each built with the current host the first time its getter is called. drawElement
 * draws the border first, then fills the bounds as a rounded band when the corner radius is
 * positive, or otherwise clips to them and draws the arrows. setChart passes the new host to every
 * part that already exists.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.ShapeStyle;

public class VisualElement extends ChartObject
{
	protected Border border;
	
	protected ColorBrush label;

	protected transient boolean enabled;

	protected Brush pen;
	
	protected boolean visible = true;
	
	protected Rectangle bounds = new Rectangle();
	
	protected ArrowHeads shadow;
	
	protected boolean hidden;

	protected int cornerRadius;
	
	public VisualElement() {
		this(null);
	}
	
	public VisualElement(ChartHost2 h) {
		super(h);
		enabled = true;
	}

	public final void setCornerRadius(int cornerSize)
	{
		this.cornerRadius = updateInt(this.cornerRadius, cornerSize);
	}

	/**
	 * Copies the four values into the existing rectangle, so the caller keeps its own r, and
	 * requests no refresh.
	 */
	public final void setBounds(Rectangle r)
	{
		bounds.left = r.left;
		bounds.top = r.top;
		bounds.width = r.width;
		bounds.height = r.height;		
	}

	/**
	 * Copies only the parts the source has, and for each one this element's field must already be
	 * set, since the fields are used directly and not through the lazy getters.
	 */
	public final void copyFrom(VisualElement source)
	{
		if (source!=null)
		{
			if (source.shadow!=null)
				shadow.copyFrom(source.shadow);
			if (source.pen!=null)
				pen.assign(source.pen);
			
			setBounds(source.bounds);
			
			if (source.label!=null)
				label.assign(source.label);
			
			if (source.border!=null)
				border.copyFrom(source.border);
			
			// These go through the setters, so a change refreshes the chart.
			setVisible(source.isVisible());
			setHidden(source.hidden);
		}
	}

	public void setPenColor(ChartColor value)
	{
		getPen().setColor(value);
	}

	@Override
	public void setChart(ChartHost2 chartHost)
	{
		super.setChart(chartHost);
		if (label != null )
			label.setChart(chart);
		if (border != null)
			border.setChart(chart);
		if (pen != null)
			pen.setChart(chart);		
		if (shadow!=null)
			shadow.setChart(chart);
	}

	public void setVisible(boolean value)
	{
		visible = updateBoolean(visible, value);
	}

	public boolean isVisible()
	{
		return visible;
	}

	public final void setLeft(int left)
	{
	  bounds.left=updateInt(bounds.left,left);
	}

	public void drawElement(Painter g, Rectangle r)
	{
		if (!hidden)
		{
			if ((border != null && border.visible))
				border.drawBounds(g,r);

			g.setPen(getPen());
			g.setStyle(getLabel());
			if (cornerRadius > 0)
			{
				g.fillBand(r, cornerRadius, cornerRadius);
			}

			else
			{
				g.clipTo(r);
				if (shadow!=null)
					shadow.draw(g, r);
			}
		}
	}
	
	public void setHidden(boolean value)
	{
		hidden = updateBoolean(hidden, value);
	}

	/**
	 * Writes both fields directly, so no refresh is requested.
	 */
	public final void setEnabled(boolean value)
	{
		enabled = value;
		visible = value;
	}

	/**
	 * False after setEnabled(false); such an element is also not visible.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Moves the top edge, refreshing only when it changes.
	 */
	public final void setSelected(int Value)
	{
		bounds.top = updateInt(bounds.top, Value);
	}

	/**
	 * Moves the right edge rather than setting the raw width, refreshing only when it changes.
	 */
	public final void setWidth(int value)
	{
		if (bounds.getRight() != value)
		{      		
			bounds.setRight(value);
			invalidate3();
		}	
	}

	public final Rectangle getBounds()
	{
		return bounds;
	}
	
	/**
	 * Like setWidth, but for the bottom edge.
	 */
	public final void setHeight(int value)
	{
		if (bounds.getBottom() != value)
		{
			bounds.setBottom(value);
			invalidate3();
		}		
	}

	public final ArrowHeads getShadow()
	{
		if (shadow==null)
			shadow=new ArrowHeads(this.chart);
		
		return shadow;
	}

	/**
	 * Sets the height directly, with no refresh.
	 */
	public final void setRawHeight(int value)
	{
		bounds.height=value;		
	}

	public final Border getBorder()
	{
		if (this.border == null )
			border = new Border(chart);

		return border;
	}
	
	/**
	 * Sets the raw width and returns nothing.
	 */
	public final void getValueAt(int value)
	{
		bounds.width=value;
	}

	public final Brush getPen()
	{
		if (pen==null)
			pen=new Brush(this.chart);
		
		return pen;
	}
	
	public final BitmapCanvas getPenFill()
	{
		return getPen().getBitmap();
	}

	public ChartColor getPenColor()
	{
		return getPen().getColor();
	}

	public final ShapeStyle getPenStroke()
	{
		return getPen().getShapeStyle();
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	/**
	 * The default label style is black and is created with the current host.
	 */
	public final ColorBrush getLabel()
	{
		if (label == null )
			label = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);

		return label;
	}

	public final int getLeft()
	{
		return bounds.left;
	}
	
	/**
	 * Returns the top edge of the bounds; getMaxValue returns the right edge.
	 */
	public final int getMinValue()
	{
		return bounds.top;
	}
	
	public final int getMaxValue()
	{
		return bounds.getRight();
	}
	
	public final int getRawHeight()
	{
		return bounds.height;
	}
	
	public final int getRawWidth()
	{
		return bounds.width;
	}

	/**
	 * True when the right edge lies left of the left edge, that is when the raw width is
	 * negative (setWidth with a value left of getLeft() gives such bounds).
	 */
	public final boolean isReversed()
	{
		return bounds.width < 0;
	}
	
	public final void setPenOpaque()
	{
		getPen().setTransparency(100);
	}
	
	
}
