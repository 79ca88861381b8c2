/*
 * Draws a funnel chart whose points each carry a quote value and an opportunity value. The quote
 * values, kept in descending order, give the funnel its shape, and each point's opportunity/quote
 * ratio sets how far its segment is filled and which of three status colours the fill gets.
 * setLeft loads sample segments and derives firstValue, lastValue and slope, which the geometry
 * methods then read. getLeft paints the full funnel outline and the connectors between segments.
 * setWidth rebuilds one segment's outline and fill polygon into the shared funnelPoints and
 * polygonPoints arrays, which setSelected draws and hitTest tests, while getLabel and
 * getPointColor supply three fixed legend rows.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.marks.Shape;

import java.util.Random;

public class FunnelSeries extends SeriesBase {
    /**
     * Border brush for the whole funnel; getLeft creates it as black the first time it draws if it
     * is still null.
     */
    private ColorBrush outline;
    /**
     * Brush for the lines between adjacent segments; getLeft draws them only when it is non-null
     * and visible.
     */
    private ColorBrush connector;
    /**
     * When false, addSegment re-sorts the quote values and resets the X indices after every added
     * point.
     */
    private boolean valuesOnly;
    /**
     * How many leading entries of polygonPoints the last setWidth call filled (3, 4 or 5);
     * setSelected copies only that many.
     */
    private transient int slicePoints;
    /**
     * Set once the values have been sorted, so setLeft skips its own sort when addSegment already
     * did it.
     */
    private transient boolean initialized;
    /**
     * Smallest quote value after the descending sort; together with firstValue it fixes how far
     * the funnel narrows.
     */
    private transient double lastValue;
    /**
     * Largest quote value, which is the funnel's height at its left end.
     */
    private transient double firstValue;
    /**
     * Amount the top edge falls and the bottom edge rises per segment, so segment index has height
     * firstValue - 2 * slope * index.
     */
    private transient double slope;
    /**
     * Opportunity/quote ratio of the segment setWidth last handled; 0 when that quote value is 0.
     */
    private transient double fillRatio;
    private ChartColor exceedColor = ChartColor.DEFAULT_LIME;
    private boolean showLabels = true;
    private ChartColor belowColor = ChartColor.DEFAULT_RED;
    /**
     * Largest shortfall, in percent of the quote value, that is still coloured withinColor; see
     * the return of setWidth.
     */
    private double threshold = 30.0D;
    private ChartColor withinColor = ChartColor.DEFAULT_YELLOW;
    /**
     * Fill polygon of one segment; setWidth fills it partly with its own points and partly with
     * references into funnelPoints.
     */
    private transient Point[] polygonPoints = new Point[5];
    /**
     * Four corners (top-left, top-right, bottom-right, bottom-left) of one segment in setWidth, or
     * of the whole funnel in getLeft.
     */
    private transient Point[] funnelPoints = new Point[4];
    /**
     * Opportunity values, read by the same index as the quote values.
     */
    private ValueList opportunityValues = new ValueList(this, LanguageText.getText("OpportunityValues"));

    /**
     * Only the quote values are kept in descending order; opportunity and X values keep the order
     * they are added in, and marks start disabled.
     */
    private FunnelSeries() {
        super(null);
        this.opportunityValues.setOrder(ValueOrder.NONE);
        this.xValues.setOrder(ValueOrder.NONE);
        this.setPercentFormat(LanguageText.getText("FunnelPercent"));
        this.activeValues.setOrder(ValueOrder.DESCENDING);
        this.getYStyle().name = LanguageText.getText("QuoteValues");
        this.marksEnabled = false;
    }

    private int addSegment(double y, double y2, String label, ChartColor color) {
        // The opportunity value is placed in opportunityValues.scale before addValueColor adds the
        // point.
        this.opportunityValues.scale = y2;
        int pos = this.addValueColor(y, label, color);
        if (!this.valuesOnly) {
            this.getYStyle().sort();
            this.getXStyle().setIndices();
            this.initialized = true;
        }

        return pos;
    }

    // Builds the segment outline and its filled part, returning the segment colour
    private ChartColor setWidth(int index) {
        // A zero quote value would divide by zero, so such a segment is treated as empty.
        if (this.activeValues.values[index] == 0.0D) {
            this.fillRatio = 0.0D;
        } else {
            this.fillRatio = this.opportunityValues.values[index] / this.activeValues.values[index];
        }

        int x1;
        int n;
        for (x1 = 0; x1 < this.funnelPoints.length; ++x1) {
            if (this.funnelPoints[x1] == null) {
                this.funnelPoints[x1] = new Point();
            }
        }

        for (x1 = 0; x1 < this.polygonPoints.length; ++x1) {
            if (this.polygonPoints[x1] == null) {
                this.polygonPoints[x1] = new Point();
            }
        }

        // Segment index spans X from index - 0.5 to index + 0.5; its top starts at firstValue -
        // slope * index and falls by slope, and its bottom starts at slope * index and rises by
        // slope. With firstValue 100 and slope 10, segment 1 runs 90 to 80 on top and 10 to 20 at
        // the bottom.
        this.funnelPoints[0].x = this.getXPosition((double) index - 0.5D);
        this.funnelPoints[0].y = this.getYIndexAt(this.firstValue - this.slope * (double) index);
        this.funnelPoints[1].x = this.getXPosition((double) index + 0.5D);
        this.funnelPoints[1].y = this.getYIndexAt(this.firstValue - this.slope * (double) (index + 1));
        this.funnelPoints[2].x = this.funnelPoints[1].x;
        this.funnelPoints[2].y = this.getYIndexAt(this.slope * (double) (index + 1));
        this.funnelPoints[3].x = this.funnelPoints[0].x;
        this.funnelPoints[3].y = this.getYIndexAt(this.slope * (double) index);
        // Fill level at the left edge: the bottom plus the height times fillRatio. For segment 1
        // above with fillRatio 0.5 the height is 80 and the level is 10 + 40 = 50; the branches
        // below choose the polygon by where this level's pixel falls against the corner pixels.
        n = this.getYIndexAt((this.firstValue - 2.0D * this.slope * (double) index) * this.fillRatio + this.slope * (double) index);
        // Level at or past the top-left corner's pixel: the whole trapezoid is filled, reusing the
        // four corners.
        if (n <= this.funnelPoints[0].y) {
            this.slicePoints = 4;
            this.polygonPoints[0] = this.funnelPoints[0];
            this.polygonPoints[1] = this.funnelPoints[1];
            this.polygonPoints[2] = this.funnelPoints[2];
            this.polygonPoints[3] = this.funnelPoints[3];
        } else if (n > this.funnelPoints[0].y && n <= this.funnelPoints[1].y) {
            this.slicePoints = 5;
            this.polygonPoints[0].x = this.funnelPoints[0].x;
            this.polygonPoints[0].y = n;
            // The top edge meets the level height * (1 - fillRatio) / slope units from the left
            // edge. For segment 1 with fillRatio 0.9 the level is 82, the offset is 80 * 0.1 / 10
            // = 0.8 and X = 1 - 0.5 + 0.8 = 1.3, where the top is 90 - 8 = 82.
            x1 = this.getXPosition((this.firstValue - 2.0D * this.slope * (double) index) * (1.0D - this.fillRatio) / this.slope + (double) index - 0.5D);
            if (this.polygonPoints[1] == null) {
                this.polygonPoints[1] = new Point();
            }

            this.polygonPoints[1].x = x1;
            this.polygonPoints[1].y = n;
            this.polygonPoints[2] = this.funnelPoints[1];
            this.polygonPoints[3] = this.funnelPoints[2];
            this.polygonPoints[4] = this.funnelPoints[3];
        } else if (n > this.funnelPoints[2].y) {
            this.slicePoints = 3;

            for (x1 = 0; x1 < 2; ++x1) {
                if (this.polygonPoints[x1] == null) {
                    this.polygonPoints[x1] = new Point();
                }
            }

            this.polygonPoints[0].x = this.funnelPoints[0].x;
            this.polygonPoints[0].y = n;
            x1 = this.getXPosition((this.firstValue - 2.0D * this.slope * (double) index) * this.fillRatio / this.slope + (double) index - 0.5D);
            this.polygonPoints[1].x = x1;
            this.polygonPoints[1].y = n;
            this.polygonPoints[2] = this.funnelPoints[3];
        } else {
            this.slicePoints = 4;
            this.polygonPoints[0].x = this.funnelPoints[0].x;
            this.polygonPoints[0].y = n;
            this.polygonPoints[1].x = this.funnelPoints[1].x;
            this.polygonPoints[1].y = n;
            this.polygonPoints[2] = this.funnelPoints[2];
            this.polygonPoints[3] = this.funnelPoints[3];
        }

        // A ratio of 1 or more gives exceedColor; otherwise the shortfall in percent is compared
        // with threshold. With threshold 30, ratio 0.8 (shortfall 20) gives withinColor and ratio
        // 0.6 (shortfall 40) gives belowColor.
        return this.fillRatio >= 1.0D ? this.exceedColor : (1.0D - this.fillRatio) * 100.0D > this.threshold ? this.belowColor : this.withinColor;
    }

    @Override
    public final int hitTest(int x, int y) {
        int result = super.hitTest(x, y);
        // When the base test misses, each visible segment's fill polygon is rebuilt with setWidth
        // and the position is tested against it; the first segment that contains it wins.
        if (result == -1 && this.firstVisible >= 0 && this.lastVisible >= 0) {
            for (int n = this.firstVisible; n <= this.lastVisible; ++n) {
                this.setWidth(n);
                if (ChartCanvas.isPointInPolygon(new Point(x, y), this.polygonPoints)) {
                    return n;
                }
            }
        }

        return result;
    }

    @Override
    public final String getLabel(int pointIndex, Shape valuesFormat) {
        String result;
        switch (pointIndex) {
            case 0:
                result = LanguageText.getText("FunnelExceed");
                break;
            case 1:
                // Legend rows 1 and 2 begin with the formatted threshold, for example 30, followed
                // by the within or below text.
                result = this.formats.format(this.threshold) + LanguageText.getText("FunnelWithin");
                break;
            default:
                result = this.formats.format(this.threshold) + LanguageText.getText("FunnelBelow");
        }

        return result;
    }

    @Override
    protected final void layoutLabel(int valueIndex, String val, MarkPosition pos) {
        // Top and bottom edges are symmetric about firstValue / 2, so this centres the mark on the
        // funnel's axis at the segment's X.
        pos.labelPoint.x = this.getXPosition((double) valueIndex) - pos.width / 2;
        pos.labelPoint.y = this.getYIndexAt(this.firstValue * 0.5D) - pos.height / 2;
        super.layoutLabel(valueIndex, val, pos);
    }

    @Override
    public final void setChart(ChartHost2 c) {
        super.setChart(c);
        if (this.connector != null) {
            this.connector.setChart(this.chart);
        }

        if (this.outline != null) {
            this.outline.setChart(this.chart);
        }

    }

    @Override
    protected final void setLeft(int amount) {
        // Sample segment n gets quote amount * 2.3 * (n + 1) and an opportunity value above 0.3
        // and up to 2.3 times amount * (n + 2), since nextDouble lies in [0, 1).
        Random r = new Random();

        double factor;
        for (int n = 0; n < amount; ++n) {
            factor = 2.3D;
            this.addSegment((double) amount * factor * (double) (n + 1), (2.3D - 2.0D * r.nextDouble()) * (double) amount * (double) (n + 2), LanguageText.getText("FunnelSegment") + Double.toString((double) n + 1.0D), ChartColor.AUTOMATIC);
        }

        if (!this.initialized) {
            this.activeValues.sort();
            this.xValues.setIndices();
            this.initialized = true;
        }

        // After the descending sort, the first and last quote values are the extremes, and slope
        // spreads half their difference over getDefaultClusterCount. With quotes 6.9, 13.8 and
        // 20.7 and a count of 3, firstValue is 20.7, lastValue is 6.9 and slope is 6.9 / 3 = 2.3.
        if (this.getDefaultClusterCount() > 0) {
            this.firstValue = this.activeValues.values[0];
            this.lastValue = this.activeValues.getLast();
            factor = 0.5D * (this.firstValue - this.lastValue);
            this.slope = factor / (double) this.getDefaultClusterCount();
        }

    }

    @Override
    protected final Object init() {
        // The point arrays are transient, so default serialization leaves them null; init gives
        // empty arrays that setWidth and getLeft fill lazily.
        this.polygonPoints = new Point[5];
        this.funnelPoints = new Point[4];
        return super.init();
    }

    @Override
    public final void setSelected(int pointIndex) {
        Painter g = this.chart.getGraphics();
        g.setPen(this.brush);
        // setWidth must run before the copy below, because it rebuilds polygonPoints and
        // slicePoints for this segment; its result, the status colour, becomes the pen colour.
        g.getPen().setColor(this.setWidth(pointIndex));
        g.getPen().setVisible(true);
        Point[] points = this.polygonPoints;
        // Only the first slicePoints entries are passed, because the array can still hold points
        // from a segment with more corners.
        if (!this.chart.getFormat().is3D()) {
            g.drawPath(ChartCanvas.copyPoints(points, this.slicePoints));
        } else {
            g.drawPoints(this.getFillColour(), ChartCanvas.copyPoints(points, this.slicePoints));
        }

    }

    @Override
    public final double getMaxValue() {
        return 0.0D;
    }

    @Override
    public final double getBounds() {
        // Together with the -0.5 from getShadow, this matches the X span the segments occupy, from
        // -0.5 to count - 0.5.
        return (double) this.getDefaultClusterCount() - 0.5D;
    }

    @Override
    public final double getShadow() {
        return -0.5D;
    }

    @Override
    public final String formatLabel(int index) {
        // Percentage of the quote value covered, e.g. opportunity 45 on quote 60 gives 75.
        return this.formats.format(100.0D * this.opportunityValues.values[index] / this.activeValues.values[index]);
    }

    @Override
    public final void getPen() {
        super.getPen();
        if (this.isVisible3() && this.getYAxis() != null) {
            this.getYAxis().refresh();
        }

    }

    @Override
    public final ChartColor getPointColor(int pointIndex) {
        ChartColor color;
        switch (pointIndex) {
            case 0:
                color = this.exceedColor;
                break;
            case 1:
                color = this.withinColor;
                break;
            default:
                color = this.belowColor;
        }

        return color;
    }

    @Override
    public final Brush getDrawBrush() {
        return this.brush;
    }

    @Override
    protected final void getLeft() {
        super.getLeft();
        Painter g = this.chart.getGraphics();
        if (this.outline == null) {
            this.outline = new ColorBrush(this.chart, ChartColor.DEFAULT_BLACK, (byte) 0);
        }

        g.setStyle(this.outline);
        g.getPen().setVisible(false);
        // The outline may be drawn before setWidth has created the points.
        for (int i = 0; i < this.funnelPoints.length; ++i) {
            if (this.funnelPoints[i] == null) {
                this.funnelPoints[i] = new Point();
            }
        }
        // Whole-funnel trapezoid: the top runs from firstValue to (firstValue + lastValue) / 2 and
        // the bottom from 0 to (firstValue - lastValue) / 2. These match the per-segment edges
        // because slope times the count is half the difference, and the hidden pen means only the
        // fill is drawn.
        this.funnelPoints[0].x = this.getXPosition(-0.5D);
        this.funnelPoints[0].y = this.getYIndexAt(this.firstValue);
        this.funnelPoints[1].x = this.getXPosition((double) this.getDefaultClusterCount() - 0.5D);
        this.funnelPoints[1].y = this.getYIndexAt((this.firstValue + this.lastValue) * 0.5D);
        this.funnelPoints[2].x = this.funnelPoints[1].x;
        this.funnelPoints[2].y = this.getYIndexAt((this.firstValue - this.lastValue) * 0.5D);
        this.funnelPoints[3].x = this.funnelPoints[0].x;
        this.funnelPoints[3].y = this.getYIndexAt(0.0D);
        g.drawPoints(this.getFillColour(), this.funnelPoints);
        if (this.connector != null && this.connector.visible) {
            g.setStyle(this.connector);

            // One connector per boundary between visible segments, at X = v + 0.5 from the top
            // edge to the bottom edge there; none follows the last visible segment.
            for (int v = this.firstVisible; v < this.lastVisible; ++v) {
                g.clipRect(this.getXPosition((double) v + 0.5D), this.getYIndexAt(this.firstValue - this.slope * (double) (v + 1)), this.getYIndexAt(this.slope * (double) (v + 1)), this.getFillColour());
            }
        }

    }

    @Override
    public final int getValueCount() {
        // Three legend rows: exceed, within and below.
        return 3;
    }
}
