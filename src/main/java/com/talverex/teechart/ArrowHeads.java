package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;

public final class ArrowHeads extends ChartObject
{	
	protected ArrowStyle startStyle;
	protected ArrowStyle endStyle;
	
	private int size;
	private boolean visible;
	private ChartColor startPen;
	private ChartColor endPen;

	protected transient ArrowStyle previewStyle;

	public ArrowHeads(ChartHost2 chart2)
	{
		super(chart2);

		// Both ends start with no arrow, so draw paints nothing until a style is set.
		startStyle = ArrowStyle.NONE;
		endStyle = ArrowStyle.NONE;
		size = 1;
		visible = true;
		startPen = ChartColor.DEFAULT_WHITE;
		endPen = ChartColor.DEFAULT_GRAY;
		previewStyle	 = ArrowStyle.NONE;
	}

	public final ArrowStyle getStartStyle()
	{
		return startStyle;
	}

	/**
	 * Copies the properties of the given object; does nothing for null.
	 */
	public final void copyFrom(ArrowHeads arrowheads)
	{
		if (arrowheads == null)
			return;
		
		// previewStyle is not copied.
		startPen = arrowheads.startPen;
		endPen = arrowheads.endPen;
		startStyle = arrowheads.startStyle;
		endStyle = arrowheads.endStyle;
		size = arrowheads.size;
		visible = arrowheads.visible;
	}

	public final void setStartStyle(ArrowStyle arrowstyle)
	{
		// Invalidates only on a real change, so setting the same style triggers no repaint.
		if (startStyle != arrowstyle)
		{
			startStyle = arrowstyle;
			invalidate3();
		}
	}

	/**
	 * Draws the arrow head marks on the specified painter and rectangle dimensions.
	 * @param painter A painter used to draw the arrow head.
	 * @param rect Rectangle dimensions to draw the arrow at.
	 */
	public final void draw(Painter painter, Rectangle rect)
	{
		if (!visible)
			return;
		
		// Works on a copy so the caller's rectangle is not altered.
		Rectangle rect1 = rect.copy();
		if (startStyle != ArrowStyle.NONE)
		{
			painter.drawGradient(startStyle, rect1, size, startPen, endPen);
			// Only a drawn start mark shifts the rectangle for the end mark; with start NONE the
			// end mark uses the original bounds.
			rect1.deflate(-size, -size);
		}
		
		if (endStyle != ArrowStyle.NONE)
			painter.drawGradient(endStyle, rect1, size, startPen, endPen);
	}

	public final int getSize()
	{
		return size;
	}

	public final void setEndStyle(ArrowStyle arrowstyle)
	{
		if (endStyle != arrowstyle)
		{
			endStyle = arrowstyle;
			invalidate3();
		}
	}

	/**
	 * Shows or hides the marks; draw paints nothing while they are hidden.
	 */
	public final void setVisible(boolean value)
	{
		visible = updateBoolean(visible, value);
	}

	/**
	 * Hides the arrow head marks.
	 */ 
	public final void toggleVisible() 
	{
		// Only hides; calling it never shows the marks again.
		visible = updateBoolean(visible, false);
	}
}
