/*
 * A list of MarkPosition entries. elementAt returns null at or past the end instead of throwing.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class ElementList extends ArrayList {

	public final MarkPosition elementAt(int index) {
		return index < this.size() ? (MarkPosition) this.get(index) : null;
	}

	public final void setElementAt(int index, MarkPosition elem) {
		this.set(index, elem);
	}

	/**
	 * The end bound passed on is exclusive, so index 2 with count 3 removes positions 2 and 3.
	 */
	@Override
	public final void removeRange(int index, int count) {
		super.removeRange(index, (index + count) - 1);
	}
}
