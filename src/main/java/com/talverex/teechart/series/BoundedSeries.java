/*
 * A filled shape series whose extents and stacked value are held at limit when clamped is set.
 * Each extent override starts from the inherited value and only moves it toward limit. Stacking
 * also requires a matching seriesIndex.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ShapeStyle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;

/** A series whose values may be clamped to a fixed limit. */
public class BoundedSeries extends ShapeSeries
{
	private boolean clamped;

	/**
	 * Starts filled, with a black pen and a brush colored AUTOMATIC.
	 */
	public BoundedSeries()
	{
		super((byte) 0);
		filled = true;
		E = false;
		getMedianMarks().reset();
		pen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		brush2 = new Brush(chart, ChartColor.AUTOMATIC);
	}

    public final ShapeStyle getBrushInfo()
	{
		return brush2.getShapeStyle();
	}

    @Override
    protected final void drawSeries(Painter g, int dx, ChartColor colour,
                                            Brush brsh)
	{
            areaColor(g.getPen().getColor());

            g.setStyle(pen);

            Brush tmpBrush = brush2;
	}

	private double limit;

	private int seriesIndex = 0;

	/**
	 * Another BoundedSeries must also share this seriesIndex to stack with it.
	 */
	@Override
	protected final boolean isStackable(SeriesBase series)
	{
		boolean result = super.isStackable(series);

		if(series instanceof BoundedSeries)
			result = result & (((BoundedSeries) series).seriesIndex == seriesIndex);

		return result;
	}

    @Override
    protected final int getStackedValue(int index)
	{
		// When clamped, the result is e(limit) rather than the value at index.
		if (clamped)
			return e(limit); 
		else
			return super.getStackedValue(index);
	}

    /**
     * When O and clamped are both set, raises the inherited value to at least limit; 3 with limit
     * 5 gives 5.
     */
    @Override
    public final double getShadowWidth()
	{
		double result = super.getShadowWidth();

		if (O & clamped)
		  if (result < limit)
			result = limit;

		return result;
	}

    /**
     * Under the same condition, lowers the value to at most limit.
     */
    @Override
    public final double isRenderable()
	{
		double result = super.isRenderable();

		if (O & clamped)
		  if (result > limit)
			result = limit;

		return result;
	}

    /**
     * When O is unset and clamped is set, raises the value to at least limit.
     */
    @Override
    public final double getBounds()
	{
		double result = super.getBounds();

		if (!O & clamped)
		  if (result < limit)
			result = limit;

		return result;
	}

    /**
     * When O is unset and clamped is set, lowers the value to at most limit.
     */
    @Override
    public final double getShadow()
	{
		double result = super.getShadow();

		if (!O && clamped)
			if (result > limit)
				result = limit;

		return result;
	}

	/** When stacked, takes the first index from the first active stackable series before this one. */
    @Override
    public final void isShadowVisible()
	{
		// Only STACKED and STACKED100 take the stacking path; every other mode uses the inherited
		// code.
		if ((stackMode == MultiBars.STACKED ? MultiBars.STACKED : stackMode == MultiBars.STACKED100 ? MultiBars.STACKED100 : MultiBars.NONE) == MultiBars.NONE)
			super.isShadowVisible();
		else if (chart != null)
		{
			int first = -1;

			// Scans active series in chart order up to this one and stops at the first stackable
			// one.
			for (int i = 0; i < chart.getSeriesCount(); i++)
			{
				SeriesBase series = chart.getSeries(i);
				if (!series.isActive())
					continue;
				if (series == this)
					break;
				if (isStackable(series))
				{
					first = series.aE();
					break;
				}
			}

			if (first == -1)
			{
				// With no earlier stackable series, the inherited code runs with stacking off. The
				// finally block restores stackMode even if that code throws.
				MultiBars oldMultiBar = stackMode;
				stackMode = MultiBars.NONE;
				try
				{
					super.isShadowVisible();
				}
				finally
				{
					stackMode = oldMultiBar;
				}
				return;
			}
			F = first;
		}
	}
}
