/*
 * Lays out and paints a dial gauge on top of DialGauge. When no area has been set and every series
 * in the chart is a cp, computeLayout divides the chart's clip rectangle into equal slots, one per
 * series. It then refreshes the range and hands over to the base layout. That layout calls back
 * into layoutDial and sizeParts, which shrink the area for ticks and labels and size the hub, hand
 * and bands. Drawing goes through drawBands, drawScale and drawHand. drawScale paints its own arc,
 * title, major ticks with labels and minor ticks unless s is true. drawHand adds two hatched
 * crescents around the hub, built by the helper a.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

public class cp extends DialGauge {
    /**
     * Hub bounds, centred on the dial centre and twice the hub marks' width and height; drawHand
     * replaces it on each draw while the hub is visible.
     */
    private com.talverex.teechart.Rectangle t;
    private boolean ac_3;
    /**
     * Set to -1 by the constructor.
     */
    int q;
    int r;
    /**
     * Brush for the hub crescents, created on first use in a; its colours are copied from the hub
     * marks at that moment and are not refreshed afterwards.
     */
    private com.talverex.teechart.drawing.Brush ad;
    /**
     * When true, drawScale uses the base class scale instead of the arc scale drawn here.
     */
    private boolean s = false;

    /**
     * Delegates to the private constructor, which performs all of the setup.
     */
    public cp() {
        this((byte) 0);
    }

    /**
     * Configures rotated labels placed outside the dial, a non-rounded hand brush and the dark
     * palette.
     */
    private cp(byte flag) {
        super((byte) 0);
        this.ac_3 = false;
        this.q = -1;
        this.r = -1;
        this.rotateLabels();
        this.getHandMarks().getBrush().setRounded(false);
        this.s = false;
        this.placeLabelsOutside();
        this.setPalette(ThemedSeries.darkPalette);
        this.getExtraMarks().markInitialized();
    }

    @Override
    protected final void computeLayout() {
        // 1 lays the slots out side by side; it becomes 0, stacking them vertically, when the clip
        // rectangle is at least as tall as it is wide.
        int horizontal = 1;
        // Slots are assigned only while no area has been set, so an explicit area is never
        // overwritten.
        if (this.getArea().equals(com.talverex.teechart.Rectangle.EMPTY)) {
            com.talverex.teechart.Rectangle polarBounds = this.chart.getClipRect();
            if (polarBounds.getWidth() <= polarBounds.getHeight()) {
                horizontal = 0;
            }
            int ps = this.chart.getSeriesCount();
            // 1-based position of this series in the chart's series list, used to pick its slot.
            int seriesNumber = this.chart.getSeriesList().indexOfSeries(this) + 1;
            // The area is only shared out when every series of the chart is a cp
            boolean allGauges = true;
            for (int i = 0; i < ps; i++) {
                if (!(this.chart.getSeries(i) instanceof cp)) {
                    allGauges = false;
                    break;
                }
            }
            if (allGauges) {
                // Both sizes are divided by the series count, but only one is used: width in
                // horizontal mode, height in vertical mode.
                int width = (int) (polarBounds.getWidth() / ps);
                int height = (int) (polarBounds.getHeight() / ps);
                int left;
                int top;
                int right;
                int bottom;
                if (horizontal != 0) {
                    // Slots are filled from the right: with a 600-wide clip and 3 series, width is
                    // 200, the first series gets right-200..right and the third gets the leftmost
                    // slot.
                    left = polarBounds.getRight() - width * seriesNumber;
                    top = polarBounds.getTop();
                    bottom = (int) (top + polarBounds.getHeight());
                    right = width + left;
                } else {
                    left = polarBounds.getLeft();
                    // Slots are filled from the bottom: with a height of 300 and 3 series, series
                    // 2 spans bottom-200 to bottom-100.
                    bottom = polarBounds.getBottom() - (seriesNumber - 1) * height;
                    top = bottom - height;
                    right = (int) (left + polarBounds.getWidth());
                }
                this.area = com.talverex.teechart.Rectangle.fromLTRB(left, top, right, bottom);
            }
        }
        // The range is refreshed before the base layout, so drawScale's range checks and angle
        // mapping use the current values.
        this.computeRange();
        super.computeLayout();
    }

    @Override
    protected final void drawBands(com.talverex.teechart.drawing.ChartCanvas canvas) {
        if (this.getLowBandMarks().isVisible()) {
            // Band limits are converted to angles and rounded to whole degrees before the arc is
            // drawn on dialBounds.
            this.getLowBandMarks().drawArc(canvas, com.talverex.teechart.maths.ChartUtils.round(this.valueToAngle(this.getLowBandStart())), com.talverex.teechart.maths.ChartUtils.round(this.valueToAngle(this.getLowBandEnd())), this.dialBounds, false);
        }
        if (this.getHighBandMarks().isVisible()) {
            this.getHighBandMarks().drawArc(canvas, com.talverex.teechart.maths.ChartUtils.round(this.valueToAngle(this.getHighBandStart())), com.talverex.teechart.maths.ChartUtils.round(this.valueToAngle(this.getHighBandEnd())), this.dialBounds, false);
        }
    }

    @Override
    protected final void drawScale(com.talverex.teechart.drawing.ChartCanvas canvas) {
        if (this.s) {
            super.drawScale(canvas);
        } else if (this.getYAxis() != null && this.getYAxis().isVisible()) {
            // The same -90 degree offset is applied to every tick angle below, so the ticks line
            // up with this arc.
            canvas.drawArc(this.dialBounds, this.startAngle - 90.0F, this.getArcSweep());
            // The axis increment is the value step between major ticks. Zero is replaced by 10,
            // which keeps the tick loop advancing.
            double maxY = this.getYAxis().getIncrement();
            if (maxY == 0.0d) {
                maxY = 10.0d;
            }
            if (this.getYAxis().getTitle().isVisible()) {
                String text = this.getYAxis().getTitle().getText();
                if (text != null && text.length() != 0) {
                    canvas.setFont(this.getYAxis().getTitle().getFont());
                    float ytextWidth = canvas.stringWidth(this.getYAxis().getTitle().getText());
                    float ytextHeight = canvas.getDepth();
                    // The title is centred to the left of the dial centre, offset by a fifth of
                    // the dial width plus half the text width.
                    canvas.drawTextCentered(this.center.x - com.talverex.teechart.maths.ChartUtils.round(this.dialBounds.getWidth() / 2.0d / 2.5d + ytextWidth / 2.0d),
                            this.center.y - com.talverex.teechart.maths.ChartUtils.round(ytextHeight / 2.0d), this.getYAxis().getTitle().getText());
                }
            }
            if (this.getYAxis().getMajorTicks().visible || this.getYAxis().getAxisLabels().isVisible()) {
                // The gauge's tick-mark height and pen are copied into the axis major ticks, so
                // the radii below use the gauge's tick length.
                this.getYAxis().getMajorTicks().setValue(this.getMajorTickMarks().getHeight());
                this.getYAxis().getMajorTicks().assign(this.getMajorTickMarks().getShadowPen());
                canvas.setFont(this.getYAxis().getAxisLabels().getFont());
                canvas.setStyle(this.getMajorTickMarks().getShadowPen());
                // Radii reaching past the dial edge by the major tick length; the outer ends of
                // the ticks lie at these radii.
                double aPlus = this.dialBounds.getWidth() / 2.0d + this.getYAxis().getMajorTicks().getValue();
                double bPlus = this.getYAxis().getMajorTicks().getValue() + this.dialBounds.getHeight() / 2.0d;
                int fontHeight = canvas.getDepth();
                // A zero range would divide by zero when mapping values to angles.
                if (this.range != 0.0d && maxY != 0.0d) {
                    double cenTotal = 0.0d;
                    do {
                        // Maps the value offset linearly onto the sweep, for example startAngle 0,
                        // sweep 270, range 100 and cenTotal 50 give -90 + 135 = 45 degrees.
                        double alpha = this.startAngle - 90.0F + this.getSweep() * cenTotal / this.range;
                        double alphaRad = 0.017453292519943295d * alpha;
                        this.polarPoint(alphaRad, this.center, aPlus, bPlus);
                        Point axis1Pos = this.polarPoint(alphaRad, this.center, this.dialBounds.getWidth() / 2.0d, this.dialBounds.getHeight() / 2.0d);
                        // Each tick is drawn from points at the outer radius, offset by ±0.1 times
                        // the tick-mark width in degrees. It also uses the point on the dial edge
                        // and two dial-edge points offset by ±0.2 times that width.
                        this.drawMajorTick(canvas,
                                this.polarPoint(0.017453292519943295d * (this.getMajorTickMarks().getWidth() * 0.1d + alpha), this.center, aPlus, bPlus),
                                this.polarPoint(0.017453292519943295d * (alpha - this.getMajorTickMarks().getWidth() * 0.1d), this.center, aPlus, bPlus),
                                axis1Pos,
                                this.polarPoint(0.017453292519943295d * (this.getMajorTickMarks().getWidth() * 0.2d + alpha), this.center,
                                        this.dialBounds.getWidth() / 2.0d, this.dialBounds.getHeight() / 2.0d),
                                this.polarPoint(0.017453292519943295d * (alpha - this.getMajorTickMarks().getWidth() * 0.2d), this.center,
                                        this.dialBounds.getWidth() / 2.0d, this.dialBounds.getHeight() / 2.0d));
                        if (this.getYAxis().getAxisLabels().isVisible()) {
                            // The label is the minimum plus the offset, formatted by
                            // Double.toString, for example 10.0.
                            String label = Double.toString(this.getMinimum() + cenTotal);
                            double posText = canvas.stringWidth(label);
                            Point axis2Pos;
                            if (this.isLabelsRotated()) {
                                if (this.isLabelsInside()) {
                                    // Rotated labels are pulled back by part of the angle the text
                                    // spans: half of it inside the dial, a third of it outside.
                                    axis2Pos = this.polarPoint(alphaRad - this.textAngle(axis1Pos, posText) / 2.0d, this.center,
                                            aPlus - fontHeight / 4 - this.getYAxis().getMajorTicks().getValue(),
                                            bPlus - fontHeight / 4 - this.getYAxis().getMajorTicks().getValue());
                                } else {
                                    axis2Pos = this.polarPoint(alphaRad - this.textAngle(axis1Pos, posText) / 3.0d, this.center,
                                            this.getYAxis().getMajorTicks().getValue() + (this.dialBounds.getWidth() / 2.0d + fontHeight),
                                            this.getYAxis().getMajorTicks().getValue() + (this.dialBounds.getHeight() / 2.0d + fontHeight));
                                }
                                canvas.drawLabelScaled(axis2Pos.x, axis2Pos.y, label, 90.0d - alpha);
                            } else {
                                if (this.isLabelsInside()) {
                                    axis2Pos = this.polarPoint(alphaRad, this.center, aPlus - fontHeight / 2, bPlus - fontHeight / 2);
                                    // The y position is raised by |alpha - 90| / 180 of the font
                                    // height; at alpha 0 that is half the font height.
                                    double counterClockwise = alpha - 90.0d;
                                    if (counterClockwise < 0.0d) {
                                        counterClockwise *= -1.0d;
                                    }
                                    axis2Pos.y -= com.talverex.teechart.maths.ChartUtils.round(counterClockwise * 0.005555555555555556d * fontHeight);
                                } else {
                                    axis2Pos = this.polarPoint(alphaRad, this.center, fontHeight + this.dialBounds.getWidth() / 2.0d,
                                            fontHeight + this.dialBounds.getHeight() / 2.0d);
                                }
                                // Alpha is folded into 0..180 so the x shift follows the distance
                                // from 0 degrees. At 90 or 270 degrees, half the text width is
                                // subtracted.
                                if (alpha > 180.0d) {
                                    alpha = 180.0d - (alpha - 180.0d);
                                }
                                if (alpha < 0.0d) {
                                    alpha *= -1.0d;
                                }
                                axis2Pos.x -= com.talverex.teechart.maths.ChartUtils.round(alpha * 0.005555555555555556d * posText);
                                canvas.drawTextCentered(axis2Pos.x, axis2Pos.y, label);
                            }
                        }
                        cenTotal += maxY;
                    } while (cenTotal <= this.range && this.sweep <= 360.0d || cenTotal < this.range && this.getSweep() > 360.0d);
                }
            }
            // Decimals serves as the number of minor ticks between two major ticks, so no minor
            // ticks are drawn when it is 0.
            if (this.range != 0.0d && this.getYAxis().getMinorTicks().visible && this.getYAxis().getDecimals() > 0) {
                this.getYAxis().getMinorTicks().setValue(this.getMinorTickMarks().getHeight());
                this.getYAxis().getMinorTicks().assign(this.getMinorTickMarks().getShadowPen());
                canvas.setStyle(this.getMinorTickMarks().getShadowPen());
                double axisPlus = this.dialBounds.getWidth() / 2.0d + this.getYAxis().getMinorTicks().getValue() + this.getMinorTickDistance();
                double radiusPlus = this.getMinorTickDistance() + (this.dialBounds.getHeight() / 2.0d + this.getYAxis().getMinorTicks().getValue());
                if (maxY != 0.0d) {
                    // For example, a step of 10 with 4 decimals gives minorStep 2 and ticks at
                    // offsets 2, 4, 6 and 8 in each interval.
                    double minorStep = maxY / (this.getYAxis().getDecimals() + 1);
                    double cenTotal = 0.0d;
                    do {
                        for (int tick = 1; tick <= this.getYAxis().getDecimals(); tick++) {
                            double alphaRad = (this.startAngle - 90.0F + (tick * minorStep + cenTotal) * this.getSweep() / this.range)
                                    * 0.017453292519943295d;
                            this.polarPoint(alphaRad, this.center, axisPlus, radiusPlus);
                            this.drawMinorTick(canvas, this.polarPoint(alphaRad, this.center, this.getMinorTickDistance() + this.dialBounds.getWidth() / 2.0d,
                                    this.getMinorTickDistance() + this.dialBounds.getHeight() / 2.0d));
                        }
                        cenTotal += maxY;
                    } while (cenTotal <= this.range - maxY);
                }
            }
        }
    }

    @Override
    protected final void drawHand(com.talverex.teechart.drawing.ChartCanvas canvas) {
        // The base hand is drawn first, so the hub crescents are painted over it.
        super.drawHand(canvas);
        if (this.getHubMarks().isVisible()) {
            com.talverex.teechart.Rectangle rect = com.talverex.teechart.Rectangle.fromLTRB(this.getCenterX() - this.getHubMarks().getWidth(), this.getCenterY() - this.getHubMarks().getHeight(),
                    this.getCenterX() + this.getHubMarks().getWidth(), this.getCenterY() + this.getHubMarks().getHeight());
            // Shrinks the hub rectangle by a fifteenth of its width and height before the
            // crescents are built on it.
            rect.inflate((int) -(rect.getWidth() / 15.0d), (int) -(rect.getHeight() / 15.0d));
            this.a(canvas, rect, 90, 180, false);
            // The second crescent covers 270..360 degrees and uses the larger 19% offset of the
            // enlarged arc.
            this.a(canvas, rect, 270, 360, true);
            this.t = new com.talverex.teechart.Rectangle(this.bp().x - this.getHubMarks().getWidth(), this.bp().y - this.getHubMarks().getHeight(),
                    this.getHubMarks().getWidth() * 2, this.getHubMarks().getHeight() * 2);
        }
    }

    @Override
    protected final void layoutDial() {
        int offset;
        // A visible major tick replaces the minor tick length instead of adding to it: minor 3,
        // major 6 and a 12-pixel label font give an offset of 18.
        if (this.getYAxis().getMinorTicks().visible) {
            offset = this.getYAxis().getMinorTicks().getValue();
        } else {
            offset = 0;
        }
        if (this.getYAxis().getMajorTicks().visible) {
            offset = this.getYAxis().getMajorTicks().getValue();
        }
        if (this.getYAxis().getAxisLabels().isVisible()) {
            offset += this.chart.getGraphics().stringHeight(this.getYAxis().getAxisLabels().getFont());
        }
        // Shrinking the area on every side before the base layout leaves room outside the dial for
        // ticks and labels.
        this.area.inflate(-offset, -offset);
        super.layoutDial();
    }

    @Override
    protected final void sizeParts() {
        // The base class computes the radii first; hub, hand and bands are sized from them. For
        // example, radiusX 90 gives a hub width of 30 and a hand width of 9.
        super.sizeParts();
        this.getHubMarks().setWidth(super.getRadiusX() / 3);
        this.getHubMarks().setHeight(super.getRadiusY() / 3);
        this.getHandMarks().setWidth(super.getRadiusX() / 10);
        this.getLowBandMarks().setHeight(this.getYAxis().getMajorTicks().getValue());
        this.getHighBandMarks().setHeight(this.getYAxis().getMajorTicks().getValue());
    }

    // Fills the band between the arc from fromDegree to toDegree and an enlarged inner arc
    private void a(com.talverex.teechart.drawing.ChartCanvas canvas, com.talverex.teechart.Rectangle rect, int fromDegree, int toDegree,
            boolean drawFull) {
        // polygon is a shared field, so it is cleared before each crescent is built.
        this.polygon.clear();
        // Palette visibility is turned off while drawing and restored to its saved value at the
        // end.
        boolean wasVisible = canvas.getPalette().visible;
        canvas.getPalette().setVisible(false);
        // Working on a copy leaves the caller's rectangle unchanged.
        com.talverex.teechart.Rectangle r = rect.copy();
        // Outer edge: one vertex per whole degree on the original ellipse.
        for (int angle = fromDegree; angle <= toDegree; angle++) {
            this.polygon.add(canvas.projectXIndex(r, (double) angle, 0));
        }
        // The inner edge lies on an ellipse 25% larger. It is moved up and left by 19% or 1% of
        // its enlarged size, depending on drawFull.
        r.width = com.talverex.teechart.maths.ChartUtils.round(r.getWidth() * 1.25d);
        r.height = com.talverex.teechart.maths.ChartUtils.round(r.getHeight() * 1.25d);
        if (drawFull) {
            r.left = com.talverex.teechart.maths.ChartUtils.round(r.left - r.getWidth() * 0.19d);
            r.top = com.talverex.teechart.maths.ChartUtils.round(r.top - r.getHeight() * 0.19d);
        } else {
            r.left = com.talverex.teechart.maths.ChartUtils.round(r.left - r.getWidth() * 0.01d);
            r.top = com.talverex.teechart.maths.ChartUtils.round(r.top - r.getHeight() * 0.01d);
        }
        // Walks back trimmed by 20 degrees at each end, so 90..180 gives 91 outer points and 51
        // return points, from 160 to 110.
        for (int angle = toDegree - 20; angle >= fromDegree + 20; angle--) {
            this.polygon.add(canvas.projectXIndex(r, (double) angle, 0));
        }
        if (this.ad == null) {
            this.ad = new com.talverex.teechart.drawing.Brush(this.chart);
            com.talverex.teechart.drawing.ShapeStyle gradient = this.ad.getShapeStyle();
            gradient.setRounded(true);
            gradient.setColor(this.getHubMarks().getColor());
            gradient.setBorderColor(com.talverex.teechart.drawing.ChartColor.fromArgb(255, 253, 245, 230));
            gradient.setShadowColor(this.getHubMarks().getColor());
            gradient.setFillMode(com.talverex.teechart.drawing.FillMode.HATCH);
            gradient.setBordered(true);
        }
        canvas.setPen(this.ad);
        com.talverex.teechart.PointD[] points = new com.talverex.teechart.PointD[this.polygon.size()];
        this.polygon.toArray(points);
        canvas.drawSeries(points);
        canvas.getPalette().setVisible(wasVisible);
    }

    /**
     * Point built from the centre coordinates, used to place t.
     */
    private Point bp() {
        return new Point(this.getCenterX(), this.getCenterY());
    }
}
