/*
 * Ten shape constants numbered 0 to 9, each passing its number to ConstantBase.
 */
package com.talverex.teechart.marks;

public final class Shape extends com.talverex.teechart.maths.ConstantBase {
    public static final Shape SHAPE0 = new Shape(0);
    public static final Shape SHAPE1 = new Shape(1);
    public static final Shape SHAPE2 = new Shape(2);
    public static final Shape SHAPE3 = new Shape(3);
    public static final Shape SHAPE4 = new Shape(4);
    public static final Shape SHAPE5 = new Shape(5);
    public static final Shape SHAPE6 = new Shape(6);
    public static final Shape SHAPE7 = new Shape(7);
    public static final Shape SHAPE8 = new Shape(8);
    public static final Shape SHAPE9 = new Shape(9);

    /**
     * Private, so these ten instances are the only Shape values that can exist.
     */
    private Shape(int value) {
        super(value);
    }
}
