/*
 * A list of DefaultItem labels owned by a SeriesMarks. Slots hold null until read.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.TextLabel;
import com.talverex.teechart.drawing.ChartColor;
import java.util.ArrayList;

public final class ItemList extends ArrayList {
	protected TextLabel owner;
	protected boolean dirty;

	public ItemList(SeriesMarks marks) {
		this.dirty = false;
		this.owner = marks;
	}

	// Grows the list as needed and creates the item on first access.
	public final DefaultItem itemAt(int index) {
		// Padding with nulls means index 5 on an empty list adds six slots but creates only the
		// item at 5. That item gets the owner's chart and a reset gray border.
		while (index >= this.size())
			this.add((Object) null);

		if (super.get(index) == null) {
			DefaultItem item = new DefaultItem(this.owner.chart);
			item.getBorder().reset();
			item.getBorder().setColor(ChartColor.DEFAULT_GRAY);
			super.set(index, item);
		}

		return (DefaultItem) super.get(index);
	}

	/**
	 * Emptying the list also invalidates the owner.
	 */
	@Override
	public final void clear() {
		super.clear();
		this.owner.invalidate3();
	}
}
