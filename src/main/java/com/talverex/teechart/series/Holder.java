/*
 * Pairs an Alignment2 owner with a visibility flag that starts false.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Alignment2;

public final class Holder {
	public boolean visible;
	public Alignment2 owner;

	public Holder(Alignment2 owner) {
		this.visible = false;
		this.owner = owner;
	}
}
