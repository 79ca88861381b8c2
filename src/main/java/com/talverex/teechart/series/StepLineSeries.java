/*
 * Draws a series as a line through its points, optionally with right-angle steps, and finds which
 * point a screen position lies near. getLeft starts a pass with initDrawing, which caches the
 * painter and plots the point just before the first visible one, then calls setSelected for each
 * following index. setSelected decides whether a point is drawn, folds points at one X pixel into
 * a vertical range when needed, and passes positions to addPoint. hitTest reruns the same pass
 * with collecting set, so that addPoint stores pixel positions in xValues2 and yValues2 instead of
 * drawing, and then measures the distance to each segment.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

public class StepLineSeries extends ValueSeriesBase {
    /**
     * Painter cached by initDrawing; setSelected calls initDrawing first while it is null.
     */
    private transient Painter graphics;
    /**
     * True for 3D charts; addPoint and plotPoint then draw with drawCircle and drawPointSize, and
     * otherwise with setSize and moveToPoint.
     */
    private transient boolean clipping;
    private boolean vertical;
    /**
     * Adds a corner point before each new point; vertical selects the vertical-first corner, see
     * addPoint.
     */
    private boolean stepped;
    private boolean pointsVisible = true;
    /**
     * With joinSteps false and stepMode OFF, setSelected folds points that share an X pixel into
     * one vertical range; isChanged also reads both.
     */
    private boolean joinSteps = true;
    private PolarVisibility stepMode = PolarVisibility.ON;
    /**
     * Pixel position of the previous point handled; both addPoint and setSelected update it.
     */
    private transient Point lastPoint = new Point();
    private boolean showLines = true;
    /**
     * Pixel positions by point index, filled only while collecting is set, for hitTest.
     */
    private ValueList xValues2 = new ValueList();
    private ValueList yValues2 = new ValueList();
    private boolean collecting = false;
    /**
     * Y pixel range of the current run of points at one X, used when points are folded; hasRange
     * records whether the run has more than one point.
     */
    private int minY = Integer.MAX_VALUE;
    private int maxY = Integer.MAX_VALUE;
    private boolean hasRange = false;

    private StepLineSeries() {
        super(null);
        this.P = false;
        this.R = true;
        this.setMode(LabelAlign.End);
        // A sort() call on the line pen stood here; ColorBrush has no such member and nothing shows which one.
    }

    public StepLineSeries(byte b) {
        this();
    }

    private void addPoint(int pointIndex, Point p) {
        if (this.collecting) {
            // Only record the screen positions, used by hitTest
            this.xValues2.insertValue(pointIndex, p.x);
            this.yValues2.insertValue(pointIndex, p.y);
        } else {
            if (this.x) {
                this.graphics.getPalette().setColor(this.getColourAt(pointIndex));
            }
            if (this.clipping) {
                // Stepped corner: horizontal mode goes across first, to (p.x, lastPoint.y), and
                // vertical mode goes up or down first, to (lastPoint.x, p.y). From (10, 50) to
                // (20, 30) the horizontal corner is (20, 50).
                if (this.stepped) {
                    if (this.vertical) {
                        this.graphics.drawCircle(this.lastPoint.x, p.y, this.L);
                    } else {
                        this.graphics.drawCircle(p.x, this.lastPoint.y, this.L);
                    }
                }
                this.graphics.drawCircle(p.x, p.y, this.L);
            } else {
                if (this.stepped) {
                    if (this.vertical) {
                        this.graphics.setSize(this.lastPoint.x, p.y);
                    } else {
                        this.graphics.setSize(p.x, this.lastPoint.y);
                    }
                }

                this.graphics.setSize(p.x, p.y);
            }
        }

        // Updated in both modes so the next corner and isChanged compare against this point.
        this.lastPoint.setLocation(p);
    }

    private void setupGraphics(Painter g) {
        g.setStyle(this.linePen);
        g.getPalette().setColor(this.getMarkerColour());
    }

    private boolean isChanged(Point p) {
        // X always counts, while Y counts only with joinSteps on or stepMode other than ON, so
        // (10, 40) after (10, 50) is no change when joinSteps is false and stepMode is ON.
        return p.x != this.lastPoint.x || (this.joinSteps || this.stepMode != PolarVisibility.ON) && p.y != this.lastPoint.y;
    }

    private void plotPoint(Point p) {
        if (this.clipping) {
            this.graphics.drawPointSize(p, this.L);
        } else {
            this.graphics.moveToPoint(p);
        }
    }

    /**
     * Pixel position of a value index on the series' X and Y axes.
     */
    private Point setWidth(int valueIndex) {
        return new Point(this.getXAxis().valueToPixelScaled(this.getXStyle().values[valueIndex]), this.getYAxis().getPixelForValue(this.getYStyle().values[valueIndex]));
    }

    // Largest Y position among the following points that share the same X position
    private int formatCustomLabel(int valueIndex) {
        // This X result is discarded, and only the following points' X pixels are compared. The
        // first following point is always included, and the walk continues while each next point's
        // X pixel equals the one just read.
        this.getXAxis().valueToPixelScaled(this.getXStyle().values[valueIndex]);
        int maxY = this.getYAxis().getPixelForValue(this.getYStyle().values[valueIndex]);

        while (true) {
            ++valueIndex;
            if (valueIndex >= this.getXStyle().count) {
                return maxY;
            }

            int minX = this.getXAxis().valueToPixelScaled(this.getXStyle().values[valueIndex]);
            int minY = this.getYAxis().getPixelForValue(this.getYStyle().values[valueIndex]);
            if (maxY < minY) {
                maxY = minY;
            }

            if (valueIndex + 1 >= this.getXStyle().count) {
                return maxY;
            }

            if (minX != this.getXAxis().valueToPixelScaled(this.getXStyle().values[valueIndex + 1])) {
                return maxY;
            }
        }
    }

    private int initDrawing() {
        this.graphics = this.chart.getGraphics();
        this.clipping = this.chart.getFormat().is3D();
        this.setupGraphics(this.graphics);
        int first = this.firstVisible;
        // Starts one point before the first visible one, when there is one, so the line enters the
        // visible area from its predecessor.
        if (first > 0) {
            this.lastPoint = this.setWidth(first - 1);
        } else {
            this.lastPoint = this.setWidth(first);
        }

        // Begins a new folded run at the starting point's Y.
        this.maxY = this.minY = this.lastPoint.y;
        this.hasRange = false;
        this.plotPoint(this.lastPoint);
        // graphics is set by now, so this setSelected call takes the drawing branch for the first
        // visible point.
        if (first >= 0) {
            this.setSelected(first);
        }

        return first;
    }

    @Override
    public final int hitTest(int x, int y) {
        int result = -1;
        int lastX = 0;
        int lastY = 0;
        if (this.firstVisible >= 0) {
            int x2;
            int y2;
            // Run the drawing pass in collecting mode to fill xValues2 / yValues2
            this.collecting = true;
            this.getLeft();
            // The segment start before the loop is the point before firstVisible; with no such
            // point lastX stays 0 and the first segment is not tested.
            if (this.firstVisible - 1 >= 0) {
                lastX = this.setHeight(this.firstVisible - 1);
            }

            if (this.firstVisible - 1 >= 0) {
                lastY = this.setRawHeight(this.firstVisible - 1);
            }

            x2 = this.setHeight(this.firstVisible);
            y2 = this.setRawHeight(this.firstVisible);
            Point p = new Point(x, y);

            for (int n = this.firstVisible; n <= this.aa; ++n) {
                if (n > this.firstVisible) {
                    // After the first index, positions come from the collecting pass rather than
                    // fresh calculation.
                    x2 = ChartUtils.round(this.xValues2.values[n]);
                }

                if (n > this.firstVisible) {
                    y2 = ChartUtils.round(this.yValues2.values[n]);
                }

                if (x2 != 0 && lastX != 0) {
                    // An exact hit on a point returns that point, and nearness to a segment
                    // returns the index at the segment's start.
                    if (x2 == x && y2 == y) {
                        return n;
                    }

                    if (ChartUtils.isPointNear(p, x2, y2, lastX, lastY)) {
                        result = n - 1;
                        // Without joined steps, the result walks back over entries whose collected
                        // Y is 0.
                        if (result - 1 > 0 && !this.joinSteps) {
                            while (this.yValues2.values[result] == 0.0D) {
                                --result;
                            }
                        }
                    }
                }

                // Only positive positions become the next segment start.
                if (x2 > 0 && y2 > 0) {
                    lastX = x2;
                    lastY = y2;
                }

                if (result >= 0) {
                    break;
                }
            }
        }

        return result;
    }

    @Override
    protected final void layoutLabel(int valueIndex, String val, MarkPosition pos) {
        this.getAxes().positionMargin(pos);
        super.layoutLabel(valueIndex, val, pos);
    }

    @Override
    public final void setPenColor(ChartColor c) {
        super.setPenColor(c);
        // Keeps the line pen, and so the drawn line, in the series colour.
        this.getLinePen().setColor(c);
    }

    @Override
    protected final void drawSeriesPoint(Painter g, int index, Rectangle rect) {
        this.setupGraphics(g);
        // Legend sample: a horizontal line across rect at its vertical middle.
        g.lineTo(rect.left, rect.getRight(), (rect.top + rect.getBottom()) / 2);
    }

    @Override
    public final void setChart(ChartHost2 c) {
        super.setChart(c);
        this.getLinePen().setChart(c);
    }

    @Override
    public final double getShadowWidth() {
        return this.getMode() == LabelAlign.End ? super.getShadowWidth() : this.getExtreme(false);
    }

    @Override
    public final void setSelected(int pointIndex) {
        boolean dataChanged = true;
        Point p = new Point(0, 0);
        // With no cached painter, initDrawing runs instead, and pointIndex itself is not drawn in
        // this call.
        if (this.graphics == null) {
            this.initDrawing();
        } else {
            p = this.setWidth(pointIndex);
            if (!this.isSkipped(pointIndex)) {
                dataChanged = true;
            } else {
                dataChanged = false;
            }

            if (dataChanged) {
                dataChanged = this.isChanged(p);
                // After a skipped predecessor, in direct mode or in Middle mode right after the
                // first visible point, the line restarts at p with plotPoint instead of joining
                // across the gap.
                if (this.isSkipped(pointIndex - 1) && dataChanged && (this.isDirect() || this.mode == LabelAlign.Middle && pointIndex - 1 == this.firstVisible)) {
                    this.plotPoint(p);
                    dataChanged = false;
                }
            } else if (!this.isHidden()) {
                // A skipped point in Middle mode reuses the previous position.
                if (this.mode == LabelAlign.Middle) {
                    p.setLocation(this.lastPoint);
                }
            } else {
                dataChanged = this.isChanged(p);
            }

            if (dataChanged) {
                // Folding: points at the same X pixel only widen minY..maxY, and when X changes
                // the run is emitted as max, then min, then the new point. Points at X 10 with Y
                // 40, 25 and 60 followed by (20, 30) emit (10, 60), (10, 25) and (20, 30).
                if (!this.joinSteps && this.stepMode == PolarVisibility.OFF) {
                    if (p.x == this.lastPoint.x) {
                        if (p.y < this.minY) {
                            this.minY = p.y;
                        }

                        if (p.y > this.maxY) {
                            this.maxY = p.y;
                        }

                        this.hasRange = true;
                    } else {
                        if (this.hasRange) {
                            this.addPoint(pointIndex, new Point(this.lastPoint.x, this.maxY));
                            this.addPoint(pointIndex, new Point(this.lastPoint.x, this.minY));
                            this.addPoint(pointIndex, p);
                        } else {
                            // A single-point run emits p's X with the largest Y pixel that
                            // formatCustomLabel finds from pointIndex onward.
                            this.addPoint(pointIndex, new Point(p.x, this.formatCustomLabel(pointIndex)));
                        }

                        this.hasRange = false;
                        this.maxY = this.minY = p.y;
                    }
                } else {
                    this.addPoint(pointIndex, p);
                }
            }

            this.lastPoint = p;
        }
    }

    @Override
    public final double getMaxValue() {
        return this.getMode() == LabelAlign.End ? super.getMaxValue() : this.getExtreme(true);
    }

    @Override
    protected final boolean isDirect() {
        // Start mode or marked nulls make setSelected restart the line after a skipped point.
        return this.mode == LabelAlign.Start || this.markNulls;
    }

    @Override
    protected final void getLeft() {
        int first = this.initDrawing();
        if (this.collecting) {
            // The collection lists are sized to the point count before setSelected fills them by
            // index.
            int size = this.getDefaultClusterCount();
            this.xValues2.reset(size);
            this.yValues2.reset(size);
        }

        for (int index = first + 1; index <= this.aa; ++index) {
            this.setSelected(index);
        }

        // Cleared so the next getLeft call draws instead of collecting.
        this.collecting = false;
    }
}
