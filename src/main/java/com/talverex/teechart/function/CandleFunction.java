/*
 * Reduces the first source series to fewer points by grouping consecutive points into buckets and
 * writing the results directly into the output's value arrays. A bucket is either a fixed number
 * of points set by aggregation or, when aggregation is 0, a run of points whose x lies within
 * interval of the bucket's first x. highest, lowest and average produce one point per bucket.
 * first, last and changes keep several points per bucket to preserve its shape, and changes also
 * builds one colour per written point. The label and point arrays are swapped when
 * source.isEmpty() is false.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.ColorList;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueOrder;

import java.util.ArrayList;

public class CandleFunction extends BaseFunction {
    /**
     * Default average; compared by reference against the AggregateMode2 constants.
     */
    private AggregateMode2 mode;
    /**
     * Number of result points written by the latest plot.
     */
    private int pointCount;
    /**
     * 0 selects interval grouping; above 0, each bucket holds round(count / (aggregation / 4.0))
     * points, which gives about aggregation / 4 buckets.
     */
    private int aggregation;
    /**
     * Largest x distance from a bucket's first point when aggregation is 0; default 1.
     */
    private double interval;

    public CandleFunction() {
        super((byte) 0);
        this.aggregation = 0;
        super.updating = false;
        super.inverted = true;
        super.period = 1;
        this.interval = 1;
        this.mode = AggregateMode2.average;
    }

    @Override
    public final void plot(ArrayList seriesList) {
        // Needs a non-suspended function and at least one source; only the first source is read.
        if (!super.suspended && seriesList != null && seriesList.size() > 0) {
            final SeriesBase source = (SeriesBase)seriesList.get(0);
            // Clears the output first, because its value arrays are replaced at the end.
            this.getSeries().resetValues();
            int pointCount = source.getDefaultClusterCount();
            int startIndex = 0;
            // With a chart of non-zero width, the current size is applied again, the source's
            // visible range is recalculated, and only the points from getLastIndex() up to
            // getCount() are processed.
            if (super.chart != null && this.chart.getSize().width != 0) {
                this.chart.setSize(this.chart.getSize().width, this.chart.getSize().height);
                source.calcVisibleRange();
                pointCount = source.getCount() - source.getLastIndex();
                startIndex = source.getLastIndex();
            }
            if (pointCount > 0) {
                // When source and output agree on isEmpty(), the output's label list is kept
                // ascending and its point list unsorted; otherwise the two orders are reversed.
                if (source.isEmpty() == this.getSeries().isEmpty()) {
                    this.getSeries().getLabelStyle().setOrder(ValueOrder.ASCENDING);
                    this.getSeries().getPointStyle().setOrder(ValueOrder.NONE);
                }
                else {
                    this.getSeries().getLabelStyle().setOrder(ValueOrder.NONE);
                    this.getSeries().getPointStyle().setOrder(ValueOrder.ASCENDING);
                }
                // The arrays are sized to the processed point count; resultCount tracks how many
                // slots are filled, and the output count comes from it rather than from the array
                // length.
                final ColorList colorList = new ColorList(pointCount);
                final double[] xValues = new double[pointCount];
                final double[] yValues = new double[pointCount];
                double currentValue = this.interval;
                if (this.aggregation > 0) {
                    // For example, 100 points with aggregation 8 give 100 / 2.0 = 50 points per
                    // bucket, so two buckets.
                    currentValue = pointCount / (this.aggregation / 4.0);
                }
                final AggregateMode2 currentMode = this.mode;
                final int totalCount = startIndex + pointCount;
                final ChartColor defaultColour = this.getSeries().getMarkerColour();
                double sum_y = 0.0;
                double min_y = 0.0;
                double max_x = 0.0;
                double first_y = 0.0;
                double max_y = 0.0;
                double first_x = 0.0;
                double min_x = 0.0;
                double last_y = 0.0;
                double last_x = 0.0;
                // number of points written to the result arrays
                int resultCount = 0;
                int mergeNumVals = 0;
                int index = 0;
                int current = ChartUtils.round(currentValue);
                final double[] xs = source.getXStyle().values;
                final double[] ys = source.getYStyle().values;
                // Each pass builds one bucket from t to index inclusive, and the next bucket
                // starts right after index.
                for (int t = startIndex; t < totalCount; t = index + 1) {
                    // In changes mode mergeNumVals counts skipped points in the bucket; it starts
                    // at 1 when the bucket's first point is skipped.
                    if (currentMode == AggregateMode2.changes) {
                        mergeNumVals = 0;
                        if (source.isSkipped(t)) {
                            mergeNumVals = 1;
                        }
                    }
                    // Every statistic starts from the bucket's first point, so a one-point bucket
                    // has first, last, min and max all equal to it.
                    sum_y = ys[t];
                    max_y = ys[t];
                    min_y = ys[t];
                    first_y = ys[t];
                    first_x = xs[t];
                    max_x = xs[t];
                    min_x = xs[t];
                    last_y = first_y;
                    last_x = first_x;
                    index = t;
                    if (this.aggregation > 0) {
                        // Adds up to current - 1 further points and stops at the end of the range,
                        // so current 50 gives buckets of 50 points.
                        for (int step = 1; index + 1 < totalCount && step < current; step++) {
                            ++index;
                            if (currentMode == AggregateMode2.changes) {
                                if (source.isSkipped(index)) {
                                    ++mergeNumVals;
                                }
                                // Once a second skipped point has been counted, the remaining
                                // points in the bucket are still consumed but contribute nothing.
                                if (mergeNumVals > 1) {
                                    continue;
                                }
                                // A skipped point updates the extremes and the last values but is
                                // left out of sum_y.
                                if (source.isSkipped(index)) {
                                    if (ys[index] > max_y) {
                                        max_y = ys[index];
                                        max_x = xs[index];
                                    }
                                    if (ys[index] < min_y) {
                                        min_y = ys[index];
                                        min_x = xs[index];
                                    }
                                    last_y = ys[index];
                                    last_x = xs[index];
                                    continue;
                                }
                                // A running sum equal to the source's custom value is replaced
                                // rather than added to.
                                if (sum_y == source.getCustomValue()) {
                                    sum_y = ys[index];
                                }
                                else {
                                    sum_y += ys[index];
                                }
                                if (ys[index] > max_y) {
                                    max_y = ys[index];
                                    max_x = xs[index];
                                }
                                if (ys[index] < min_y) {
                                    min_y = ys[index];
                                    min_x = xs[index];
                                }
                                last_y = ys[index];
                                last_x = xs[index];
                            }
                            else {
                                sum_y += ys[index];
                                if (ys[index] > max_y) {
                                    max_y = ys[index];
                                    max_x = xs[index];
                                }
                                if (ys[index] < min_y) {
                                    min_y = ys[index];
                                    min_x = xs[index];
                                }
                                last_y = ys[index];
                                last_x = xs[index];
                            }
                        }
                    }
                    else {
                        // Points join while their x stays within interval of the first x. For
                        // example, interval 1 with x values 0, 0.5, 0.9 and 1.2 groups the first
                        // three, and the next bucket starts at 1.2.
                        while (index + 1 < totalCount && Math.abs(xs[index + 1] - xs[t]) < currentValue) {
                            ++index;
                            sum_y += ys[index];
                            if (ys[index] > max_y) {
                                max_y = ys[index];
                                max_x = xs[index];
                            }
                            if (ys[index] < min_y) {
                                min_y = ys[index];
                                min_x = xs[index];
                            }
                            last_y = ys[index];
                            last_x = xs[index];
                        }
                    }
                    // highest, lowest and average write one point per bucket, placed at the middle
                    // of its first and last x.
                    if (currentMode != AggregateMode2.first && currentMode != AggregateMode2.last && currentMode != AggregateMode2.changes) {
                        xValues[resultCount] = (xs[index] + xs[t]) * 0.5;
                        if (currentMode == AggregateMode2.average) {
                            // For example, y values 2, 4 and 9 average to 15 / 3 = 5.
                            yValues[resultCount] = sum_y / (index - t + 1);
                        }
                        else if (currentMode == AggregateMode2.highest) {
                            yValues[resultCount] = max_y;
                        }
                        else if (currentMode == AggregateMode2.lowest) {
                            yValues[resultCount] = min_y;
                        }
                        ++resultCount;
                    }
                    else if (resultCount <= xValues.length) {
                        // A one-point bucket is copied as it is. In changes mode, every written
                        // value equal to the source's custom value gets DEFAULT_NONE and any other
                        // value gets the output's marker colour.
                        if (index - t == 0) {
                            xValues[resultCount] = xs[t];
                            yValues[resultCount] = min_y;
                            if (currentMode == AggregateMode2.changes) {
                                if (min_y == source.getCustomValue()) {
                                    colorList.add(ChartColor.DEFAULT_NONE);
                                }
                                else {
                                    colorList.add(defaultColour);
                                }
                            }
                            ++resultCount;
                        }
                        else if (currentMode == AggregateMode2.first) {
                            xValues[resultCount] = xs[t];
                            xValues[resultCount + 1] = xs[index];
                            yValues[resultCount] = min_y;
                            yValues[resultCount + 1] = max_y;
                            resultCount += 2;
                        }
                        else if (index - t > 2) {
                            xValues[resultCount] = first_x;
                            yValues[resultCount] = first_y;
                            // changes mode skips any extreme or last point that shares its x with
                            // one already written, so it emits between one and four points.
                            if (currentMode == AggregateMode2.changes) {
                                if (first_y == source.getCustomValue()) {
                                    colorList.add(ChartColor.DEFAULT_NONE);
                                }
                                else {
                                    colorList.add(defaultColour);
                                }
                                ++resultCount;
                                if (max_x <= min_x) {
                                    if (first_x != max_x) {
                                        xValues[resultCount] = max_x;
                                        yValues[resultCount] = max_y;
                                        if (max_y == source.getCustomValue()) {
                                            colorList.add(ChartColor.DEFAULT_NONE);
                                        }
                                        else {
                                            colorList.add(defaultColour);
                                        }
                                        ++resultCount;
                                    }
                                    if (first_x != min_x && min_x != max_x) {
                                        xValues[resultCount] = min_x;
                                        yValues[resultCount] = min_y;
                                        if (min_y == source.getCustomValue()) {
                                            colorList.add(ChartColor.DEFAULT_NONE);
                                        }
                                        else {
                                            colorList.add(defaultColour);
                                        }
                                        ++resultCount;
                                    }
                                }
                                else {
                                    if (first_x != min_x) {
                                        xValues[resultCount] = min_x;
                                        yValues[resultCount] = min_y;
                                        if (min_y == source.getCustomValue()) {
                                            colorList.add(ChartColor.DEFAULT_NONE);
                                        }
                                        else {
                                            colorList.add(defaultColour);
                                        }
                                        ++resultCount;
                                    }
                                    if (first_x != max_x && min_x != max_x) {
                                        xValues[resultCount] = max_x;
                                        yValues[resultCount] = max_y;
                                        if (max_y == source.getCustomValue()) {
                                            colorList.add(ChartColor.DEFAULT_NONE);
                                        }
                                        else {
                                            colorList.add(defaultColour);
                                        }
                                        ++resultCount;
                                    }
                                }
                                if (last_x != first_x && last_x != min_x && last_x != max_x) {
                                    xValues[resultCount] = last_x;
                                    yValues[resultCount] = last_y;
                                    if (last_y == source.getCustomValue()) {
                                        colorList.add(ChartColor.DEFAULT_NONE);
                                    }
                                    else {
                                        colorList.add(defaultColour);
                                    }
                                    ++resultCount;
                                }
                            }
                            else {
                                // last mode always writes all four points without checking for
                                // shared x.
                                if (max_x <= min_x) {
                                    xValues[resultCount + 1] = max_x;
                                    xValues[resultCount + 2] = min_x;
                                    yValues[resultCount + 1] = max_y;
                                    yValues[resultCount + 2] = min_y;
                                }
                                else {
                                    xValues[resultCount + 2] = max_x;
                                    xValues[resultCount + 1] = min_x;
                                    yValues[resultCount + 2] = max_y;
                                    yValues[resultCount + 1] = min_y;
                                }
                                xValues[resultCount + 3] = last_x;
                                yValues[resultCount + 3] = last_y;
                                resultCount += 4;
                            }
                        }
                        else if (index - t < 2) {
                            xValues[resultCount] = xs[t];
                            xValues[resultCount + 1] = xs[index];
                            yValues[resultCount] = ys[t];
                            yValues[resultCount + 1] = ys[index];
                            if (currentMode == AggregateMode2.changes) {
                                colorList.add(ys[t] == source.getCustomValue() ? ChartColor.DEFAULT_NONE : defaultColour);
                                colorList.add(ys[index] == source.getCustomValue() ? ChartColor.DEFAULT_NONE : defaultColour);
                            }
                            resultCount += 2;
                        }
                        else {
                            if (first_y != min_y && last_y != min_y) {
                                // If neither end holds the minimum or the maximum, all three
                                // outputs are set to 0.
                                if (first_y != max_y && last_y != max_y) {
                                    last_x = 0.0;
                                    min_x = 0.0;
                                    first_x = 0.0;
                                    last_y = 0.0;
                                    min_y = 0.0;
                                    first_y = 0.0;
                                }
                            }
                            else {
                                min_x = max_x;
                                min_y = max_y;
                            }
                            xValues[resultCount] = first_x;
                            xValues[resultCount + 1] = min_x;
                            xValues[resultCount + 2] = last_x;
                            yValues[resultCount] = first_y;
                            yValues[resultCount + 1] = min_y;
                            yValues[resultCount + 2] = last_y;
                            if (currentMode == AggregateMode2.changes) {
                                colorList.add(first_y == source.getCustomValue() ? ChartColor.DEFAULT_NONE : defaultColour);
                                colorList.add(min_y == source.getCustomValue() ? ChartColor.DEFAULT_NONE : defaultColour);
                                colorList.add(last_y == source.getCustomValue() ? ChartColor.DEFAULT_NONE : defaultColour);
                            }
                            resultCount += 3;
                        }
                    }
                }
                // The stored count and both output counts follow resultCount; array slots beyond
                // it are not counted.
                this.pointCount = resultCount;
                final SeriesBase local = this.getSeries();
                local.getLabelStyle().count = this.pointCount;
                local.getPointStyle().count = this.pointCount;
                // When source.isEmpty() is true, x goes into the output's label list and y into
                // its point list; otherwise they are swapped.
                if (source.isEmpty()) {
                    local.getLabelStyle().values = xValues;
                    local.getPointStyle().values = yValues;
                }
                else {
                    local.getLabelStyle().values = yValues;
                    local.getPointStyle().values = xValues;
                }
                // colorList receives entries only in changes mode.
                local.setColors(colorList);
            }
        }
    }
}
