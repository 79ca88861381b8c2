/*
 * Draws each point as one horizontal band of a funnel. A band's vertical span runs from the
 * running total before the point to the running total including it. Its width shrinks with the
 * share of the total that is still left. cumulativeValue supplies these running totals, both for
 * placing a point's label and for the band edges. setSelected draws each band: it fills the brush
 * with the point's colour, sizes the band from the x-axis length and scale, and fills a grid
 * shaded between the fill and shadow colours.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

public class FunnelSeries2 extends SeriesBase
{
	/**
	 * Percentage of half the x-axis length used for a full-width band. With 50 and a 400-pixel
	 * axis, w = round(50*400*0.005) = 100.
	 */
	private int scale = 50;
	/**
	 * Black pen brush, created on the first drawn point and then reused.
	 */
	private ColorBrush brush6;

	private FunnelSeries2()
	{
		super(null);
		S = false;
		setActive(true);
	}
	
	/**
	 * Sums values from index 0 through pointIndex inclusive. A negative index returns 0 because
	 * the loop never runs, which is what the first point gets for its previous total.
	 */
	private double cumulativeValue(int pointIndex)
	{
		double result = 0;

		for (int a = 0; a <= pointIndex; a++)
			result += G.values[a]; 

		return result;
	}

	@Override
	public final boolean H()
	{
		return !getYAxis().isInverted();
	}
	
	@Override
	protected final void layoutLabel(int index, String text, MarkPosition position)
	{
		// Anchors the label at the pixel of the running total including this point, the same y
		// used for the band's top.
		position.labelPoint.y = getYAxis().valueToPixelAuto( cumulativeValue(index));

		super.layoutLabel(index, text, position);
	}
	
	@Override
	public final void resetPointRect( Dimensions rectangle)
	{
		rectangle.width = 20;
		rectangle.height = 20;
	}
	
	@Override
	public final double getShadowWidth()
	{
		return G.getAbsoluteSum();
	}
	
	@Override
	public final void setSelected(int valueIndex)
	{
		if ( !isSkipped(valueIndex))
			{
				// Set brush
				ChartColor color = getColourAt(valueIndex);
				brush.reset();
				chart.fillWith(color, brush);

				Painter g = chart.getGraphics();
				
				// Set pen
				if (brush6 == null)
					brush6 = new com.talverex.teechart.drawing.ColorBrush(chart, com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK, (byte) 0);
				g.setStyle(brush6);

				// Get cumulative values
				double startValue = cumulativeValue(valueIndex - 1);
				// Share of the total not yet used before this point. With a sum of 200 and 50
				// before it, percentA is 75.
				double percentA = (100.0 - (100.0 * startValue) / getPointStyle().getSum());

				// Compute variables
				int w = ChartUtils.round(scale * getXAxis().pixelLength * 0.005);
				// Half-width of the band: with w 100 and percentA 75, wi is 75, so the band spans
				// 150 pixels centred on the series x position.
				int wi = ChartUtils.round((((double) w) * percentA) * 0.01);

				Rectangle rect = new Rectangle();
				rect.left = getXAxis().valueToPixelAuto(getShadow()) - wi;
				rect.width = (wi * 2);

				int deltaColor = 0;

				// For the first point percentA is 100, so deltaColor stays 0 and the band starts
				// at the unshifted colours.
				if ((100.0 - percentA) > 0.0)
					deltaColor = ChartUtils.round(((getShadowColour() - getFillColour()) * (100.0 - percentA)) * 0.005);

				// height first holds the pixel of the starting total. It becomes the span only
				// after top is known, two steps below.
				rect.height = getYAxis().valueToPixelAuto(startValue);

				startValue += G.values[valueIndex];
				rect.top = getYAxis().valueToPixelAuto(startValue);
				rect.height -= rect.top;

				// Share left after this point; it sizes the bottom width and the second colour
				// shift passed to fillGrid.
				double percentB = 100.0 - ((startValue * 100.0) / G.getSum());

				int smallHeightChk = 0;;

				if (percentB < 100.0)
					smallHeightChk = ChartUtils.round((((getShadowColour() - getFillColour()) * percentB) * 0.005));

				chart.getGraphics().fillGrid( rect,getFillColour() + deltaColor, getShadowColour() - deltaColor,
					ChartUtils.round(((double) w) * percentB * 0.01), smallHeightChk);
			}
	}
	
	@Override
	public final double isRenderable()
	{
		return 0;
	}
	
	@Override
	public final double getBounds()
	{
		return getShadow();
	}

	@Override
	public final double getShadow()
	{
		return chart.getSeriesXValue(this);
	}
	
	@Override
	public final Brush getDrawBrush()
	{
		return brush;
	}
}
