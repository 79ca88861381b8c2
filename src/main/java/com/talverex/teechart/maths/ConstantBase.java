/*
 * Keeps an int given by a subclass constructor, readable but not settable afterwards; being
 * transient, it is not serialized.
 */
package com.talverex.teechart.maths;

import java.io.Serializable;

public abstract class ConstantBase implements Serializable {
    private transient int a;

    protected ConstantBase() {
    }

    protected ConstantBase(int value) {
        this();
        this.a = value;
    }

    public final int getValue() {
        return this.a;
    }
}
