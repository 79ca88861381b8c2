/*
 * A single polygon of a ShapeSeries2 whose vertices are the X and Y values of its own ValueLabel
 * series, turned into pixels through the parent's axes by buildPoints. Its numeric value and text
 * live in the parent's Z values and legend items at index, which PolygonList sets on add. draw
 * picks brush and pen, rebuilds the points and paints them filled or as an outline, in 2D or at
 * the parent's depth in 3D. applyProjection shifts the points for a single draw call.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;

public final class PolygonShape extends ChartObject {

	/**
	 * Position in the parent's PolygonList; it keys the Z value and the legend text.
	 */
	private int index;
	public ShapeSeries2 chart7;
	private ValueLabel series;
	private boolean useParentBrush;
	
	private boolean hasLabels;
	private boolean filled;
	private int lineWidth;	
	
	private Point [] points;

	// Pixels the next draw shifts the points by, set by applyProjection and cleared by draw.
	private int projectionOffset;
	
	public PolygonShape(PolygonList polygons, ChartHost2 theChart) {
		super(theChart);
		
		this.setChart(theChart);
		this.filled = true;
		this.series = new ValueLabel((byte) 0);
		this.series.setSource(this);
		this.series.getXStyle().setOrder(ValueOrder.NONE);
		this.series.toggleMarks();
		this.useParentBrush = true;
		this.hasLabels = true;
	
		// Without a PolygonList chart7 stays null, and setValue, draw, buildPoints, getValue and
		// getText all need it.
		if (polygons != null) {
			this.chart7 = polygons.getChart();
			this.chart7.setPosition(0,0);
		}
	}
	
	public final int getIndex() {
		return this.index;		
	}

	public final void setValue(double value) {
        this.chart7.getZValues().setValue(this.index, value);
        this.chart7.invalidate4();
    }

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void offsetPoints(int dx, int dy) {
		// Points are rebuilt from the series first; the next buildPoints, which draw calls,
		// replaces the array, so the shift lasts only until then.
		buildPoints();
		for (int n = 0; n < this.points.length; n++) {
			this.points[n].x += dx;
			this.points[n].y += dy;
		}
	}
	
	public final void setColor(ChartColor aColor) {
		this.series.setPenColor(aColor);		
	}
	
	public final void draw(Painter painter, int winAutoPieBound) {
		// Nothing is painted when the series is inactive, has fewer than two points, or lies
		// outside the clip area.
		if (this.series.isActive() && this.series.getDefaultClusterCount() > 1 && this.isWithinBounds()) {
			
			if (this.useParentBrush) {
				painter.setStyle(this.chart7.getBrush());				
			} else {
				painter.setStyle(this.series.getPenStroke());
			}
			 
			// With hasLabels the pen comes from the parent and is recoloured, along with the
			// series, to the parent's colour for winAutoPieBound; otherwise the series brush and
			// its own colour are used.
			if(this.hasLabels) {
				painter.setPen(this.chart7.getDrawBrush());
				ChartColor cureColor = this.chart7.getColourAt(winAutoPieBound);				
				painter.getPen().setColor(cureColor);
		        this.setColor(cureColor);
				// A lineWidth of 0 or less leaves the palette width unchanged.
				if (this.lineWidth > 0) {
					painter.getPalette().setWidth(lineWidth);
				}
			} else {
				painter.setPen(this.series.brush);				
		        this.setColor(this.series.brush.getColor());
			}			
			
			this.buildPoints();		       
	       
	        int cPos = 0;
	        boolean render = this.chart7.chart.getFormat().is3D();
	        // In 3D the points are drawn at the parent's point offset for winAutoPieBound;
	        // unfilled shapes go through clipPolygon or clipPath, filled ones through drawPoints
	        // or drawPath.
	        if (render) {
	            cPos = this.chart7.getPointOffset(winAutoPieBound);
	        }
	        if (render) {
	        	if (!this.filled) {
	        		painter.clipPolygon(cPos, this.points);
	        	} else {
	        		painter.drawPoints(cPos, this.points);
	        	}
	        } else if (!this.filled) {
	        	painter.clipPath(this.points);
	        } else {
	        	painter.drawPath(this.points);
	        }
		}
		// A projection lasts for this one draw only.
		this.projectionOffset = 0;
	}

	public final void setText(String nText) {
        // The text goes both to the parent's legend items at index and to the series title.
        this.chart7.getLegendItems().setPadded(index, nText);
        this.series.setTitle(nText);
    }	

	public final void setFilled(boolean nFilled) {
		this.filled = updateBoolean(this.filled, nFilled);        
	}
	
	public final int findPoint(double x, double y) {
		return this.series.indexOf(x, y);
	}

	public final boolean isWithinBounds() {
		boolean result = true;
		boolean areaNull = false;
		Rectangle a = new Rectangle();
		// Without clipping every shape counts as within bounds.
		if (!this.chart.getFormat().isClipping()) {
			areaNull = true;
		}
		if (areaNull) {
			result = areaNull;
		} else {
			Axis xAx = this.chart7.getXAxis();
			// The series' minimum and maximum X and Y become a pixel rectangle, its top taken from
			// the Y maximum.
			a.left = xAx.valueToPixelAuto(this.series.getXStyle().getMinimum());
			a.width = xAx.valueToPixelAuto(this.series.getXStyle().getMaximum()) - a.left;
			if (xAx.isInverted()) {
				int left = a.getLeft();
				int right = a.getRight();
				a.left = left;
				a.width = right - a.getLeft();
			}
			Axis yAx = this.chart7.getYAxis();
			a.top = yAx.valueToPixelAuto(this.series.getYStyle().getMaximum());
			a.height = yAx.valueToPixelAuto(this.series.getYStyle().getMinimum()) - a.top;
			// An inverted Y axis moves top to the bottom edge and makes height the old top minus
			// the new top.
			if (yAx.isInverted()) {
				int top = a.top;
				a.top = a.getBottom();
				a.height = top - a.top;
			}
			
			// clip the series area against the chart's clipping rectangle
			Rectangle clip = this.chart.getClipRect().copy();
			// Each side of the clip rectangle is pulled in to the series rectangle, e.g. clip 0 to
			// 400 and series 100 to 300 leave 100 to 300; if nothing remains the result is false.
			if (a.left > clip.left) {
				clip.left = a.left;
			}
			if (a.getRight() < clip.getRight()) {
				clip.width = a.getRight() - a.left;
			}
			if (a.top > clip.top) {
				clip.top = a.top;
			}
			if (a.getBottom() < clip.getBottom()) {
				clip.height = a.getBottom() - a.top;
			}
			if (clip.getRight() < clip.left || clip.getBottom() < clip.top) {
				result = false;
			}
		}
		return result;
	}
	
	public final ValueLabel getSeries() {
		return this.series;
	}

	/**
	 * Makes the next draw paint this shape projected by depth pixels: down and to the right, or
	 * up and to the left when reversed. The draw after that paints it in place again. Example:
	 * depth 4 moves every point of the next draw by (4, 4); depth 4 reversed by (-4, -4).
	 */
	public final void applyProjection(int depth, boolean reversed) {
		// Only reversed sets the direction: depth -4 without reversed also gives (4, 4).
		int size = Math.abs(depth);
		this.projectionOffset = reversed ? -size : size;
	}

	public final Point [] buildPoints() {
		
		Axis xAxis = this.chart7.getXAxis();
		Axis yAxis = this.chart7.getYAxis();
		
		ValueList xvLista = this.series.getXStyle();
		ValueList yvLista = this.series.getYStyle(); 
		
		// One point per series value; each call puts a new array in points.
		int count = this.series.getDefaultClusterCount();
		this.points = new Point[count];
			
		Point [] lPoints = this.points;	
		
		for (int v = 0; v < count; v++) {
			
			lPoints[v] = new Point(xAxis.valueToPixelAuto(xvLista.values[v]), 
								   yAxis.valueToPixelAuto(yvLista.values[v]));
		}
		// A pending projection shifts every point by the same number of pixels on both axes.
		if (this.projectionOffset != 0) {
			for (int v = 0; v < count; v++) {
				lPoints[v].x += this.projectionOffset;
				lPoints[v].y += this.projectionOffset;
			}
		}
		return lPoints;
	}
		
	public final Brush getPen() {
		return this.series.brush;
	}

	/**
	 * Returns hasLabels, the flag draw uses to choose the parent's pen.
	 */
	public final boolean isEnabled() {
		return this.hasLabels;
	}

	public final double getValue() {
		return this.chart7.getZValues().values[this.index];
	}

	public final String getText() {
		return this.chart7.getLegendItems().getOrEmpty(this.index);
	}
}
