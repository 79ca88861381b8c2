/*
 * Draws a bold text block inside a given rectangle and measures the width that block needs.
 * drawElement first fits the bounds to a 2-pixel inset adjusted by the border sizes, then calls
 * drawAt with those bounds, then places each line of text using the width and height of "W" as
 * side margin and row step. getTotalWidth adds up the same parts: the widest line, one "W" width,
 * and the label and border sizes. Fields m, n, o and p carry values from one step of drawElement
 * to the next and are overwritten on every call.
 */
package com.talverex.teechart.marks;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextAlignment;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.ChartHost2;

public final class AxisLabelPainter extends TextLabel {
    private int m;
    private int n;
    private int o;
    private int p;
    private VerticalAlignment l;

    /**
     * Sets l to MIDDLE and gives the text a bold black font with a black font border. The label
     * starts hidden, so drawElement sets m to 1 until the label is made visible.
     */
    public AxisLabelPainter(ChartHost2 chart) {
        this.l = VerticalAlignment.MIDDLE;
        super.setChart(chart);
        this.getFont().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
        this.getFont().setBold(true);
        this.getFont().getBorder().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
        this.getLabel().setVisible(false);
    }

    public final void drawElement(Painter graphics, Rectangle rect) {
        // Top, left and right move in by 2 pixels, and the height is the raw height plus 2. For
        // rect (0, 0, 100, ...) and raw height 20, the bounds span 2..98 across and 2..24 down.
        this.setBounds(Rectangle.fromLTRB(rect.getLeft() + 2, rect.getTop() + 2, rect.getRight() - 2, rect.getTop() + 4 + this.getRawHeight()));
        if (!this.isHidden() && this.getBorder().visible) {
            // A positive horizontal size resets the width from getMaxValue(). A zero or negative
            // size moves the left edge right by its magnitude, and a negative vertical size moves
            // the top down in the same way.
            if (this.getBorder().getHorizontalSize() > 0) {
                this.setWidth(this.getMaxValue() - this.getBorder().getHorizontalSize());
            } else {
                this.bounds.left -= this.getBorder().getHorizontalSize();
            }

            if (this.getBorder().getVerticalSize() < 0) {
                this.bounds.top -= this.getBorder().getVerticalSize();
            }
        }

        this.drawAt(graphics, this.getBounds(), 0, 0);
        if (this.getLabel().visible) {
            this.m = this.getLabel().width;
        } else {
            this.m = 1;
        }

        // o and p hold the rounded width and height of "W". o/2 is used as a side margin and p as
        // the step between rows.
        this.o = com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringWidth("W"));
        this.p = com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringHeight("W"));
        if (this.l == VerticalAlignment.TOP) {
            this.n = this.getBounds().getLeft() + this.o / 2;
        }

        if (this.getJustification() == TextAlignment.Left) {
            // One line of text per row, each aligned on its own
            for (int index = 0; index < this.getLines().length; ++index) {
                String line = this.getLines()[index];
                // Row index sits p*index + m below the top, so with top 2, p 12 and m 1 the rows
                // land at 3, 15 and 27.
                int y = this.getBounds().getTop() + (this.p * index + this.m);
                if (this.l == VerticalAlignment.BOTTOM) {
                    this.n = this.getBounds().getRight() - com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringWidth(line)) - this.o / 2;
                } else if (this.l == VerticalAlignment.MIDDLE) {
                    // (left + right) / 2 is integer division done before the cast, so the outer
                    // round changes nothing. For bounds 2..98 and a 30-pixel line, n is 50 - 15 =
                    // 35.
                    this.n = com.talverex.teechart.maths.ChartUtils.round((double) ((this.getBounds().getLeft() + this.getBounds().getRight()) / 2)) - com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringWidth(line) / 2);
                }

                this.chart.getGraphics().drawTextCentered(this.n, y, line);
            }
        } else {
            // Other justifications draw the whole text once at n, after passing l to the graphics
            // as the vertical alignment.
            this.chart.getGraphics().setVerticalAlign(this.l);
            this.chart.getGraphics().drawTextCentered(this.n, this.m + this.getBounds().getTop(), this.getText());
        }

    }

    public final int getTotalWidth() {
        int widest = 0;
        // Widths are measured with the graphics font, so this label's font is copied onto it
        // before any measuring.
        this.chart.getGraphics().getFont().assign(this.getFont());

        for (int index = 0; index < this.getLines().length; ++index) {
            widest = Math.max(widest, com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringWidth(this.getLines()[index])));
        }

        // Adds one "W" width, the same amount drawElement splits as o/2 on a side. The label and
        // border extras count only when the object is not hidden; for example, widest 40, "W" 8
        // and a visible label of width 3 give 54 before the border.
        int total = widest + com.talverex.teechart.maths.ChartUtils.round(this.chart.getGraphics().stringWidth("W"));
        if (!this.isHidden()) {
            if (this.getLabel().visible) {
                total += this.getLabel().width * 2;
            }

            if (this.getBorder().visible) {
                total += this.getBorder().getHorizontalSize();
            }
        }

        return total;
    }
}
