/*
 * Visual element that stores its text as an array of lines, split on the line separator, and draws
 * a box with the lines on top. The justification sets the corner radius before each draw, 0 for
 * Left and 8 for Right. getText joins the lines back with a separator after every line, so lines a
 * and b read back as a, separator, b, separator.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Font;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;

import java.util.ArrayList;

public class TextLabel extends VisualElement
{

	public transient boolean showText = true;

	private TextAlignment justification;

	private Font font;

	private LayoutMode layoutMode;

	private boolean clipping;

	private boolean autoSize;

	private VerticalAlignment horizontalAlignment;

	private String[] lines;

	protected transient String cachedText = "";

	public TextLabel()
	{
		this(null);
	}
	
	public TextLabel(ChartHost2 h)
	{
		super(h);
		clipping = true;

		horizontalAlignment = VerticalAlignment.TOP;

		justification = TextAlignment.Left;
		layoutMode = LayoutMode.Fixed;
		autoSize = true;

		// Called from the constructor, so a subclass override runs before the subclass's own field
		// setup.
		reset();
	}

	protected Object reset()
	{
		showText = true;
		cachedText = "";
		return this;
	}

	public final TextAlignment getJustification()
	{
		return justification;
	}

	@Override
	public void drawElement(Painter g, Rectangle r)
	{
		String s = getText();

		// The box is resized: its width becomes the string height, its height the string width,
		// and left is set so the box ends at the old centre.
		if (showText && lines != null)
		{
			g.setFont(font);

			int h = g.stringHeight(s);

			int right = r.getRight();

			r.width = h;
			r.height = g.stringWidth(s);

			r.left = (right + r.left) / 2 - h;
		}

		// The box is deflated by 1,1 once for each arrow end in use.
		if (shadow!=null)
		{
			if (shadow.startStyle != ArrowStyle.NONE)
				r.deflate(1, 1);
			if (shadow.endStyle != ArrowStyle.NONE)
				r.deflate(1, 1);
		}
		
		if (justification == TextAlignment.Left)
			setCornerRadius(0);
		else if (justification == TextAlignment.Right)
			setCornerRadius(8);

		drawAt(g, r, 0, 0);

		if (showText && lines != null)
		{
			// Drawn after the box so the text lies on top, 2 pixels below its top.
			g.drawTextCentered(r.left, r.top + 2, s);
		}
	}

	public final void drawLines(ChartCanvas g, Rectangle r)
	{
		if (shadow!=null)
		{
			// Here each arrow end in use shifts the box by 1,1 instead of shrinking it.
			if (shadow.startStyle!=ArrowStyle.NONE)
				r.offset(1, 1);
			if (shadow.endStyle!=ArrowStyle.NONE)
				r.offset(1, 1);
		}
		
		if (justification.equals(TextAlignment.Left))
			setCornerRadius(0);
		else if (justification.equals(TextAlignment.Right))
			setCornerRadius(8);

		super.drawElement(g, r);

		if (showText && lines != null)
		{
			g.setFont(getFont());

			// Lines are spaced by the painter's depth, while the x position uses the host's
			// measured width of the whole text.
			int h = g.getDepth();

			// The loop runs once for each stored line.
			Offset off = chart.measureText(getText());
			int lh = off.dy;
			int dx = off.dx;

			final int x;
			
			// For BOTTOM the text sits at the right, for MIDDLE it is centred, and otherwise it is
			// indented 2 pixels; left 0, right 100 and dx 40 centre it at 29.
			if (horizontalAlignment.equals(VerticalAlignment.BOTTOM))
				x = r.getRight() - dx - 2;
			else if (horizontalAlignment.equals(VerticalAlignment.MIDDLE))
				x = (r.getLeft() + r.getRight() - dx - 2) / 2;
			else
				x = r.left + 2;

			// clear and fillBounds before the lines must stay paired with restore after them.
			if (clipping)
				{ g.clear(); g.fillBounds(r); }
			
			for (int t=0;t<lines.length;t++)
			{
				g.drawTextCentered(x, r.top + 2 + t * h, lines[t]);
			}
			
			if (clipping)
				g.restore(); 
		}
	}

	public final void drawAt(Painter g, Rectangle r2, int blendOffset, int endArrowOffset)
	{
		if (!hidden)
		{
			if (getBorder().visible && getPen().isVisible())
				getBorder().drawBorderAt(g, r2, blendOffset, endArrowOffset);

			// A transparent pen is applied through its shape style and the painter's pen is
			// hidden, unless a blend offset is given.
			if ((getPen().isTransparent()) && (blendOffset == 0))
			{
				getPenStroke().apply(g, r2);
				g.getPen().setVisible(false);
			}
			else
				g.setPen(getPen());

			g.setStyle(getLabel());

			if (blendOffset > 0)
				g.drawPoints(endArrowOffset, g.sliceBounds(r2, blendOffset));
			else
			{
				if (justification == TextAlignment.Left)
					g.clipTo(r2);
				else
					g.fillBand(r2, 16, 16);
			}
		}
		
		// The arrows are drawn even when the label is hidden.
		if (shadow!=null)
			shadow.draw(g,r2);
	}

	@Override
	public void setChart(ChartHost2 value)
	{
		super.setChart(value);
		if (font != null)
			font.setChart(chart);
	}

	public void setText(String value)
	{
		// Returns early, without a refresh, when the value equals the current joined text.
		if (!getText().equals(value))
		{
			lines = null;

			// replaceAll treats the looked-up text as a regular expression.
			value = value.replaceAll(LanguageText.getText("crlf"), LanguageText.lineSeparator);

			String oldValue = value;
			String s = LanguageText.lineSeparator;
			int i;

			String sAux;
			ArrayList<String> arr = new ArrayList<String>();

			do
			{
				i = oldValue.indexOf(s);
				if (i != -1)
				{
					sAux = oldValue.substring(0, i);
					arr.add(sAux);
					oldValue = oldValue.substring(i + 1);
				}
			} while (i != -1);

			// A last piece after the final separator is added only if it is not empty.
			if (oldValue.length() > 0)
				arr.add(oldValue);

			lines = new String[arr.size()];
			lines = (String[])arr.toArray(lines);

			invalidate3();
		}
	}
	
	/**
	 * Stores the array it is given and always refreshes, with no split.
	 */
	public void setLines(String[] value)
	{
		lines = value;
		invalidate3();
	}

	public final LayoutMode getLayoutMode()
	{
		return layoutMode;
	}

	protected final int getLineCount()
	{
		return lines == null ? 0 : lines.length;
	}

	public String getText()
	{
		String result = "";

		if (getLineCount() == 0)
			result = "";
		else
		{
			String s = LanguageText.lineSeparator;

			for (String line: lines)
			{
				result += line + s;
			}
		}

		return result;
	}
	
	public String[] getLines()
	{
		return lines;
	}

	public final Font getFont()
	{
		// Created on first access with the current host.
		if (font == null)
			font = new Font(chart);

		return font;
	}

	public final boolean isAutoSize()
	{
		return autoSize;
	}

}
