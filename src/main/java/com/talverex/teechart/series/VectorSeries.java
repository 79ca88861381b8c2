/*
 * Draws each point as a vector from its x and y values to end coordinates held in three extra
 * value lists, with optional arrow heads at the start, the end or both. setSelected draws the
 * start mark and end circle, then works out the line angle and stores it with the point colour in
 * transient fields that drawArrow reads. setSelected must therefore set them before any head is
 * drawn. The range getters combine the inherited limits with the end lists, and setLeft builds
 * sample data along a turning curve.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class VectorSeries extends PaletteSeries {

    private ColorBrush startArrow;
    private ColorBrush endArrow;

    /**
     * Working values written by setSelected for the point being drawn and read by drawArrow, and
     * not kept between points.
     */
    private transient ChartColor arrowStyle;
    private transient double sinAngle;
    private transient double cosAngle;

    /**
     * Arrow head size in pixels: headLength runs along the line and headWidth runs across it.
     */
    private int headLength = 4, headWidth = 4;

    private ValueList endX=new ValueList(this, "EndXValues");
    private ValueList endY=new ValueList(this, "EndYValues");
    private ValueList endZ=new ValueList(this, "EndZValues");

    private VectorSeries() {
        super(null);
    }

    /**
     * An automatic pen colour takes the point colour, otherwise the pen is applied as set. The
     * head is stroked from one side point to the tip and on to the other side. Example: sin 0, cos
     * 1 and sizes 4 give (x-4, y-4), then the tip, then (x-4, y+4).
     */
    private void drawArrow(ColorBrush pen, Point point) {
        final Painter g = chart.getGraphics();
        if (pen.getColor()==ChartColor.AUTOMATIC) {
            g.getPalette().applyPenColor(pen, arrowStyle);
        } else {
            g.getPalette().assign(pen);
        }

        g.moveTo(point.x+ChartUtils.round(-headWidth * cosAngle - headLength * sinAngle),
                point.y+ChartUtils.round(headWidth * sinAngle - headLength * cosAngle));
        g.lineToPoint(point);
        g.setSize( point.x+ChartUtils.round(-headWidth * cosAngle + headLength * sinAngle),
                point.y+ChartUtils.round(headWidth * sinAngle + headLength * cosAngle));
    }

    private ColorBrush getEndArrow() {
        if (endArrow==null) {
            // The end head pen is built with true and the start head pen with false, and each is
            // created once on first use.
            endArrow = new ColorBrush(chart, true);
        }
        return endArrow;
    }

    private ColorBrush getStartArrow() {
        if (startArrow==null) {
            startArrow = new ColorBrush(chart, false);
        }
        return startArrow; 
    }

    @Override
    protected final void setLeft(final int Count) {
        double y = 0;
        double t = 0;
        final double ShuffleTheta = Count * 0.6;
        // four full turns spread over all points
        final double Epsilon = 25.132741228718345 / Count;

        // For each point, x = y + sin t and z = cos t, the end list scales are set and the point
        // is added. y counts 0, 1, 2 and so on, so the first point is (0, 0, 1).
        for (int loopIndex = 1;loopIndex<=Count;loopIndex++) {
            final double x = y + Math.sin(t);
            final double z = Math.cos(t);

            endX.scale=Math.sin(t) + x;
            endY.scale=Math.cos(t) * ShuffleTheta * Math.sin(t) + y;
            endZ.scale=Math.cos(t) * y + z;

            addXYZ(x, y, z);

            y++;
            t = t+Epsilon;
        }
    }


    @Override
    public final double getShadowWidth() {
        // Each range getter widens or narrows the inherited limit with an end list. This one takes
        // the larger of the inherited value and the largest endY.
        return Math.max(super.getShadowWidth(), endY.getMaximum());
    }

    @Override
    public final void setSelected(final int ValueIndex) {
        final Point point2=new Point();
        new Point();
        final Point point3 = new Point();

        final Painter g = chart.getGraphics();

        // Stored for drawArrow, which uses it when a head pen's colour is automatic.
        arrowStyle = getColourAt(ValueIndex);

        // A black brush takes the point colour through applyPenColor, and any other brush is
        // applied as set.
        if (getBrush().getColor()== ChartColor.DEFAULT_BLACK) {
            g.getPalette().applyPenColor(getBrush(), arrowStyle);
        } else {
            g.getPalette().assign(getBrush());
        }

        point2.x = setHeight(ValueIndex);
        point2.y = setRawHeight(ValueIndex);

        final int LEndSizeY = getPointOffset(ValueIndex);


        g.drawPointSize(point2, LEndSizeY);

        point3.x=getXPosition(endX.values[ValueIndex]);
        point3.y=getYIndexAt(endY.values[ValueIndex]);

        // The end circle's size is the depth-axis pixel of the point's endZ value.
        final int LEndSizeZ = chart.getChartBounds().getDepthAxis().valueToPixelAuto(endZ.values[ValueIndex]);

        if (getBrush().visible) {
            g.drawCircle(point3.x, point3.y, LEndSizeZ);
        }

        if (getStartArrow().visible || getEndArrow().visible) {

            // Both ends are moved through dragPoint before the angle is taken. The angle uses the
            // start y minus end y against the end x minus start x.
            final Point LStartPoint = g.dragPoint(point2.x, point2.y, LEndSizeY);
            point2.x = LStartPoint.x;
            point2.y = LStartPoint.y;

            final Point LEndPoint = g.dragPoint(point3.x, point3.y, LEndSizeZ);
            point3.x = LEndPoint.x;
            point3.y = LEndPoint.y;

            final double tempAngle = ChartUtils.atan2(point2.y - point3.y, point3.x - point2.x);
            sinAngle = Math.sin(tempAngle);
            cosAngle = Math.cos(tempAngle);

            if (getStartArrow().visible) {
                drawArrow(getStartArrow(), point2);
            }

            if (getEndArrow().visible) {
                drawArrow(getEndArrow(), point3);
            }
        }

    }

    @Override
    public final double isRenderable() {
        return Math.min(super.isRenderable(),endY.getMinimum());
    }

    @Override
    public final double getBounds() {
        return Math.max(super.getBounds(),endX.getMaximum());
    }

    @Override
    public final double getShadow() {
        return Math.min(super.getShadow(),endX.getMinimum());
    }

    @Override
    protected final int getPenFill() {
        return 250;
    }

    @Override
    public final double getMinValue() {
        return Math.max(super.getMinValue(), endZ.getMaximum());
    }

    @Override
    public final double getMaxValue(){
        return Math.min(super.getMaxValue(), endZ.getMinimum());
    }
    
}
