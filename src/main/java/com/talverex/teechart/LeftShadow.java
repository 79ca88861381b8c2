/*
 * Left panel of the shadow set, drawn from the left edge down to the bottom, pushed lower by the
 * right shadow's width, which offsetOf returns for the depth axis. With a positive width it fills
 * a polygon whose depth offset includes the bottom shadow's width; otherwise it strokes an
 * outline. The colour overrides only delegate to the base.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;

public final class LeftShadow extends ShadowElement
{
	final ShadowManager owner;

	public LeftShadow(ShadowManager m, ChartHost2 c)
	{
		super(c);
		owner = m;
		
		getPen().setDefaultColor(ChartColor.DEFAULT_LIGHT_YELLOW);
	}
		
	@Override
	public final void drawElement(Painter g, Rectangle r)
	{
		prepare(g);

		int h = r.getBottom() + owner.offsetOf(chart.getChartBounds().getDepthAxis());

  	    int depth = chart.getFormat().getStrokeWidth();

  	    if (shadowWidth > 0)
		{
			int offs = depth + owner.getBottomShadow().getShadowWidth();
			g.fillPolygon(r.left - shadowWidth, r.top, r.left, h,0,offs, isShadowVisible());
		}
		else
			g.strokeRoundRect(r.left, r.top, h, 0, depth);
	}

	
	@Override
	public final ChartColor getPenColor()
	{
		return super.getPenColor();
	}

	@Override
	public final void setPenColor(ChartColor value)
	{
		super.setPenColor(value);
	}
}
