/*
 * Settings tied to a MarksRenderer, whose chart they share. computeSpacing turns the settings into
 * a pixel gap, and getBrush creates its brush on first request.
 */
package com.talverex.teechart.marks;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.ColorBrush;

public final class ValueLabels extends ChartObject {
    protected transient MarksRenderer chart5;
    protected Placement mode;
    protected boolean visible;
    private ColorBrush g;
    private boolean h;
    private int j_3;
    private int e;
    private k f;
    private boolean i;
    private transient boolean d_3;

    public ValueLabels(MarksRenderer owner) {
        super(owner.chart);
        this.mode = Placement.NONE;
        this.e = 20;
        this.f = k.a;
        this.i = true;
        this.d_3 = true;
        this.chart5 = owner;
    }

    public final int a() {
        return this.j_3;
    }

    /**
     * Gives 0 when i is false, and the owner's header size less 5 when h is true. Otherwise it
     * gives e percent of size when f is k.a (e defaults to 20, so size 150 gives 30), and e itself
     * in any other case.
     */
    protected final int computeSpacing(int size) {
        return this.i ? (this.h ? this.chart5.headerSize() - 5 : (this.f == k.a ? com.talverex.teechart.maths.ChartUtils.round((double) (this.e * size) * 0.01) : this.e)) : 0;
    }

    public final boolean b() {
        return this.visible;
    }

    public final boolean isTransparent() {
        return this.d_3;
    }

    public final ColorBrush getBrush() {
        // Built once on first use and then reused on every later call.
        if (this.g == null) {
            this.g = new ColorBrush(this.chart5.chart);
        }

        return this.g;
    }
}
