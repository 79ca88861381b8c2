/*
 * Blends each point with its predecessor: factor times the value at endIndex plus (1 - factor)
 * times the previous value. With factor 0.2, values 10 then 20 give 12, and index 0 is returned
 * unchanged.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class SmoothingFunction extends WindowFunction {
    private double factor;

    public SmoothingFunction() {
        super();
        this.factor = 0.2;
        super.period = 1;
    }

    @Override
    public final double valueAt(final SeriesBase s, final int startIndex, final int endIndex) {
        final ValueList values = this.getValues(s);
        double result = values.values[endIndex];
        if (endIndex > 0) {
            final double old = values.values[endIndex - 1] * (1.0 - this.factor);
            result = result * this.factor + old;
        }
        return result;
    }
}
