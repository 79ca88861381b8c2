/*
 * Draws an XYZ series as pointer marks linked point to point. setSelected, called once per index,
 * places the point with setHeight and setRawHeight, draws marks3 there, then draws circles from
 * the previous point kept in lastX, lastY and pendingZ. Because that state carries from call to
 * call, indexes must arrive in ascending order for the links to join the right points.
 * calcZPosition and formatCustomLabel set barCenter, barStart and barEnd for a point before it is
 * placed. hitTest, resetPointRect and resetRect add marks3's size to the series' own hit area and
 * margins.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.Rectangle;

public class LinkedSeries extends ZValuesSeries {    

    /**
     * Value whose text width, halved, sets how far barStart and barEnd sit from the centre;
     * getMinValue also adds it to the largest Z value.
     */
    private double offset;
    /**
     * Chooses how setSelected treats a skipped point and the first point after one.
     */
    private LabelAlign mode;
    /** created on first use */
    private ColorBrush labelDrawer;
    /**
     * lastX, lastY and pendingZ hold the previous point's pixel position and centre, read by the
     * next setSelected call.
     */
    private transient int lastX;
    private transient int lastY;
    private transient StyleProvider2 styleSource;
    private Pointer2 marks3;
    private transient int pendingZ;
    /**
     * Brush for the circles setSelected draws between consecutive points; isHidden returns it.
     */
    private ColorBrush highlight;
    
    public LinkedSeries() {
        super(null);
        offset = 0;
        mode = LabelAlign.Start;
        marks3 = new Pointer2(chart, this);
        highlight = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);
    }
    
    /**
     * Sets barCenter first, then puts barStart and barEnd half the text width of offset either
     * side of getCenter(), at least 1 pixel; e.g. width 10 and centre 20 give 15 and 25.
     */
    private void formatCustomLabel(int heightStart) {
        this.barCenter = heightStart;
        int heightEnd = Math.max(1, this.chart.getAxisSet().getFont().getTextWidth(this.offset) / 2);
        this.barStart = this.getCenter() - heightEnd;
        this.barEnd = heightEnd + this.getCenter();
    }

    private ColorBrush getLabelDrawer() {
        if (this.labelDrawer == null) {
            this.labelDrawer = new ColorBrush(this.chart, false);
        }
        return this.labelDrawer;
    }

    @Override
    public final int hitTest(int x, int y) {
        int result = super.hitTest(x, y);

        // The marks are tested only when the series itself found nothing; the first index whose
        // marker position (setHeight, setRawHeight) lies less than marks3's width and height from
        // the point on each axis is returned.
        if (result == -1) {
            if (this.marks3.isVisible()) {
                for (int list = 0; list < this.getDefaultClusterCount(); list++) {
                    new Point(x, y);
                    if (this.chart != null) {
                        this.chart.getGraphics().offsetAt(x, y, this.getPointOffset(list));
                    }
                    int defHeight = this.setHeight(list);
                    int width = this.setRawHeight(list);
                    if (Math.abs(defHeight - x) < this.marks3.getWidth() && Math.abs(width - y) < this.marks3.getHeight()) {
                        result = list;
                        return result;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected final void layoutLabel(int index, String labelText, MarkPosition pd) {
        // calcZPosition runs first so barStart, barEnd and barCenter match this index before the
        // label is placed.
        this.calcZPosition(index);
        if (this.marks3.isVisible()) {
            // With marks shown the label width is the mean of getFillColour and getShadowColour,
            // e.g. 10 and 20 give 15; otherwise getFillColour alone.
            this.getAxes().setLabelWidth((this.getFillColour() + this.getShadowColour()) / 2);
        } else {
            this.getAxes().setLabelWidth(this.getFillColour());
        }
        this.getAxes().setLabelBounds(pd);
        super.layoutLabel(index, labelText, pd);
    }

    @Override
    public final void setPenColor(ChartColor color) {
        super.setPenColor(color);
        // The colour is pushed only when it differs, but invalidate3 runs in either case.
        if (this.marks3 != null && this.marks3.getColor() != color) {
            this.marks3.setColor(color);
        }
        this.invalidate3();
    }

    @Override
    protected final void drawSeriesPoint(Painter painter, int dpt, Rectangle r) {
        if (this.marks3.isVisible()) {
            // Index -1 takes the series marker colour instead of a per-point colour.
            ChartColor color = dpt == -1 ? super.getMarkerColour() : getColourAt(dpt);
            this.marks3.drawInRect(painter, color, r, this.highlight.visible);
        } else {
            super.drawSeriesPoint(painter, dpt, r);
        }
    }

    @Override
    public final void resetPointRect(Dimensions pr) {
        super.resetPointRect(pr);
        this.marks3.expandWidth(pr);
    }

	@Override
	public void setChart(ChartHost2 host) {
		// marks3 and highlight are null until the constructor body assigns them, so each is
		// checked before the host is passed on.
		super.setChart(host);
		if (this.marks3 != null) {
			this.marks3.setChart(host);
		}		
		if (this.highlight != null) {
			this.highlight.setChart(host);
		}
	}
    
	@Override
	public final ChartColor getMarkerColour() {
		return super.getMarkerColour();
	}
    
	@Override
	protected void setLeft(int recordCount) {
        // Sample data: recordCount points with X, Y and Z each 100 times a RandomSource value.
        this.createRange(recordCount);
        for (int i = 1; i <= recordCount; ++i) {
            this.addXYZ(100D * RandomSource.nextRandom(), RandomSource.nextRandom() * 100D, RandomSource.nextRandom() * 100D);
        }
    }
	
	@Override
	public final void resetRect(Dimensions pr) {
        super.resetRect(pr);
        this.marks3.expandHeight(pr);
    }

	@Override
	public void setSelected(int index) {
	    int a = 1;
	    int newWidth;
	    int labTop;
	
	    Point newPtr = new Point(0, 0);
	    // A point that is not skipped is placed at its own pixels; a skipped point is handled
	    // according to mode.
	    boolean isSkipped = !this.isSkipped(index) ? true : false;
	    if (isSkipped) {
	        this.calcZPosition(index);
	        newPtr.x = this.setHeight(index);
	        newPtr.y = this.setRawHeight(index);
	        newWidth = newPtr.x;
	        labTop = newPtr.y;
	
	        if (this.marks3.isVisible()) {
	        	ChartColor c = getColourAt(index);        	
	            this.marks3.prepare(chart.getGraphics(), c);
	            
	            PointerStyle pStyle = this.marks3.getStyle();
	            if (this.styleSource != null) {
	            	StyleProvider2 styleList = this.styleSource;
	            }
	            
	            this.marks3.drawShape(chart.getGraphics(), this.chart.getFormat().is3D(), newWidth, labTop, this.marks3.getWidth(), this.marks3.getHeight(), c, pStyle);
	        }
	
	        // In Start mode the first point after a skipped one only records its position and
	        // clears a, so no link is drawn across the gap.
	        if (this.mode == LabelAlign.Start && index > 0 && this.isSkipped(index - 1)) {
	            this.lastX = newPtr.x;
	            this.lastY = newPtr.y;
	            this.pendingZ = this.getCenter();
	        	a = 0;
	        }
	
	    } else if (this.mode == LabelAlign.End) {
	        // In End mode a skipped point is placed at its X position and the custom value's
	        // pixel, and a stays 1 so it still links to the previous point.
	        newPtr.x = this.getXPosition((double) index);
	        newPtr.y = this.toPixels(this.getCustomValue());
	        this.calcZPosition(index);
	    } else {
	        // In Middle mode a skipped point reuses the last position, taken from index 0 when it
	        // is the first, and draws nothing; any other mode draws nothing either.
	        if (this.mode == LabelAlign.Middle) {
	            if (index == 0) {
	                this.lastX = this.getXPosition((double) index);
	                this.lastY = this.toPixels(this.getCustomValue());
	                this.calcZPosition(index);
	            }
	
	            newPtr.x = this.lastX;
	            newPtr.y = this.lastY;
	            this.formatCustomLabel(this.pendingZ);
	        }
	        a = 0;
	    }
	
	    // a is still 1 only when this point should be joined to the previous one.
	    if (a != 0) {
	        Painter g = this.chart.getGraphics();
	        int circleRadius;
	        if (this.getLabelDrawer().visible) {
	            circleRadius = this.getPointOffset(index);
	            g.setStyle(this.getLabelDrawer());
	            // The label circle is drawn only when the point, moved down by the marker height,
	            // stays above the Y axis end pixel.
	            if (newPtr.y + this.marks3.getHeight() - this.getYAxis().endPixel < 0) {
	                g.fillCircle(newPtr.x, newPtr.y + this.marks3.getHeight(), circleRadius);
	                g.drawCircle(newPtr.x, this.getYAxis().endPixel, circleRadius);
	            }
	        }

	        // The first visible point has no predecessor, so links start from the next one: a
	        // filled circle at the previous point with its saved centre, an outline at this one.
	        if (index > this.firstVisible && this.highlight.visible) {
	            g.setStyle(this.highlight);
	            g.fillCircle(this.lastX, this.lastY, this.pendingZ);
	            g.drawCircle(newPtr.x, newPtr.y, this.getCenter());
	        }
	
	        // Stored last so that the next index links from here.
	        this.lastX = newPtr.x;
	        this.lastY = newPtr.y;
	        this.pendingZ = this.getCenter();
	    }
	}    

    protected final void calcZPosition(int nIndex) {
        int buffer = this.getPointOffset(nIndex);
        this.formatCustomLabel(buffer);
    }

    /**
     * Creates marks3 if needed and syncs its colour to the series marker colour before handing it
     * out.
     */
    public final Pointer2 getPenStroke() {
    	if (this.marks3 == null) {
    		this.marks3 = new Pointer2(this.chart, this);
    	}
        if (super.getMarkerColour() != this.marks3.getColor()) {
            this.marks3.setColor(super.getMarkerColour());
        }
        this.invalidate3();
        return this.marks3;
    }
    
	public final ColorBrush isHidden() {
		return this.highlight;
	}	

	@Override
	public final double getMinValue() {
		// Returns the largest Z value plus offset, e.g. 50 and 2 give 52.
		return this.zValues.getMaximum() + this.offset;
	}
}
