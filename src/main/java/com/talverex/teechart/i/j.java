package com.talverex.teechart.i;

public final class j extends com.talverex.teechart.j.a {
    /**
     * Both constants report c() as 0, so they can only be told apart by identity.
     */
    public static final j a = new j();
    public static final j b = new j();

    private j() {
    }
}
