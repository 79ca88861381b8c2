/*
 * Holds display flags and spacing for a ShadedSeries: visible, not rounded, not transparent,
 * margin four and offset zero by default, read through getters.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartObject;

public final class SeriesFormat extends ChartObject {
	protected int margin = 4;
	/**
	 * ShadedSeries reads this field directly and skips label layout and g() while it is true.
	 */
	protected boolean visible = true;
	protected boolean rounded = false;
	protected boolean transparent = false;
	protected int offset;
	protected ShadedSeries owner = null;

	public SeriesFormat(ShadedSeries owner) {
		// The ChartObject base gets null, and the owning series is kept in this class's own field.
		super(null);
		this.offset = 0;
		this.owner = owner;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean isTransparent() {
		return this.transparent;
	}

	public final boolean isRounded() {
		return this.rounded;
	}

	public final int getMargin() {
		return this.margin;
	}

	public final int getOffset() {
		return this.offset;
	}
}
