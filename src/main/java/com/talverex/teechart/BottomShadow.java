/*
 * Bottom panel of the shadow set, built as a visible silver pen with a rounded, unbordered white
 * shape style. In 3D it fills the area stretched down by the right shadow's width, which offsetOf
 * returns for the depth axis, or strokes a band when its own width is not positive. In 2D it only
 * clips to the area.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.ShapeStyle;

public final class BottomShadow extends ShadowElement
{
	final ShadowManager owner;

	public BottomShadow(ShadowManager o, ChartHost2 c)
	{
		super(c);
		owner = o;

		setPenColor(ChartColor.DEFAULT_SILVER);

		Brush p = getPen();
		p.setDefaultColor(ChartColor.DEFAULT_SILVER);
		p.setVisible(true);

		setHidden(false);

		ShapeStyle s = p.getShapeStyle();
		s.setRounded(true);
		s.setColor(ChartColor.fromRgb(255, 255, 255));
		s.setBorderColor(ChartColor.AUTOMATIC);
		s.setShadowColor(ChartColor.fromRgb(234, 234, 234));
		s.setBordered(false);
	}

	@Override
	public final void drawElement(Painter g, Rectangle r)
	{
		prepare(g);

		if (chart.getFormat().is3D())
		{
			int depth = chart.getFormat().getStrokeWidth();

			if (shadowWidth > 0)
			{
				Rectangle rs = r.copy();

				rs.setBottom(rs.getBottom() + owner.offsetOf(chart.getChartBounds().getDepthAxis()));

				g.fillFlagged(rs, depth, shadowWidth + depth, isShadowVisible());
			}
			else
				g.strokeBand(r, depth);
		}

		else
			g.clipTo(r);
	}

}
