package com.talverex.teechart.series;

public class cv extends FillSeries {
    public cv() {
        this((byte) 0);
    }

    private cv(byte flag) {
        this.t().g();
        this.t().a(PointerStyle.h);
        this.j().b(com.talverex.teechart.drawing.ChartColor.DEFAULT_RED);
    }

    /**
     * Joins (aJ().x(), pointY), the point and (pointX, aI().x()) before the base draws the point
     * itself.
     */
    @Override
    public final void setSelected(int valueIndex) {
        int pointX = this.setHeight(valueIndex);
        int pointY = this.setRawHeight(valueIndex);
        com.talverex.teechart.drawing.Painter painter = this.chart.getGraphics();
        painter.g().b(false);
        painter.a(this.a_4);
        painter.f(this.getYAxis().x(), pointY, this.getFillColour());
        painter.g(pointX, pointY, this.getFillColour());
        painter.g(pointX, this.getXAxis().getScreenStartValue(), this.getFillColour());
        super.setSelected(valueIndex);
    }
}
