/*
 * Generates count points without reading any source. position starts at start, is set before each
 * evaluate call, and rises by period after every point. y comes from the Evaluator, or stays 0
 * when none is set. For example, start 0, period 1 and count 100 give x from 0 to 99.
 */
package com.talverex.teechart.function;

import java.util.ArrayList;

public class GeneratorFunction extends BaseFunction {
    private int count;
    private Evaluator source;
    private double start;
    public double position;

    public GeneratorFunction() {
        super((byte) 0);
        this.count = 100;
        this.cumulative = true;
        super.period = 1;
    }

    @Override
    public final void plot(final ArrayList list) {
        if (!super.suspended) {
            getSeries().resetValues();
            this.position = this.start;
            double value = 0.0;
            for (int t = 1; t <= this.count; ++t) {
                if (this.source != null) {
                    value = this.source.evaluate();
                }
                // The output's isEmpty flag decides whether the pair is passed as (position,
                // value) or reversed.
                if (getSeries().isEmpty()) {
                    this.getSeries().indexOf(this.position, value);
                }
                else {
                    this.getSeries().indexOf(value, this.position);
                }
                this.position += this.getPeriod();
            }
        }
    }
}
