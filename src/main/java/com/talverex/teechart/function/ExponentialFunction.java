/*
 * Computes an exponential moving average with weight r = 2 / (1 + period), passing each label and
 * its result to indexOf. For example, period 10 gives r = 2/11, so the values 10 then 21 give 10
 * then 12.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

public class ExponentialFunction extends BaseFunction {
    public ExponentialFunction() {
        super((byte) 0);
        super.updating = false;
        super.inverted = true;
        super.period = 10;
    }

    @Override
    protected final void calculate(final SeriesBase source, final ValueList labels) {
        this.getSeries().resetValues();
        // Needs a positive period and at least two points; otherwise the output stays reset.
        if (this.getPeriod() > 0.0 && source.getDefaultClusterCount() > 1) {
            final ValueList values = this.getValues(source);
            final double r = 2.0 / (1.0 + this.getPeriod());
            double old = values.values[0];
            this.getSeries().indexOf(labels.values[0], old);
            for (int t = 1; t < source.getDefaultClusterCount(); ++t) {
                old = old * (1.0 - r) + values.values[t] * r;
                this.getSeries().indexOf(labels.values[t], old);
            }
        }
    }
}
