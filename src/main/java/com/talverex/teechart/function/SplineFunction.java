/*
 * Fits a PolynomialFit through the source points in an index range and plots the fitted curve.
 * Before fitting, x is shifted by the source's x minimum and y by the value minimum; the minimum
 * is added back when the fit is evaluated. Each gap between consecutive source points is split
 * into subdivisions equal steps, and the range's last point is plotted on its own. For example,
 * subdivisions 2 over x values 0 and 4 plots at 0, 2 and 4.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class SplineFunction extends BaseFunction
{

	private int splineOrder;
	private int subdivisions;
	private int firstIndex;
	private int lastIndex;
	private int pivotIndex;
	private int maxLength;

	private transient double baseline;
	private transient PolynomialFit spline;

	public SplineFunction()
	{
		super((byte) 0);
		splineOrder = 5;
		subdivisions = 1;
		// -1 for firstIndex or lastIndex means no bound; any other value is clamped to the
		// source's index range.
		firstIndex = -1;
		lastIndex = -1;
		pivotIndex = -1;
		maxLength = -1;
		baseline = 0;
		spline = new PolynomialFit();
	}

	@Override
	public final void plot(ArrayList seriesList)
	{
		if (!suspended && seriesList != null && seriesList.size() > 0)
		{
			final SeriesBase Source = (SeriesBase)seriesList.get(0);
			double[] Xs;
			double[] Ys;
			int pos;
			int start;
			int finish;
			int count;

			if (Source.getDefaultClusterCount() > 0)
			{
				getSeries().resetValues();

				final ValueList Yvals = getValues(Source);

				final double orig = Source.getXStyle().getMinimum();
				baseline = Yvals.getMinimum();

				start = 0;
				if (firstIndex != -1)
					start = Math.max(0, firstIndex);

				finish = Source.getDefaultClusterCount() - 1;
				if (lastIndex != -1)
					finish = Math.min(Source.getDefaultClusterCount() - 1, lastIndex);

				count = finish - start + 1;
				if (count > 0)
				{
					Xs = new double[count];
					Ys = new double[count];

					try
					{
						for (int t = 0; t < count; t++)
						{
							pos = t + start;
							Xs[t] = Source.getXStyle().values[pos] - orig;
							Ys[t] = Yvals.values[pos] - baseline;
						}

						// The fit works in shifted coordinates, so the evaluation below subtracts
						// orig2 from x and adds baseline to the result.
						spline.fit(count, Xs, Ys);

						baseline = getValues(Source).getMinimum();

						final double orig2 = Source.getXStyle().getMinimum();

						start = 0;
						if (firstIndex != -1)
							start = Math.max(0, firstIndex);
						finish = Source.getDefaultClusterCount() - 1;
						if (lastIndex != -1)
							finish = Math.min(Source.getDefaultClusterCount() - 1, lastIndex);

						for (int t = start; t < finish; t++)
						{
							final double dx = Source.getXStyle().values[t];
							final double top = (Source.getXStyle().values[t + 1] - Source.getXStyle().values[t]) / subdivisions;

							for (int k = 0; k < subdivisions; k++)
							{
								final double xval = dx + k * top;
								getSeries().indexOf(xval, baseline + spline.evaluate(xval - orig2));
							}
						}

						final double xval = Source.getXStyle().values[finish];
						getSeries().indexOf(xval, baseline + spline.evaluate(xval - orig2));
					}
					finally
					{

					}
				}
			}
		}
	}

}
