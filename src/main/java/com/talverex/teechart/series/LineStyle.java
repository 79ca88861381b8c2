/*
 * Five line-style constants, STYLE_A to STYLE_E, created in the static block and mapped in order
 * to the integers 0 to 4. Instances can only be created inside this class.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class LineStyle extends ConstantBase
{
	public static final LineStyle STYLE_A;
	public static final LineStyle STYLE_B;
	public static final LineStyle STYLE_C;
	public static final LineStyle STYLE_D;
	public static final LineStyle STYLE_E;

    private LineStyle(final int value) {
        super(value);
    }
    
    static {
        STYLE_A = new LineStyle(0);
        STYLE_B = new LineStyle(1);
        STYLE_C = new LineStyle(2);
        STYLE_D = new LineStyle(3);
        STYLE_E = new LineStyle(4);
    }
}
