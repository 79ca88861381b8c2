/*
 * Draws each visible point as a vertical line from a fixed end to the point's y value. The fixed
 * end is the pixel of baseValue when useBase is set, otherwise the start pixel of an inverted y
 * axis or the end pixel of a normal one. hitTest checks the mouse against the same segments.
 * setSelected and drawSeriesPoint set the pen and colour through applyStyle before drawing.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class ErrorBarSeries2 extends ShapeSeries {
    /**
     * When true, the fixed end of each line is the y pixel of baseValue rather than an axis edge.
     * Only getBaseSize sets it.
     */
    private boolean useBase = false;
    
    private double baseValue;


    /**
     * Colour that applyStyle compares with by reference to decide whether to apply the pen again.
     */
    private ChartColor currentStyle;


    /**
     * Clears filled and R, disables the series and resets its axes. The public byte constructor is
     * the only way to reach it.
     */
    private ErrorBarSeries2() {
        super((byte)0);
        filled = false;
        R = false;
        setEnabled(false);
        getAxes().reset();
    }

    public ErrorBarSeries2(byte dummy) {
        this();
    }

    private void applyStyle (Painter g, boolean isFirst, ChartColor newStyle) {
        // The pen and colour are applied on the first call of a pass or whenever the new colour is
        // a different object.
        if ( (isFirst) || (newStyle != currentStyle)) {
            g.setStyle(getLinePen());
            g.getPalette().setColor(newStyle);
        }
    }

    @Override
    public final int hitTest(final int mouseX, final int mouseY) {
        if(chart!=null) {

            final Painter g = chart.getGraphics();

            // The mouse position is converted by offsetAt before testing. The converted x and y
            // are passed to b when a point is hit.
            final Point p = g.offsetAt(mouseX, mouseY, getFillColour());
            final int x1 = p.x;
            final int y1 = p.y;

            // Chooses the fixed end the same way as setSelected, so hits match what is drawn.
            final int y2 = useBase ? getYIndexAt(baseValue) : getYAxis().isInverted() ? 
                Math.round(getYAxis().startPixel) : Math.round(getYAxis().endPixel);
            // Scans firstVisible to aa inclusive and returns the first index whose segment lies
            // within the line pen width of the converted point. It returns -1 when nothing is hit,
            // when no chart is set or when either bound is negative.
            if (firstVisible >= 0 && aa >= 0) {
                for(int t = firstVisible; t<=aa ; t++) {
                    final int x = setHeight(t);
                    if (ChartCanvas.isPointNearLine(p, new Point(x, y2), new Point(x, setRawHeight(t)), getLinePen().width)) {
                        b(t, x1, y1);
                        return t;
                    }
                }
            }

        }
        return -1;
    }

    /** Intercept the PenColor property to also change the Line.Color property. **/
    @Override
    public final void setPenColor(final ChartColor value)
    {
        super.setPenColor(value);
        getLinePen().setColor(value);
    }

    @Override
    protected final void drawSeriesPoint(final Painter g, final int i, final Rectangle rect) {
        applyStyle(g, true, getColourAt(i));
        // Passes isFirst as true, so the style is applied on every call. The line is drawn at the
        // vertical middle of rect.
        g.lineTo(rect.left, rect.getRight(), (rect.top + rect.getBottom()) / 2);
    }

    @Override
    protected final void setLeft(final int total) {

        // Adds total sample points spaced by jitter.width. Each y is round(amplitude / 15) scaled
        // by a random factor.
        final JitterSource jitter = createRange(total);

        for (int count = 1; count<=total;count++) {
            final double t = ChartUtils.round(jitter.amplitude / 15.0);
            indexOf(jitter.x, t * JitterSource.nextRandom());
            jitter.x += jitter.width;
        }
    }

    @Override
    public final void setSelected(final int iPos) {
        final Painter g = chart.getGraphics();
        g.setStyle(getLinePen());
        // The first visible index counts as the start of a pass, so applyStyle applies the pen
        // then.
        final boolean firstCall = iPos == firstVisible;
        final ChartColor tempStyle = getColourAt(iPos);

        applyStyle(chart.getGraphics(), firstCall, tempStyle);

        int yPos;
        if (useBase) {
            yPos = getYIndexAt(baseValue);
        } else {
            if (getYAxis().isInverted()) {
                yPos = getYAxis().startPixel;
            } else {
                yPos= getYAxis().endPixel;
            }
        }

        // In 3D the segment goes through clipRect with the pen colour. In 2D it is a line segment
        // at the point's x from yPos to the point's y.
        if (chart.getFormat().is3D()) {
            g.clipRect(setHeight(iPos), setRawHeight(iPos), yPos, getPenColour());
        } else {
            g.lineSegment(setHeight(iPos), yPos, setRawHeight(iPos));
        }
    }

    @Override
    protected final int getPenFill() {
      return 40;
    }

    /** Turns on the use of the base value as the other end of each bar. **/
    public final void getBaseSize() {
        useBase = updateBoolean(useBase, true);
    }

    /** Resets the base value to zero. **/
    public final void  resetBaseValue() {
        baseValue = updateDouble(baseValue, 0);
    }
}
