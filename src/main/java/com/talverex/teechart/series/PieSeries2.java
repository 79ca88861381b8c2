/*
 * Pie variant whose labels come from legend items, falling back to the point index. Its per-point
 * angle step is 360 divided by the chart's side count.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.localization.LanguageText;

public class PieSeries2 extends PolarSeries
{
	public PieSeries2()
	{
		this((byte) 0);
	}

	private PieSeries2(byte dummy)
	{
		super((byte) 0);
	}

	@Override
	protected final String formatLabel(double value, int valueIndex)
	{
		// An empty legend text falls back to the index, so point 3 is labelled "3".
		String result = getLegendItems().getOrEmpty(valueIndex);
		
		if (result.length() == 0)
			result = Integer.toString(valueIndex);
		
		return result;
	}
	
	@Override
	protected final void setLeft(int occurs)
	{
		String[] names = { LanguageText.getText("PieSample1"), LanguageText.getText("PieSample2"), LanguageText.getText("PieSample3"),
			LanguageText.getText("PieSample4"), LanguageText.getText("PieSample5") };

		createRange(occurs);

		for (int t = 0; t < occurs; t++)
		{
			double val = (1000.0 * JitterSource.nextRandom());
			// Sample names cycle through the five localized entries; point 7 gets names[7 % 5],
			// the third name.
			addValue(val, names[t % 5]);
		}
	}

	@Override
	protected final double setWidth(int valueIndex)
	{
		// With 4 sides, point 2 gets 2 * 90 = 180. With no sides it returns 0, avoiding a division
		// by zero.
		if (sides > 0)
			return valueIndex * (360.0 / sides);
		else
			return 0;
	}
	
	@Override
	public final void getPen()
	{
		super.getPen();
		
		setStartAngle(90);
		// The side count is re-read from the chart each time, before the angle step is applied.
		sides = chart.getSideCount();
		
		if (sides > 0)
			formatValue2(360.0 / sides);
	}
	
	@Override
	protected final int getPenFill()
	{
		return 5;
	}
}
