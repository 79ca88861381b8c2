package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

public final class IntSetting extends ColorBrush {

	protected int value;
	/**
	 * transient, so it is not serialized and reads 0 after deserialization.
	 */
	protected transient int cachedValue;

	public IntSetting(ChartHost2 chart) {
		super(chart);

		this.setColor(ChartColor.DEFAULT_GRAY);
	}

	/**
	 * Sets a new value
	 * 
	 * @param newValue the value to set
	 */
	public final void setValue(int newValue) {
		// The field takes whatever updateInt returns.
		this.value = updateInt(this.value, newValue);
	}

	/**
	 * Gets the value
	 */
	public final int getValue() {
		return value;
	}
}
