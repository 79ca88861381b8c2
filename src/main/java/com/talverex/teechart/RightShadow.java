/*
 * Right panel of the shadow set, starting with a white pen. With a positive width it fills a strip
 * of that height directly below the element's bottom edge; otherwise it strokes an arc along that
 * edge.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;

public final class RightShadow extends ShadowElement
{
	final ShadowManager owner;

	public RightShadow(ShadowManager m, ChartHost2 c)
	{
		super(c);

		owner = m;
		
		setPenColor(ChartColor.DEFAULT_WHITE);
	}

	@Override
	public final void drawElement(Painter g, Rectangle r)
	{
		prepare(g);

		int depth = chart.getFormat().getStrokeWidth();

		if (shadowWidth > 0)
		{
			Rectangle r2 = r.copy();

			r2.top = r2.getBottom();
			r2.height = shadowWidth;

			g.fillFlagged(r2, 0, depth, isShadowVisible());

		}
		else
			g.strokeArc(r.left, r.getBottom() - shadowWidth, r.getRight(), 0, depth);
	}

}
