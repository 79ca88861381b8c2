/*
 * Declares two distinct constant instances, a and b, of this ConstantBase subtype.
 */
package com.talverex.teechart.marks;

public final class k extends com.talverex.teechart.maths.ConstantBase {
    public static final k a = new k();
    public static final k b = new k();

    /**
     * Private so that a and b stay the only instances.
     */
    private k() {
    }
}
