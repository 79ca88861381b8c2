package com.talverex.teechart.marks;

public final class j extends com.talverex.teechart.maths.a {
    /**
     * Both constants report c() as 0, so they can only be told apart by identity.
     */
    public static final j a = new j();
    public static final j b = new j();

    private j() {
    }
}
