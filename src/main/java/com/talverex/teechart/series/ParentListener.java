/*
 * Forwards each size-change notification to its series, passing the new size first and then the
 * old size, to swapPoints.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.DimensionListener;

final class ParentListener implements DimensionListener
{
	final SeriesBase series;

	ParentListener(SeriesBase series)
	{
		this.series = series;
	}
	
	@Override
	public final void onSizeChanged(int newsize, int oldsize)
	{
		series.swapPoints(newsize, oldsize);
	}
}
