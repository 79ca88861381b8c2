package com.talverex.teechart.series;

import java.util.ArrayList;

/**
 * <p>Rank values of the PieSeries slices.
 * Every index in the collection corresponds to each successive PieSeries slice value.</p>
 */
public final class PieSliceOrder extends ArrayList {
	/**
	 * Must be set before setAt is called; the PieSeries constructor sets it.
	 */
	public SeriesBase chart;
	final PieSeries owner;

	public PieSliceOrder(PieSeries owner) {
		super();
		this.owner = owner;
	}

	final void setAt(int index, int value) {
		while (index >= size()) 
			add(new Integer(0)); 
		// Only a changed value invalidates the series; padding zeros do not.
		if (((Integer)super.get(index)).intValue() != value) {
			set(index, new Integer(value));
			chart.invalidate4();
		}
	}

	public final int getAt(int index) {
		// Indices past the end read as rank 0.
		if (index < size()) 
			return ((Integer)super.get(index)).intValue();
		else
			return 0;
	}
}
