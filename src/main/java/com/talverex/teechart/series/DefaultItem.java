/*
 * A TextLabel whose pen color starts as the shared light-yellow defaultColor, with or without a
 * chart host.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.drawing.ChartColor;

public final class DefaultItem extends TextLabel {
	public DefaultItem() {
		this((ChartHost2) null);
	}
	
	public DefaultItem(ChartHost2 chart) {
		super(chart);
		this.setPenColor(defaultColor);
	}

	public static final ChartColor defaultColor;
	
	static {
		defaultColor = ChartColor.DEFAULT_LIGHT_YELLOW;
	}
}
