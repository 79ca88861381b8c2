package com.talverex.teechart.series;

public class cv extends ea {
    public cv() {
        this((byte) 0);
    }

    private cv(byte flag) {
        this.t().g();
        this.t().a(dy.h);
        this.j().b(com.talverex.teechart.drawing.e.k);
    }

    /**
     * Joins (aJ().x(), pointY), the point and (pointX, aI().x()) before the base draws the point
     * itself.
     */
    @Override
    public final void c(int valueIndex) {
        int pointX = this.e(valueIndex);
        int pointY = this.f(valueIndex);
        com.talverex.teechart.drawing.n painter = this.y_2.H();
        painter.g().b(false);
        painter.a(this.a_4);
        painter.f(this.aJ().x(), pointY, this.aq());
        painter.g(pointX, pointY, this.aq());
        painter.g(pointX, this.aI().x(), this.aq());
        super.c(valueIndex);
    }
}
