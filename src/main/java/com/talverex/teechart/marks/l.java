package com.talverex.teechart.marks;

public final class l extends com.talverex.teechart.maths.a {
    /**
     * Ten constants with codes 0 to 9. The private constructor keeps the set closed, so compare
     * them by identity or by c().
     */
    public static final l a = new l(0);
    public static final l b = new l(1);
    public static final l c = new l(2);
    public static final l d = new l(3);
    public static final l e = new l(4);
    public static final l f = new l(5);
    public static final l g = new l(6);
    public static final l h = new l(7);
    public static final l i = new l(8);
    public static final l j = new l(9);

    private l(int value) {
        super(value);
    }
}
