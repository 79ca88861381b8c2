/*
 * Text label element with a width, height and last width; only width and lastWidth change, and
 * both are set together through setAngle.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.TextLabel;

@SuppressWarnings("unused")
public final class ChartSizeElement extends TextLabel {
	private int width;
	private int height;
	private int lastWidth;
	
	
	final void setAngle(int value) {
		this.width = value;
		lastWidth = this.width;
		return;
	}

	public final int getWidth() {
		return width;
	}


	public ChartSizeElement(ChartHost2 chart) {
		super(chart);

	}
	
	public final int getHeight() {
		return height;
	}

}
