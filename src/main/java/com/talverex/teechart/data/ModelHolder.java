/*
 * Abstract base that keeps a settable SeriesHost reference for subclasses.
 */
package com.talverex.teechart.data;

import com.talverex.teechart.series.SeriesHost;

public abstract class ModelHolder {

	protected SeriesHost model;

	public final void setModel(SeriesHost value) {
		model = value;
	}	
	
}
