/*
 * Point series with median marks hidden and reset, P false (so isLegendEnabled is false) and N
 * true. Its hitTest matches either a point's exact pixel or the line between neighbouring points,
 * and drawing only sets the line pen and the brush.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

public class PolarPointSeries extends ShapeSeries {
    public PolarPointSeries() {
        super((byte) 0);
        this.enabled = true;
        this.getMedianMarks().setVisible(false);
        this.getMedianMarks().reset();
        this.P = false;
        this.N = true;
    }

    public PolarPointSeries(byte flag) {
        this();
    }

    // Returns the index of the point at (x, y), the start index of the segment under it, or -1
    @Override
    public final int hitTest(int x, int y) {
        int prevY = 0;
        if (this.firstVisible >= 0 && this.aa >= 0) {
            Point point = new Point(x, y);
            // With a chart, the tested point is recomputed by the graphics' offsetAt from x, y and
            // the depth midpoint; the exact match below still uses the raw x and y.
            if (this.chart != null) {
                point = this.chart.getGraphics().offsetAt(x, y, this.getPenColour());
            }
            int index = this.firstVisible;
            int prevX = 0;
            while (index <= this.aa) {
                int pointX = this.setHeight(index);
                int pointY = this.setRawHeight(index);
                if (pointX == x && pointY == y) {
                    return index;
                }
                // From the second visible point on, a hit near the segment from the previous point
                // returns that segment's start index.
                if (index > this.firstVisible && com.talverex.teechart.maths.ChartUtils.isPointNear(point, pointX, pointY, prevX, prevY)) {
                    return index - 1;
                }
                index++;
                prevY = pointY;
                prevX = pointX;
            }
        }
        return -1;
    }

    @Override
    protected final void drawSeries(com.talverex.teechart.drawing.Painter painter, int valueIndex, com.talverex.teechart.drawing.ChartColor color,
            com.talverex.teechart.drawing.Brush brush) {
        painter.setStyle(this.getLinePen());
        painter.setPen(brush);
    }
}
