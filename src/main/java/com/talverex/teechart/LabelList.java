/*
 * Lays out and draws a column of text lines as a box inside a given area, then shrinks that area
 * so later elements start beyond it. The box height is one line height per line plus an offset
 * built from the label width and the arrow size. With autoWidth on, the box width fits the widest
 * line. Only a list whose inverted flag matches the requested side is laid out.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.maths.ChartUtils;

public class LabelList extends AlternateLabel
{
	protected transient boolean topDown;

	private boolean autoWidth;

	private VerticalAlignment columnAlignment;

	private transient int charWidth;

	private transient int lineHeight;

	private transient int columnX;

	private transient int offset;

	public LabelList(ChartHost2 c)
	{
		super(c);

		autoWidth = true;
		columnAlignment = VerticalAlignment.MIDDLE;

		topDown = true;

		getPen().setDefaultColor(ChartColor.DEFAULT_SILVER);

		showText = false;
		hidden = true;
	}

	// Draws the lines into this element's own bounds and returns the area left over in r.
	protected final Rectangle layout(Painter g, Rectangle r, boolean invertedLabels)
	{
		if (inverted == invertedLabels)
		{
			final int lines = getLineCount();

			if (visible && lines > 0)
			{
				// For example, a label width of 4 and a shadow size of 6 give an offset of 10.
				if (getLabel().visible && !getLabel().getColor().isAutomatic())
					offset = getLabel().width;
				else
					offset = 0;

				if (getShadow().getStartStyle() != ArrowStyle.NONE)
					offset += getShadow().getSize();

				// Inverted lists keep their earlier bounds; the others start from the whole area.
				if (!inverted)
				{
					setBounds(r);

					if (topDown)
						this.bounds.top += offset;
				}

				g.setFont(getFont());
				g.setVerticalAlign(VerticalAlignment.TOP);

				lineHeight = g.getDepth();

				if (topDown || inverted)
				{
					bounds.height = lineHeight * lines + offset;
				}
				else
				{
					// Bottom-up lists keep their bottom fixed: bottom 200, line height 15, 3 lines
					// and offset 10 give height 55 and top 145.
					int oldBottom = bounds.getBottom();

					bounds.height = lineHeight * lines + offset;
					bounds.top = oldBottom - bounds.height;
				}

				// Every text extent here is measured with stringHeight, and this one serves as one
				// character of padding.
				charWidth = g.stringHeight("W");
				charWidth = ChartUtils.round(charWidth);

				if (autoWidth)
				{
					int maxwidth = 0;
					int w;

					for (int t=0;t<lines;t++)
					{
						w = g.stringHeight(getLines()[t]);
						w = ChartUtils.round(w);

						if (w > maxwidth)
							maxwidth = w;
					}

					// For example, charWidth 8, offset 10 and a widest line of 60 give a width of
					// 78.
					int width = charWidth + offset + maxwidth;

					if (columnAlignment == VerticalAlignment.TOP)
						bounds.width = width;
					else if (columnAlignment == VerticalAlignment.BOTTOM)
					{
						bounds.left = bounds.getRight() - width;
					}
					else
					{
						if (inverted)
							bounds.width = width;

						// Re-centres the box: left 100, right 300 and width 78 give left 161.
						int center = (bounds.left + bounds.getRight()) / 2;

						bounds.left = center - width / 2;
						bounds.width = width;
					}
				}

				super.drawElement(g, getBounds());

				if (columnAlignment == VerticalAlignment.TOP)
					columnX = getBounds().getLeft() + charWidth / 2;

				int offset2;
				int y;

				for (int t=0;t<lines;t++)
				{
					if (getLines()[t] != null)
					{
						// y starts half the offset in from the box edge; bottom-up lists measure
						// from the bottom edge.
						offset2 = offset / 2;
						y = lineHeight * t + offset2;

						if (topDown)
							y += getBounds().getTop();
						else
							y = getBounds().getBottom() - (y + lineHeight);

						if (columnAlignment == VerticalAlignment.BOTTOM)
						{
							columnX = bounds.getRight() - ChartUtils.round(g.stringHeight(getLines()[t])) - (charWidth / 2);
						}
						else if (columnAlignment == VerticalAlignment.MIDDLE)
						{
							columnX = ChartUtils.round((bounds.left + bounds.getRight()) / 2 - g.stringHeight(getLines()[t]) / 2);
						}

						g.drawTextCentered(columnX, y, getLines()[t]);
					}
				}

				if (!inverted)
				{
					// The area shrinks by the box, a 5-pixel gap and the vertical size of a
					// visible border.
					offset2 = offset + 5;

					if (!isHidden() && getBorder().visible)
						offset2 += getBorder().getVerticalSize();

					if (topDown)
					{
						int oldTop = r.top;

						r.top = offset2 + bounds.getBottom();
						r.height -= r.top - oldTop;
					}
					else
						r.height -= offset2 + lineHeight * lines;
				}
			}

			// Runs for every list on the matching side, drawn or not.
			r = chart.adjustBounds(r);
		}

		return r;
	}
	
	public final boolean containsPoint(Point p)
	{
		boolean result = false;		
		
		if (visible)
			result = getBounds().containsPoint(p.x,p.y);
					
    return result;
	}
	
	/**
	 * Resets only topDown and does not call the base reset.
	 */
	@Override
	protected Object reset()
	{
		topDown = true;
		return this;
	}
}
