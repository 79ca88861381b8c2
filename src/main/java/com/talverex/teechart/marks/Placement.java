/*
 * Closed set of two placements, NONE and RIGHT; the private constructor allows no others.
 */
package com.talverex.teechart.marks;

public final class Placement extends com.talverex.teechart.maths.ConstantBase {
    public static final Placement NONE = new Placement();
    public static final Placement RIGHT = new Placement();

    private Placement() {
    }
}
