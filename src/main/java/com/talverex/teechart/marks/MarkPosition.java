package com.talverex.teechart.marks;

/**
 * Where the legend puts one of its rows: the row's item index, the x and y of its text and the
 * left edge of its symbol. A Transformer may hand back a moved copy.
 */
public final class MarkPosition {
    public final int index;
    public int left;
    private int x;
    private int y;

    public MarkPosition(int index, int x, int y, int left) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.left = left;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }
}
