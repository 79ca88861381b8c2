/*
 * Draws Gantt bars in which each point has a start value in the inherited start list, a row value,
 * an end value in endValues, and the index of a following task in nextTasks, with -1 meaning none.
 * setLeft fills sample tasks and links each earlier task to a later one that starts after it ends.
 * setSelected draws each bar between its start and end pixels and, when the line pen is visible, a
 * connector to the linked task. getBounds widens the value range to the latest end value.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.DateValue;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

public class GanttSeries extends FillSeries {
    /**
     * End value of each task, read by the same index as the start values.
     */
    private ValueList endValues;
    /**
     * Index of the task drawn as following each task, or -1 for none.
     */
    private ValueList nextTasks;

    public GanttSeries() {
        this((byte) 0);
    }

    private GanttSeries(byte b) {
        this.bg();
        this.S = false;
        this.A.name = LanguageText.getText("ValuesGanttStart");
        this.A.setActive(true);
        this.A.setOrder(ValueOrder.NONE);
        this.E = true;
        this.getLinePen().setColor(ChartColor.DEFAULT_BLACK);
        this.endValues = new ValueList(this, LanguageText.getText("ValuesGanttEnd"));
        this.endValues.setActive(true);
        this.nextTasks = new ValueList(this, LanguageText.getText("ValuesGanttNextTask"));
        this.marker.setStyle(PointerStyle.Shape0);
    }

    @Override
    protected final void layoutLabel(int valueIndex, String val, MarkPosition pos) {
        // Moves the mark right by half the bar's pixel width and down by half its own height,
        // which centres it on the bar.
        pos.labelPoint.x += (this.getXPosition(this.endValues.values[valueIndex]) - pos.startPoint.x) / 2;
        pos.labelPoint.y += pos.height / 2;
        super.layoutLabel(valueIndex, val, pos);
    }

    @Override
    public final boolean isNearPoint(int pointIndex, int minX, int minY, int x, int y) {
        // A hit lies horizontally between the bar's start pixel minX and its end pixel, and
        // vertically within one mark height of the row.
        return x >= minX && x <= this.getXPosition(this.endValues.values[pointIndex]) && Math.abs(minY - y) < this.getMedianMarks().getHeight();
    }

    @Override
    public final boolean isDifferentSeries(SeriesBase s) {
        return s instanceof GanttSeries;
    }

    @Override
    protected final void setLeft(int amount) {
        this.createRange(amount);

        // The upper bound is drawn again on every pass
        for (int n = 0; n <= Math.min(amount, ChartUtils.round(20.0D * JitterSource.nextRandom()) + 10); ++n) {
            // Sample task n starts 3n to 3n + 5 units after today and lasts 9 to 25 units; start
            // gaps stay under 8, so neighbouring tasks always overlap.
            double s = (double) DateValue.today().toDouble() + (double) (n * 3) + 5.0D * JitterSource.nextRandom();
            double e = s + 9.0D + 16.0D * JitterSource.nextRandom();
            String text;
            // Names cycle through nine sample texts, and n % 10 == 9 falls to the default, which
            // reuses the first.
            switch (n % 10) {
                case 0:
                    text = LanguageText.getText("GanttSample1");
                    break;
                case 1:
                    text = LanguageText.getText("GanttSample2");
                    break;
                case 2:
                    text = LanguageText.getText("GanttSample3");
                    break;
                case 3:
                    text = LanguageText.getText("GanttSample4");
                    break;
                case 4:
                    text = LanguageText.getText("GanttSample5");
                    break;
                case 5:
                    text = LanguageText.getText("GanttSample6");
                    break;
                case 6:
                    text = LanguageText.getText("GanttSample7");
                    break;
                case 7:
                    text = LanguageText.getText("GanttSample8");
                    break;
                case 8:
                    text = LanguageText.getText("GanttSample9");
                    break;
                default:
                    text = LanguageText.getText("GanttSample1");
            }

            // Row is n % 10, so tasks 0 and 10 share a row.
            double y = (double) (n % 10);
            ChartColor color = ChartColor.AUTOMATIC;
            // The end value and a -1 next-task marker are placed in the lists' scale fields before
            // addXYColor adds the task.
            this.endValues.scale = e;
            this.nextTasks.scale = -1.0D;
            int index = this.addXYColor(s, y, text, color);

            // Link the first earlier task that ended before this one starts
            for (int yx = 0; yx < index; ++yx) {
                // If task 0 ends at today + 14 and task 5 starts at today + 16, nextTasks[0]
                // becomes 5 unless task 0 already has a successor; each task gets at most one.
                if (this.nextTasks.values[yx] == -1.0D && s > this.endValues.values[yx]) {
                    this.nextTasks.values[yx] = (double) index;
                    break;
                }
            }
        }

    }

    @Override
    public final void setSelected(int pointIndex) {
        if (this.marker.isVisible()) {
            ChartColor color = this.getColourAt(pointIndex);
            this.marker.prepare(this.chart.getGraphics(), color);
            // The marker is centred between start pixel x0 and end pixel x1, with half the bar
            // width as its size.
            int x0 = this.setHeight(pointIndex);
            int x1 = this.getXPosition(this.endValues.values[pointIndex]);
            int width = (x1 - x0) / 2;
            int y = this.setRawHeight(pointIndex);
            PointerStyle style = this.adjustStyle(this.marker.getStyle());
            Painter g = this.chart.getGraphics();
            this.marker.drawShape(g, this.chart.getFormat().is3D(), x0 + width, y, width, this.marker.getHeight(), color, style);
            if (this.linePen.visible) {
                int next = ChartUtils.round(this.nextTasks.values[pointIndex]);
                // An unlinked task holds -1, which fails this check, so no connector is drawn.
                if (next >= 0 && next < this.getDefaultClusterCount()) {
                    g.setStyle(this.linePen);
                    g.getPen().setVisible(false);
                    int nx = this.setHeight(next);
                    // The connector runs on this row from the bar's end x1 to nx2, halfway toward
                    // the next task's start nx, and then draws at nx2 and nx on the next task's
                    // row ny.
                    int nx2 = x1 + (nx - x1) / 2;
                    int ny = this.setRawHeight(next);
                    g.drawRect(x1, y, nx2, y, this.getPenColour());
                    g.drawCircle(nx2, ny, this.getPenColour());
                    g.drawCircle(nx, ny, this.getPenColour());
                }
            }
        }

    }

    @Override
    public final double getBounds() {
        // The range extends to the latest end value so the longest bar fits.
        return Math.max(super.getBounds(), this.endValues.getMaximum());
    }

    /**
     * Returns the inherited start-value list.
     */
    public final ValueList getBaseSize() {
        return this.A;
    }

    public final ValueList getEndValues() {
        return this.endValues;
    }
}
