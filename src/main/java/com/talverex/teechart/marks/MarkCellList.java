package com.talverex.teechart.marks;

import java.util.ArrayList;

/**
 * Holds one {@link MarkCell} per row drawn by a {@linkplain MarksRenderer}.
 * <p>
 * Once marked ready via {@linkplain #markReady()}, the stored cells are reused
 * when drawing instead of being rebuilt.
 */

@SuppressWarnings("unchecked")
public final class MarkCellList extends ArrayList {
	private MarksRenderer owner;
	private boolean ready;

	public MarkCellList(MarksRenderer owner) {
		super();
		ready = false;
		this.owner = owner;
	}

	/**
	 * Returns the {@linkplain MarkCell} at the given index, growing the list
	 * as needed.
	 */
	public final MarkCell getCell(int index) {
		while (size() - 1 < index) {
			super.add(new MarkCell(owner));
		}

		MarkCell cell = (MarkCell) super.get(index);

		if (cell == null)
			cell = new MarkCell(owner);

		return cell;
	}

	/**
	 * Marks the current {@linkplain MarkCellList} instance as ready.
	 * 
	 * @see #isReady()
	 */
	public final void markReady() {
		if (true != ready)
			ready = true;
	}

	/**
	 * Returns whether {@linkplain #markReady()} has been called.
	 * 
	 * @see #markReady()
	 */
	public final boolean isReady() {
		return ready;
	}
}
