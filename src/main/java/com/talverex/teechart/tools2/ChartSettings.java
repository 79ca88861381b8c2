/*
 * Holds a zoom level and horizontal and vertical scroll offsets, all starting at zero, behind
 * read-only getters; the constructor builds the marker with no host and hides both the
 * border-width object and itself.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.series.MarkerTool;

public final class ChartSettings extends MarkerTool
{
	private int zoomLevel = 0;
	private int scrollX = 0;
	private int scrollY = 0;

    public ChartSettings() {
        super(null);
        borderWidth().setVisible(false);
        setVisible(false);
    }

	public final int depthOffset() {
        return this.zoomLevel;
    }

    public final int getScrollX() {
        return this.scrollX;
    }
 
    public final int getScrollY() {
        return this.scrollY;
    }

}
