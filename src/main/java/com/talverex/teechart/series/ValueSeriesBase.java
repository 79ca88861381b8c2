/*
 * Base for value series. It holds a line pen created on first use, a LabelAlign mode and a
 * markNulls flag, and these two settings decide how null points are treated. setChart and copyFrom
 * keep the pen tied to the chart and copy it along with the mode.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

abstract class ValueSeriesBase extends SeriesBase {

    protected ValueSeriesBase() {
        this(null);
    }

    protected ValueSeriesBase(ChartHost2 aChart) {
        super(null);
    }

    /**
     * The first counted value seeds the result. After that, higher keeps the smaller value and
     * otherwise the larger. Skipped points count only in End mode. Example: values 3, 7, 5 with
     * higher true give 3, and with no counted points the result is 0.
     */
    protected double getExtreme(boolean higher) {
        double result = 0;
        boolean first = true;
        for (int t = 0; t< getDefaultClusterCount(); t++) {
            if (!isSkipped(t) || mode == LabelAlign.End) {
                final double tt = getPointStyle().values[t];
                if (first) {
                    result = tt;
                    first = false;
                } else if (higher) {
                    result = Math.min(result, tt);
                } else {
                    result = Math.max(result, tt);
                }
            }
        }
        return result;
    }

    /** Line pen of the series. **/
    protected com.talverex.teechart.drawing.ColorBrush linePen;

    /**
     * Start is the default mode, and setMode invalidates the series only when the mode actually
     * changes.
     */
    protected LabelAlign mode = LabelAlign.Start;
    /**
     * When true, indexOf gives any new point whose y is NaN the colour none.
     */
    protected boolean markNulls = false;

    /** Changes the mode and invalidates the series when it differs. **/
    public final void setMode(LabelAlign newMode) {
        if (mode != newMode) {
            mode = newMode;
            invalidate3();
        }
    }

    @Override
    public void setChart(ChartHost2 seriesChart) {
        super.setChart(seriesChart);
        // The pen is rebound to the chart that super.setChart stored.
        getLinePen().setChart(chart);
    }

    @Override
    public final int indexOf(final double x, final double y) {
        final int index = super.indexOf(x, y);
        if (markNulls && Double.isNaN((getYStyle().values[index])))
        aK().setColor(index, ChartColor.DEFAULT_NONE);
        return index;
    }

     @Override
     public void  copyFrom(SeriesBase  s) {
        // The source's pen is copied only if it exists, and the mode is always copied.
        // super.copyFrom runs last.
        if (s instanceof ValueSeriesBase) {
            final ValueSeriesBase susi;
            susi = (ValueSeriesBase)s;
            if (susi.linePen != null) {
                getLinePen().assign(susi.linePen);
            }
            mode = susi.mode;
        }
        super.copyFrom(s);
    }


    /** This pen draws the line of the Series. **/
    public ColorBrush getLinePen() {
        if (linePen == null) {
            // Created on first use with the automatic colour and the chart set at that moment.
            linePen = new ColorBrush(chart, ChartColor.AUTOMATIC, (byte)0);
        }

        return linePen;
    }
        public final LabelAlign getMode() {
        return mode;
    }

    /**
     * isHidden is true only in End mode with markNulls off. isDirect is true in Start mode or
     * whenever markNulls is on.
     */
    protected final boolean isHidden() {return (mode == LabelAlign.End) && (!markNulls);}

     protected boolean isDirect() {
        return mode == LabelAlign.Start || markNulls;
    }
}
