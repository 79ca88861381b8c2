/*
 * Produces running totals. With period 1, calculate calls valueAt once per point, and each call
 * adds the source value to the last value in the output's point list, so values 3, 4, 5 give 3, 7,
 * 12.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class SumFunction2 extends BaseFunction
{

	public SumFunction2()
	{
		super((byte) 0);
		super.period = 1;
	}

	@Override
	public final double valueAt(SeriesBase s, int startIndex, int endIndex) {
		double result = 0;
		// startIndex 0 begins the total, and -1 yields 0.
		if (startIndex>0)
			result = super.series.getPointStyle().getLast();
		if (startIndex>=0) 
		        result+= getValues(s).values[startIndex];
	    return result;
	}

	@Override
	public final double combinedValue(ArrayList seriesList, int index)
	{
		// Index 0 starts from 0; series shorter than index are skipped.
		double result = index == 0 ? 0 : series.getPointStyle().values[index - 1];

		for (int t = 0; t < seriesList.size(); t++)
		{
			final ValueList values = getValues((SeriesBase)seriesList.get(t));
			if (values.count > index)
				result = result + values.values[index];
		}
		return result;
	}

}
