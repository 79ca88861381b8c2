package com.talverex.teechart;

/**
 * SelectionBase for a chart host that starts with ae.d and mouse button value 3, both read-only.
 */
public final class ad extends SelectionBase {
	
	private ae a;
	private int b;
	
	public ad(ChartHost2 chart) {
		super(chart);
		a = ae.d;
		b = 3;
	}
	
	public final ae a() {
		return a;
	}

	public final int getMouseButton() {
		return b;
	}
	
}
