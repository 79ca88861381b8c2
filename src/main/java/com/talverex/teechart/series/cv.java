/*
 * Marks a value index by drawing circles in the fill colour at three places: where the point's row
 * meets the y axis start, at the point itself, and where its column meets the x axis start. It
 * then hands over to the base method.
 */
package com.talverex.teechart.series;

public class cv extends FillSeries {
    public cv() {
        this((byte) 0);
    }

    private cv(byte flag) {
        this.getMedianMarks().toggleThreeD();
        this.getMedianMarks().setStyle(PointerStyle.Shape7);
        this.getLinePen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_RED);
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
        painter.getPen().setVisible(false);
        painter.setStyle(this.linePen);
        // Only this first mark is filled; the other two are outlines.
        painter.fillCircle(this.getYAxis().getScreenStartValue(), pointY, this.getFillColour());
        painter.drawCircle(pointX, pointY, this.getFillColour());
        painter.drawCircle(pointX, this.getXAxis().getScreenStartValue(), this.getFillColour());
        // The base runs last, so it draws over these marks.
        super.setSelected(valueIndex);
    }
}
