/*
 * Combines by dividing y by count, and returns y unchanged when count is 0.
 */
package com.talverex.teechart.function;

public class RatioFunction extends AggregateFunction {
    @Override
    protected final double combine(final double y, final double count) {
        return (count != 0.0) ? (y / count) : y;
    }
}
