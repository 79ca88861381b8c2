/*
 * Defines twenty PointStyle constants with codes 0 to 19 and maps an integer code back to its
 * constant.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class PointStyle extends ConstantBase {
    /**
     * Declared before the constants, so its 0 initializer runs first; each constructor call adds
     * one, leaving 20 once the class is initialized.
     */
    protected static int instanceCount = 0;
    public static final PointStyle style0 = new PointStyle(0);
    public static final PointStyle style1 = new PointStyle(1);
    public static final PointStyle style2 = new PointStyle(2);
    public static final PointStyle style3 = new PointStyle(3);
    public static final PointStyle style4 = new PointStyle(4);
    public static final PointStyle style5 = new PointStyle(5);
    public static final PointStyle style6 = new PointStyle(6);
    public static final PointStyle style7 = new PointStyle(7);
    public static final PointStyle style8 = new PointStyle(8);
    public static final PointStyle style9 = new PointStyle(9);
    public static final PointStyle style10 = new PointStyle(10);
    public static final PointStyle style11 = new PointStyle(11);
    public static final PointStyle style12 = new PointStyle(12);
    public static final PointStyle style13 = new PointStyle(13);
    public static final PointStyle style14 = new PointStyle(14);
    public static final PointStyle style15 = new PointStyle(15);
    public static final PointStyle style16 = new PointStyle(16);
    public static final PointStyle style17 = new PointStyle(17);
    public static final PointStyle style18 = new PointStyle(18);
    public static final PointStyle style19 = new PointStyle(19);

    /**
     * Private, so the twenty static constants are the only instances and can be compared by
     * reference.
     */
    private PointStyle(int code) {
        super(code);
        ++instanceCount;
    }

    /**
     * Codes 0 to 18 return their matching constant; 19 and any other code, negative or above 19,
     * return style19, so fromValue(42) yields style19 and never throws.
     */
    public static PointStyle fromValue(int code) {
        switch (code) {
            case 0:
                return style0;
            case 1:
                return style1;
            case 2:
                return style2;
            case 3:
                return style3;
            case 4:
                return style4;
            case 5:
                return style5;
            case 6:
                return style6;
            case 7:
                return style7;
            case 8:
                return style8;
            case 9:
                return style9;
            case 10:
                return style10;
            case 11:
                return style11;
            case 12:
                return style12;
            case 13:
                return style13;
            case 14:
                return style14;
            case 15:
                return style15;
            case 16:
                return style16;
            case 17:
                return style17;
            case 18:
                return style18;
        }

        return style19;
    }
}
