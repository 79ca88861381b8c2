/*
 * Raw list of series tied to one chart host. Adding goes through include, which skips a series
 * already present by identity, notifies the chart, then hands the series the chart. Clearing and
 * removing also notify the chart and invalidate it. clearSeries, include and removeSeries all call
 * the chart, so one must be assigned first.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;

public final class SeriesList extends java.util.ArrayList
{
	private boolean enabled = true;

	public transient ChartHost2 chart;


	public SeriesList()
	{
		this(null);
	}

	public SeriesList(ChartHost2 chart)
	{
		super();
		this.chart = chart;		
	}
	
	public final SeriesBase seriesAt(int index)
	{
		return (SeriesBase) get(index);
	}

	public final void addSeries(SeriesBase series)
	{
		include(series);
	}
	
	public final void setChart(ChartHost2 newChart)
	{
		chart = newChart;
			
		// Every contained series is moved to the new chart too.
		for (int a = 0; a < size(); a++)
			seriesAt(a).setChart(newChart);
	}

	public final void clearSeries(boolean remove)
	{
		while (size() > 0)
		{
			// Series are taken from the front one at a time. Each gets onAttach after removal and
			// is destroyed only when remove is set.
			SeriesBase t = seriesAt(0);

			remove(0);
			t.onAttach();

			if (remove)
				t.destroy();
		}
		
		super.clear();

		chart.invalidate();
		chart.notifySeries(null, ChangeType.cleared);
	}

	
	public final boolean isActive()
	{
		for (int a = 0; a < size(); a++)
		{
			SeriesBase s = seriesAt(a);

			// Returns bi() of the first active series. It returns true when none is active or the
			// list is empty.
			if (s.isActive())
				return s.bi();
		}

		return true;
	}

	public final SeriesBase include(SeriesBase series)
	{
		if (indexOfSeries(series) == -1)
		{
			super.add(series);
			chart.notifySeries(series, ChangeType.added);
			series.setChart(chart);
		}

		return series;
	}

	public final int indexOfSeries(SeriesBase series)
	{
		for (int a = 0; a < size(); a++)
			if (seriesAt(a) == series)
				return a;

		return -1;
	}

	@Override
	public final void clear()
	{
		// List clear always destroys the series.
		clearSeries(true);
	}

	public final void removeSeries(SeriesBase series)
	{
		int i = indexOfSeries(series);
		if (i >= 0)
		{
			// The chart is notified before the series leaves the list. The series is not destroyed
			// here.
			chart.notifySeries(series, ChangeType.removed);
			remove(i);
			chart.invalidate();
		}
	}
}
