package com.talverex.teechart.marks;

import com.talverex.teechart.ak;

public final class i extends ak {
    protected transient a c;
    protected j b;
    protected boolean a;
    private com.talverex.teechart.drawing.d g;
    private boolean h;
    private int j_3;
    private int e;
    private k f;
    private boolean i;
    private transient boolean d_3;

    public i(a owner) {
        super(owner.y_2);
        this.b = j.a;
        this.e = 20;
        this.f = k.a;
        this.i = true;
        this.d_3 = true;
        this.c = owner;
    }

    public final int a() {
        return this.j_3;
    }

    protected final int a(int size) {
        // Zero when i is false, and c.D() minus 5 when h is set. With f == k.a, e is a percentage
        // of size, so e 20 and size 300 give 60. Otherwise e is used as is.
        return this.i ? (this.h ? this.c.D() - 5 : (this.f == k.a ? com.talverex.teechart.maths.d.a((double) (this.e * size) * 0.01) : this.e)) : 0;
    }

    public final boolean b() {
        return this.a;
    }

    public final boolean c() {
        return this.d_3;
    }

    public final com.talverex.teechart.drawing.d d() {
        // Created on first use and reused after that.
        if (this.g == null) {
            this.g = new com.talverex.teechart.drawing.d(this.c.y_2);
        }

        return this.g;
    }
}
