package com.talverex.teechart.series;

import java.util.ArrayList;

/**
 * The steps of a palette, kept in ascending order of value by the series that fills it.
 */
public final class PaletteStepList extends ArrayList<PaletteStep>
{
	public final PaletteStep componentAt(int index)
	{
		return get(index);
	}
}
