package com.talverex.teechart.marks;

public final class h extends com.talverex.teechart.maths.a {
    /**
     * Five constants with codes 0 to 4, read back through c().
     */
    public static final h a = new h(0);
    public static final h b = new h(1);
    public static final h c = new h(2);
    public static final h d = new h(3);
    public static final h e = new h(4);

    private h(int value) {
        super(value);
    }
}
