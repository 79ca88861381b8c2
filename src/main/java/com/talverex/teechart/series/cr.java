/*
 * PointD subclass whose constructors pass x and y through unchanged.
 */
package com.talverex.teechart.series;

public final class cr extends com.talverex.teechart.PointD {
    public cr(double x, double y) {
        super(x, y);
    }

    public cr() {
    }
}
