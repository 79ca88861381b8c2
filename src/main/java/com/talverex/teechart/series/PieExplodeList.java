package com.talverex.teechart.series;

import java.util.ArrayList;

/**
 * Explosion percents of the Pie slices, one per slice index.
*/
public final class PieExplodeList extends ArrayList {
	final PieSeries owner;
	public PieExplodeList(PieSeries owner) {
		super(0);
		this.owner = owner;
	}

	/**
	 * Pie Explode is the exploding percentage of each of the pie slices.
	 */
	public final int getExplode(int index) {
		// Indices past the end read as 0, meaning not exploded.
		if (index < size()) 
			return ((Integer)super.get(index)).intValue();
		else
			return 0;
	}

	/**
	 * Sets the explode percentage of the slice at the given index.
	 */
	public final void setExplode(int index, int value) {
		// Pads with zeros so that any index can be set.
		while (size() <= index) 
			add(new Integer(0)); 
		set(index, new Integer(value));
	}
}
