/*
 * Draws each shape through the superclass, then joins it to the shape drawn on the previous call
 * with a line from linePen. previousBounds carries state from one drawShape call to the next.
 * resetValues sets skipNextDraw, so the first shape drawn after a reset gets no joining line.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;

public class ArrowSeries2 extends MarkerSeries {

    /** Pen for drawing the line that joins the previous shape with the current one. */
    private ColorBrush linePen;

    /**
     * Bounds of the shape from the previous drawShape call, stored at the end of every call.
     */
    private transient Rectangle previousBounds;
    /**
     * Set by resetValues and cleared at the end of the next drawShape, so exactly one shape is
     * drawn without a link.
     */
    private transient boolean skipNextDraw;

    public ArrowSeries2(){
        super((byte)0);
    }

    @Override
    public final void drawShape(final int index, final int X, final int Y) {
        super.drawShape(index, X, Y);

        if (!skipNextDraw) {
            final ArrowKind style = getStyle();
            int X1;
            int X2;
            // Styles One and Four and styles Five and Seven join the horizontal centres of the two
            // bounds, for example left 10 and right 30 give 20. All other styles join the previous
            // right edge to the current left edge.
            final boolean TopArrow=(style == ArrowKind.One) | (style == ArrowKind.Four);
            final boolean middleArrow=(style == ArrowKind.Five) | (style == ArrowKind.Seven);
            if (TopArrow|middleArrow) {
                X1 = (previousBounds.getLeft() + previousBounds.getRight()) / 2;
                X2 = (getBounds3().getLeft() + getBounds3().getRight()) / 2;
            } else {
                X1 = previousBounds.getRight();
                X2 = getBounds3().getLeft();
            }

            int Y1 = previousBounds.getTop();
            int Y2 = getBounds3().getTop();

            // When the series is not empty, the x ends chosen above are replaced by the current
            // right edge and the previous left edge. Otherwise the two y values are swapped.
            if (!isEmpty()) {
                X1 = getBounds3().getRight();
                X2 = previousBounds.getLeft();
            }  else {
                final int temp = Y1;
                Y1 = Y2;
                Y2 = temp;
            }
            
            final Painter g = chart.getGraphics();
            // Created on the first draw that needs it, in default blue, and kept for later draws.
            if( linePen==null )
                linePen=new ColorBrush(chart, ChartColor.DEFAULT_BLUE, (byte)0 );


            g.setStyle(linePen);


            if (chart.getFormat().is3D()) {
                g.fillCircle(X1, Y2, getPenColour());
                g.drawCircle(X2, Y1, getPenColour());

            }  else {
                g.moveTo(X1, Y2);
                g.setSize(X2, Y1);
            }
        }
        // Runs even when the link was skipped, so the next shape always links to this one.
        skipNextDraw = false;
        previousBounds = getBounds3();
    }

    @Override
    public final void resetValues() {
        super.resetValues();
        skipNextDraw = true;
    }

    @Override
    protected final int getPenFill() {
        return 3;
    }


}
