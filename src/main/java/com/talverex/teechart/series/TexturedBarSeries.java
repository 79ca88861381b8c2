/*
 * Bar series that, after the base bar is drawn, can paint a bitmap texture inside the bar
 * rectangle, either stretched once or tiled in rows. The constructor and setChart call
 * getLabelDrawing, which, when a chart is attached, looks up an image resource and sets brush4 to
 * null. drawShape paints a texture only while brush4 is non-null.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.ChartCanvas;

public class TexturedBarSeries extends MarkerSeries
{
    /**
     * Texture bitmap; transient, so it is left out of Java serialization.
     */
    private transient BitmapCanvas brush4 = null;
	
    /**
     * Selects row tiling instead of one stretched drawBitmapIn call.
     */
    private boolean tiled = false;

	public TexturedBarSeries()
	{
		this((byte) 0);
	}

	private TexturedBarSeries(byte b)
	{
		super((byte) 0);
		getLabelDrawing();
	}

	private void getLabelDrawing()
	{
		if (chart!=null)
		{
			// the image resource is looked up, but no texture is created from it
			ChartHost.class.getResource("images/imagebar/Dollar.gif");

			chart.getTool();
			brush4 = null;
		}
	}

	@Override
    public final void drawShape(int position, int width, int xc)
	{
		super.drawShape(position,width,xc);
		if (brush4 != null)
		{
			int wid, het;
			Rectangle r2;
			BitmapCanvas tex = brush4;

			Rectangle r = getBounds3();
			
			if (r.getBottom() < r.top)
			{	
				int a = r.top;

				r.top = r.getBottom();

				r.height = r.top - a;
			}

			if (highlight.visible)
			{
				// An even width above 1 shrinks by one, so a width of 4 gives an inset of 3, while
				// 3 and 1 are kept.
				int shift = highlight.width;
				if (shift > 1)
					if (shift % 2 == 0)
						shift--;

				r.left += shift;
				r.top += shift;
				
				if (!chart.getFormat().is3D())
				{	
					r.width--;
					r.height--;
				}
			}
			
			boolean n3 = chart.getFormat().is3D() && !chart.getFormat().isOrthogonal();
			
			if (!n3) r = chart.getGraphics().nextBounds(r, getFillColour());
			else if (!ChartCanvas.isLeftTurn(chart.getGraphics().rangeBounds(r, getFillColour()))) return;

			if (tiled)
			{
				// An inverted bar stacks rows down from the top; otherwise rows stack up from the
				// bottom.
				boolean inverted = getBounds3().getBottom() < getBounds3().getTop();

				wid = -1;
				het = -1;
				
				// wait until the image reports its size
				while ((wid == -1) || (het == -1))
				{
					wid = tex.getWidth();
					het = tex.getHeight();
				}

				if ((wid > 0) && (het > 0))
				{
					chart.getGraphics().fillBounds(r);
					
					int wid2 = r.width;
					int het2 = r.height;
					int y = 0;
					// Each row is het tall and spans the full width of r, so a height of 100 with
					// het 30 gives rows at offsets 0, 30, 60 and 90, the last extending past r.
					while (y < het2)
					{
						int x = 0;
						while (x < wid2)
						{
							if (inverted)
								r2 = Rectangle.fromLTRB(r.left, r.top + y, r
										.getRight(), r.top + y + het);
							else
								r2 = Rectangle.fromLTRB(r.left, r
										.getBottom()
										- y - het, r.getRight(), r
										.getBottom()
										- y);

							chart.getGraphics().drawBitmapIn(r2, tex);
							x += wid;
						}
						y += het;
					}
					// Pairs with the fillBounds call made before the rows are drawn.
					chart.getGraphics().restore();
				}
			}
			else
				chart.getGraphics().drawBitmapIn(r, tex);
		}
	}

	@Override
    public final void setChart(ChartHost2 value)
	{
		super.setChart(value);

		if (brush4 == null)
			getLabelDrawing();
	}
}
