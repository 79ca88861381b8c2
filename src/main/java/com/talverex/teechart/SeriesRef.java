/*
 * Mutable link from a data kind and an axis to a series and a point index, starting empty with
 * kind NONE and index -1.
 */
package com.talverex.teechart;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.series.SeriesBase;

final class SeriesRef
{
	public DataKind kind;
	public Axis owner;
	public SeriesBase source;
	public int index;
	
	public SeriesRef()
	{
		kind = DataKind.NONE;
		owner = null;
		source = null;
		index = -1;
	}
}
