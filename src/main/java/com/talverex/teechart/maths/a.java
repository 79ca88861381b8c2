package com.talverex.teechart.maths;

import java.io.Serializable;

public abstract class a implements Serializable {
    /**
     * Transient, so it reads back as 0 after deserialization.
     */
    private transient int a;

    protected a() {
    }

    protected a(int value) {
        this();
        this.a = value;
    }

    public final int c() {
        return this.a;
    }
}
