/*
 * Static helpers used across the chart: rounding and math wrappers, geometry tests on points,
 * segments and rectangles, color shading, and a check box painter. It also holds an index-based
 * quicksort that hands all comparing and swapping to callbacks. The class tables b and f pair by
 * index with the int tables c, d and e_3. No state is held besides those constant tables.
 */
package com.talverex.teechart.maths;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.IntBinaryOp;
import com.talverex.teechart.series.ColorBandSeries;
import com.talverex.teechart.series.DialGauge;
import com.talverex.teechart.series.FillSeries;
import com.talverex.teechart.series.PolarPointSeries;
import com.talverex.teechart.series.ShadedSeries;
import com.talverex.teechart.series.ShapeSeries2;
import com.talverex.teechart.series.SurfaceSeries;
import com.talverex.teechart.series.cp;
import com.talverex.teechart.series.cv;
import com.talverex.teechart.series.cw;
import com.talverex.teechart.series.fh;
import com.talverex.teechart.tools2.LineDrawTool;

public final class ChartUtils {
    /**
     * Holds one tool class; b is empty, and so is its companion table c.
     */
    public static final Class[] a = new Class[]{LineDrawTool.class};
    public static final Class[] b = new Class[]{};
    /**
     * One entry per class in b, matched by index. Adding or reordering a class in b needs the
     * same change here.
     */
    public static final int[] c = new int[]{};
    /**
     * One entry per class in f, matched by index. Edits to f need the same change here and in
     * e_3.
     */
    public static final int[] d = new int[]{2, 2, 1, 1, 1, 2, 1, 1, 1, 1, 1};
    /**
     * Indexed like f and d.
     */
    public static final int[] e_3 = new int[]{0, 0, 4, 7, 4, 4, 3, 4, 5, 5, 5};
    /**
     * Eleven classes, so d and e_3 each need eleven entries in the same order.
     */
    public static final Class[] f = new Class[]{PolarPointSeries.class, FillSeries.class, SurfaceSeries.class, cv.class, ShadedSeries.class, fh.class, ShapeSeries2.class, ColorBandSeries.class, DialGauge.class, cw.class, cp.class};

    /**
     * Change of base: logBase(8, 2) is log 8 / log 2, about 3 in floating point.
     */
    public static double logBase(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    /**
     * Adding 0.5 and then taking the floor sends halves upward: 2.5 gives 3, -2.5 gives -2 and
     * -2.6 gives -3.
     */
    public static int round(double value) {
        return (int)Math.floor(0.5D + value);
    }

    // Scales a color channel down to 60%.
    private static int a(int channel) {
        double scaled = (double)channel;
        // The cast truncates, so 255 gives 153, 100 gives 60 and 1 gives 0.
        return (int)(channel != 0 ? scaled * 0.6D : scaled);
    }

    /**
     * Shifts the point along y by offset only; x is copied unchanged.
     */
    public static com.talverex.teechart.PointD a(com.talverex.teechart.PointD point, double offset) {
        return new com.talverex.teechart.PointD(point.x + 0.0D, point.y + offset);
    }

    /**
     * Turns edges into an origin and a size: left 10 and right 30 give width 20, and a right edge
     * left of the left edge gives a negative width.
     */
    public static com.talverex.teechart.Rectangle rectFromLTRB(int left, int top, int right, int bottom) {
        return new com.talverex.teechart.Rectangle(left, top, right - left, bottom - top);
    }

    // Moves the end point back towards the start point by the given distance.
    public static Point retractPoint(Point from, Point to, int distance) {
        Point result = new Point(to.x, to.y);
        // When the x values differ, the step follows the segment's angle. From (0,0) to (30,40)
        // with distance 5, cos is 0.6 and sin is 0.8, so the result is (27,36).
        if (from.x != to.x) {
            double angle = Math.atan2((double)(to.y - from.y), (double)(to.x - from.x));
            double sin = Math.sin(angle);
            double cos = Math.cos(angle);
            result.x -= round((double)distance * cos);
            result.y -= round((double)distance * sin);
        } else if (to.y < from.y) {
            result.y += distance;
        } else {
            result.y -= distance;
        }

        return result;
    }

    public static void swap() {
    }

    // Draws an 11-pixel check box frame and, when checked, its tick mark.
    public static void drawMarkStrip(int x, int y, com.talverex.teechart.drawing.Painter graphics, boolean checked) {
        // size / size below is 1, so those coordinates sit one pixel past size. Each fillRect call
        // gets two corners that share an x or a y, tracing one row or column of the box.
        int size = 11;
        graphics.getPalette().setStyle(com.talverex.teechart.drawing.DashStyle.SOLID);
        graphics.getPalette().setWidth(1);
        // The gray top and left edges are drawn first, then the maroon bottom and right edges,
        // then a black inner line along the top and left.
        graphics.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_GRAY);
        int right = x + size;
        graphics.fillRect(right, y, x, y);
        graphics.fillRect(x, y, x, y + size + 1);
        graphics.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.MAROON);
        graphics.fillRect(x, y + size + 1, x + size + 1, y + size + size / size);
        graphics.fillRect(x + size + size / size, y + size + size / size, x + size + size / size, y);
        graphics.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
        graphics.fillRect(x + 1, y + 1, x + size, y + 1);
        graphics.fillRect(x + 1, y + 1, x + 1, y + size);
        if (checked) {
            graphics.getPalette().setStyle(com.talverex.teechart.drawing.DashStyle.SOLID);
            graphics.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);

            int offset;
            // The tick is drawn as two groups of columns, each spanning 3 units in y. The first
            // three step down from x + 3 to x + 5, and the next four step up from x + 6 to x + 9.
            for(offset = 1; offset < 4; ++offset) {
                graphics.fillRect(x + 2 + offset, y + 4 + offset, x + 2 + offset, y + 7 + offset);
            }

            for(offset = 1; offset < 5; ++offset) {
                graphics.fillRect(x + 5 + offset, y + 7 - offset, x + 5 + offset, y + 10 - offset);
            }
        }

    }

    // Quicksort over the index range [low, high]; swapping is left to the swapper.
    private static void a(int low, int high, IntBinaryOp comparer, com.talverex.teechart.DimensionListener swapper) {
        while (true) {
            // Bounds are inclusive. comparer.apply(i, j) below 0 means item i sorts before item j,
            // and the pivot is tracked by its index, not by its value.
            int pivot = (low + high) / 2;
            int right = high;
            int left = low;
            while (left < right) {
                while(comparer.apply(left, pivot) < 0) {
                    ++left;
                }

                while(comparer.apply(pivot, right) < 0) {
                    --right;
                }

                if (left < right) {
                    swapper.onSizeChanged(left, right);
                    // When a swap moves the pivot item, the pivot index follows it, so later
                    // comparisons still test against that same item.
                    if (left == pivot) {
                        pivot = right;
                    } else if (right == pivot) {
                        pivot = left;
                    }
                }

                if (left <= right) {
                    ++left;
                    --right;
                }
            }

            // Recurses into the left part and loops on the right part, so only the left side adds
            // stack depth.
            if (low < right) {
                a(low, right, comparer, swapper);
            }

            if (left >= high) {
                return;
            }

            low = left;
        }
    }

    /**
     * count is the upper index handed to the quicksort; count 0 makes low and high both 0, so it
     * returns at once.
     */
    public static void sort(int count, IntBinaryOp comparer, com.talverex.teechart.DimensionListener swapper) {
        a(0, count, comparer, swapper);
    }

    /**
     * Same sort, with an IndexSwapper built over indices doing the swaps.
     */
    public static void sortIndices(int[] indices, int count, IntBinaryOp comparer) {
        a(0, count, comparer, new IndexSwapper(indices));
    }

    /**
     * Checks identity with Rectangle.EMPTY, not size, so a separate zero-sized rectangle gives
     * false.
     */
    public static boolean a(com.talverex.teechart.Rectangle rect) {
        return rect == com.talverex.teechart.Rectangle.EMPTY;
    }

    /**
     * Rectangles that only share an edge meet with zero width or height, so they give false.
     */
    public static boolean intersects(com.talverex.teechart.Rectangle first, com.talverex.teechart.Rectangle second) {
        com.talverex.teechart.Rectangle result = new com.talverex.teechart.Rectangle();
        com.talverex.teechart.Rectangle.intersect(first, second, result);
        return result.getWidth() > 0.0D && result.getHeight() > 0.0D;
    }

    // True when the point lies within 3 pixels of the segment.
    public static boolean isPointNear(Point point, int x1, int y1, int x2, int y2) {
        boolean near;
        // A point exactly on either end counts as near at once, before any arithmetic.
        if (point.x != x1 || point.y != y1) {
            if (point.x != x2 || point.y != y2) {
                double dx;
                double dy;
                // A zero-length segment uses the plain distance to its single point, which also
                // keeps the division below from having a zero divisor.
                if (x2 == x1 && y2 == y1) {
                    dx = (double)(point.x - x1);
                    dy = (double)(point.y - y1);
                } else {
                    double segmentX = (double)(x2 - x1);
                    double segmentY = (double)(y2 - y1);
                    // position is the point's projection onto the segment as a fraction of its
                    // length. Below 0 the start is nearest, above 1 the end is nearest, and
                    // otherwise the foot of the perpendicular is. For (5, 2) against (0,0)-(10,0):
                    // position 0.5, foot (5, 0), distance 2, so near.
                    double position = ((double)(point.x - x1) * segmentX + (double)(point.y - y1) * segmentY) / (segmentX * segmentX + segmentY * segmentY);
                    if (position < 0.0D) {
                        dx = (double)(point.x - x1);
                        dy = (double)(point.y - y1);
                    } else if (position > 1.0D) {
                        dx = (double)(point.x - x2);
                        dy = (double)(point.y - y2);
                    } else {
                        dx = (double)point.x - ((double)x1 + position * segmentX);
                        dy = (double)point.y - ((double)y1 + position * segmentY);
                    }
                }

                near = Math.abs(Math.sqrt(dx * dx + dy * dy)) <= 3.0D;
            } else {
                near = true;
            }
        } else {
            near = true;
        }

        return near;
    }

    /**
     * Both tests must hold: the color must equal fromArgb(0, 0, 0, 0) and must also be automatic.
     */
    public static boolean isEmpty(com.talverex.teechart.drawing.ChartColor color) {
        return color.equals(com.talverex.teechart.drawing.ChartColor.fromArgb(0, 0, 0, 0)) && color.isAutomatic();
    }

    /**
     * Null and the empty string count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static final double square(double value) {
        return value * value;
    }

    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static com.talverex.teechart.drawing.ChartColor getDefaultColor() {
        return com.talverex.teechart.drawing.ChartColor.fromArgb(0, 0, 0, 0);
    }

    // Darker copy of the color, keeping its first component.
    public static com.talverex.teechart.drawing.ChartColor shadeColor(com.talverex.teechart.drawing.ChartColor color) {
        int first = a(color.getRed());
        int second = a(color.getGreen());
        int third = a(color.getBlue());
        return com.talverex.teechart.drawing.ChartColor.fromArgb(color.getAlpha(), first, second, third);
    }

    // Closed outline of the rectangle, starting and ending at its top-left corner.
    public static Point[] b(com.talverex.teechart.Rectangle rect) {
        // Five points, with the fifth repeating the first so the outline closes on the top-left
        // corner.
        Point[] points = new Point[5];
        Point topLeft = new Point(rect.getLeft(), rect.getTop());
        Point topRight = new Point(rect.getRight(), rect.getTop());
        Point bottomRight = new Point(rect.getRight(), rect.getBottom());
        Point bottomLeft = new Point(rect.getLeft(), rect.getBottom());
        points[0] = topLeft;
        points[1] = topRight;
        points[2] = bottomRight;
        points[3] = bottomLeft;
        points[4] = topLeft;
        return points;
    }

    public static double log(double value) {
        return Math.log(value);
    }

    public static double power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static com.talverex.teechart.Rectangle emptyRect() {
        return com.talverex.teechart.Rectangle.EMPTY;
    }

    // Compares negative infinity with the value, the way Double.compare does.
    public static int d(double value) {
        int result;
        // Every number above negative infinity gives -1, and negative infinity itself reaches the
        // bit compare and gives 0. NaN fails both tests and also reaches that compare, where the
        // set sign bit of negative infinity makes its long smaller, giving -1.
        if (Double.NEGATIVE_INFINITY < value) {
            result = -1;
        } else if (Double.NEGATIVE_INFINITY > value) {
            result = 1;
        } else {
            long infinityBits = Double.doubleToLongBits(Double.NEGATIVE_INFINITY);
            long valueBits = Double.doubleToLongBits(value);
            result = infinityBits == valueBits ? 0 : (infinityBits < valueBits ? -1 : 1);
        }

        return result;
    }

    // True when a label reads as negative infinity, which Double.parseDouble can't always read:
    // "-Infinity" as Double.toString writes it, or the minus sign and infinity symbol ("-∞") that
    // DecimalFormat writes for the default locale. Null, empty and other text give false.
    public static boolean isNegativeInfinity(String text) {
        if (isEmpty(text)) {
            return false;
        }

        // Surrounding spaces are dropped first, so " -Infinity " matches. The symbols are read
        // from the default locale on each call.
        String trimmed = text.trim();
        java.text.DecimalFormatSymbols symbols = java.text.DecimalFormatSymbols.getInstance();
        return trimmed.equals("-Infinity") || trimmed.equals("-" + symbols.getInfinity())
                || trimmed.equals(symbols.getMinusSign() + symbols.getInfinity());
    }

    public static double e(double radians) {
        // Multiplies by 180/π, turning radians into degrees: π/2 gives 90.
        return 57.29577951308232D * radians;
    }

    public static double exp(double value) {
        return Math.exp(value);
    }

    /**
     * The long cast cuts toward zero, so -2.7 gives -2.0. NaN gives 0.0, and values beyond the
     * long range stop at its ends.
     */
    public static double truncate(double value) {
        return (double)((long)value);
    }
}
