/*
 * Integer geometry helpers: rounding to the nearest int, and pulling a segment's end point back
 * towards its start by a pixel distance.
 */
package com.talverex.teechart.maths;

import com.talverex.teechart.drawing.Point;

public final class PointUtils {
    public static int round(double value) {
        // Adds 0.5 then floors, so 2.5 gives 3 and -2.5 gives -2.
        return (int)Math.floor(0.5D + value);
    }

    // Moves the end point back towards the start point by the given distance.
    public static Point offsetPoint(Point from, Point to, int distance) {
        Point result = new Point(to.x, to.y);
        // Vertical segments skip atan2 and move y straight back towards the start.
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
}
