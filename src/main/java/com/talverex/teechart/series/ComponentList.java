/*
 * An untyped list whose componentAt casts each element to ValuePen.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class ComponentList extends ArrayList {

	public final ValuePen componentAt(int index) {
		return (ValuePen) this.get(index);
	}
}
