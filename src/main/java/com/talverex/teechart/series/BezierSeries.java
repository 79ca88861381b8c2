/*
 * Paints the series as one figure through the chart painter. It builds an array of the points'
 * screen positions and pads its length to the form 3n+1 by repeating the last point. It then
 * paints the array with the line pen and draws markers only at the real points. setPenColor keeps
 * the line pen's colour equal to the series pen colour.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

public class BezierSeries extends ShapeSeries {
    
    public BezierSeries(){
        super((byte)0);
    }

    @Override
    public final void setPenColor(ChartColor value)
    {
        // The pen colour is also copied to the line pen, so both draw in the same colour.
        super.setPenColor(value);
        getLinePen().setColor(value);
    }

    @Override
    protected final void getLeft() {
        final Point[] p;

        int tot = getDefaultClusterCount();

        // Example: tot = 5 grows hh to 7, because 7 - 4 = 3, and p[5] and p[6] both refer to p[4].
        // With tot = 4 no padding is added.
        int hh = tot;
        // pad the point count to 3n+1, repeating the last point
        while ((hh - 4) % 3 != 0) {
            hh++;
        }
        p=new Point[hh];
        for (int i = 0; i < tot; i++) {
            p[i]=new Point(setHeight(i), setRawHeight(i));
        }
        for (int i = tot; i < hh; i++) {
            p[i]=p[tot - 1];
        }
        final Painter g = chart.getGraphics();
        // The painter pen is hidden. With an invisible line pen the palette colour is set to none,
        // otherwise the line pen style is applied.
        g.getPen().setVisible( false);
        if (!getLinePen().visible)
            g.getPalette().setColor(ChartColor.DEFAULT_NONE);
        else
            g.setStyle(getLinePen());
        if (chart.getFormat().is3D())
            g.drawPolygonAt( getPenColour(), p );
        else {

            g.fillPolygonPoints(p);
        }
        // Loops only to tot, so the padding copies get no markers of their own.
        if (marker.isVisible())
            for (int i = 0; i < tot; i++) {
                 drawMarkerAt( p[i].x, p[i].y, getColourAt(i));
        }
    }

}
