package com.talverex.teechart.series;

/**
 * Supplies the value and color that ShadedSeries applies to each point while it rebuilds.
 */
public interface ValueProvider {
	ValueColor getValues();
}
