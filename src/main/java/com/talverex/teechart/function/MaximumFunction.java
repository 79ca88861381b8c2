/*
 * Provides maxima for BaseFunction: valueAt returns the largest value over a window or a whole
 * list, and combinedValue the largest value at one index across several sources.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class MaximumFunction extends BaseFunction
{

	public MaximumFunction()
	{
		super();
	}

	@Override
	public final double valueAt(SeriesBase s, int startIndex, int endIndex)
	{
		final ValueList values = getValues(s);
		double result;

		// -1 asks for the whole-list maximum; otherwise startIndex..endIndex is scanned inclusive.
		if (startIndex == -1)
			result = values.getMaximum();
		else
		{
			result = values.values[startIndex];

			for (int t = startIndex + 1; t <= endIndex; t++)
			{
				final double w = values.values[t];
				if (w > result)
					result = w;
			}
		}
		return result;
	}

	@Override
	public final double combinedValue(ArrayList seriesList, int index)
	{
		double result = 0;
		ValueList values;
		double w;

		for (int t = 0; t < seriesList.size(); t++)
		{
			values = getValues((SeriesBase)seriesList.get(t));
			if (values.count > index)
			{
				w = values.values[index];
				// Series too short for index are skipped; result starts at 0, and only the first
				// series is taken without comparison.
				if (t == 0 || w > result)
					result = w;
			}
		}

		return result;
	}

}
