/*
 * A marker series that keeps a second list of per-point offsets alongside its values. getValueAt
 * adds each point's offset, and for STYLE_0 and STYLE_1 the offsets also widen the range: the
 * largest offset can raise getShadowWidth and negative offsets can lower isRenderable.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.localization.LanguageText;

public class ValuesOffsetSeries extends MarkerSeries
{
	private ValueList offsets = new ValueList( this, LanguageText.getText("ValuesOffset"));

	public ValuesOffsetSeries()
	{
		super((byte) 0);
	}

	@Override
	public final double getStackedValue(int value, boolean cumulative)
	{
		return offsets.values[value];
	}

	@Override
	protected final void setLeft(int numValues)
	{
		double y;
		JitterSource r = createRange(numValues);

		for (int t=1;t<=numValues;t++)
		{
			// Generates numValues sample points at x steps of width; the second value passed is 10
			// plus the absolute random height, so never below 10, and only the scale set in the
			// last iteration remains on offsets.
			r.height = r.amplitude * JitterSource.nextRandom();
			y = r.x;

			double offset = 10.0 + Math.abs(r.height);
			double scale = Math.abs(r.amplitude / (1.0 + JitterSource.nextRandom() * 5.0));

			offsets.scale = scale;

			addXYColor(y, offset, "", ChartColor.AUTOMATIC);

			r.x = r.x + r.width;
		}
		
	}

	@Override
	public final double getShadowWidth()
	{
		double t = super.getShadowWidth();
		if ((style == BorderStyle.STYLE_0) || (style == BorderStyle.STYLE_1))
			return Math.max(t, offsets.getMaximum());
		return t;
	}

	@Override
	public final double isRenderable()
	{
		double result;

		result = super.isRenderable();
		// Example: an offset of -3 on an entry of 5 in B lowers the result to 2 if it was higher;
		// only the first getDefaultClusterCount entries are checked.
		if ((style == BorderStyle.STYLE_0) || (style == BorderStyle.STYLE_1))
			for (int t = 0; t < getDefaultClusterCount(); t++)
				if (offsets.values[t] < 0)
					result = Math.min(result, B.values[t] + offsets.values[t]);

		return result;

	}

	@Override
	public final double getValueAt(int valueIndex)
	{
		return super.getValueAt(valueIndex) + offsets.values[valueIndex];
	}

}
