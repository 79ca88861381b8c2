/*
 * Gives the marks a closed set of orientation values; the class is final and its constructor is
 * private, so no other code can add values.
 */
package com.talverex.teechart.marks;

public final class Orientation extends com.talverex.teechart.maths.ConstantBase {
    /**
     * Five constants with codes 0 to 4, read back through c().
     */
    public static final Orientation LEFT = new Orientation(0);
    public static final Orientation TOP = new Orientation(1);
    public static final Orientation CENTER = new Orientation(2);
    public static final Orientation RIGHT = new Orientation(3);
    public static final Orientation BOTTOM = new Orientation(4);

    /**
     * Only the five constants above call this, each with its own fixed code.
     */
    private Orientation(int value) {
        super(value);
    }
}
