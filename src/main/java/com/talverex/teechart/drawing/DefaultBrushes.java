/*
 * Supplies a new ChartColor built from one fixed integer on each call.
 */
package com.talverex.teechart.drawing;

public final class DefaultBrushes extends ChartColor {
	public static ChartColor createGrayBrush() {
		return new ChartColor(-3355444);
	}
}
