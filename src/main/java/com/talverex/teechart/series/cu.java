package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

public class cu extends ap {
    public cu() {
        super((byte) 0);
        this.i = true;
        this.t().a(false);
        this.t().r();
        this.P = false;
        this.N = true;
    }

    public cu(byte flag) {
        this();
    }

    // Returns the index of the point at (x, y), the start index of the segment under it, or -1
    @Override
    public final int a(int x, int y) {
        int prevY = 0;
        // Only indices Z..aa inclusive are searched; a negative bound finds nothing.
        if (this.Z >= 0 && this.aa >= 0) {
            Point point = new Point(x, y);
            if (this.y_2 != null) {
                // Without a chart the point is used unconverted.
                point = this.y_2.H().d(x, y, this.ar());
            }
            int index = this.Z;
            int prevX = 0;
            while (index <= this.aa) {
                int pointX = this.e(index);
                int pointY = this.f(index);
                if (pointX == x && pointY == y) {
                    return index;
                }
                // Segment test starts at the second index because it needs the previous point; it
                // returns that segment's start.
                if (index > this.Z && com.talverex.teechart.maths.d.a(point, pointX, pointY, prevX, prevY)) {
                    return index - 1;
                }
                index++;
                prevY = pointY;
                prevX = pointX;
            }
        }
        return -1;
    }

    @Override
    protected final void a(com.talverex.teechart.drawing.n painter, int valueIndex, com.talverex.teechart.drawing.e color,
            com.talverex.teechart.drawing.b brush) {
        painter.a(this.j());
        painter.a(brush);
    }
}
