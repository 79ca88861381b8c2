/*
 * Supplies the value of each point that ContourSeries.setLeft generates, one call per point.
 */
package com.talverex.teechart.series;

public interface ValueSource {
    double getValue();
}
