/*
 * Turns each Y value into an angular slice, with an explode percent and a rank for each slice, an
 * optional merged "Other" slice and its own label layout. getPen prepares the data: it sorts,
 * hands a previous Other point to c_, marks small values with an X of -1 and appends one point
 * whose X is Integer.MAX_VALUE. getLeft then derives every visible slice's start, end and mid
 * angle from the value sum and grows the bounds for the most exploded slice. In 3D it draws each
 * slice through setSelected, in the order that PieSliceComparator gives. fireBegin can shrink the
 * clip rect to a grid cell, and fireDataChanged restores it, so the two must run as a pair.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.LineJoin;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.marks.MarksRenderer;

/** 
 * <p>Pie series: each value is drawn as a slice of a circle.</p>
 * <p>Slices can be exploded, ranked, grouped into an "Other" slice
 * and labelled with leader lines.</p>
 */
public class PieSeries extends CircularSeries2 
{
	/**
	 * Total sweep in degrees, which becomes tempAngle = 2π·angle2/360 radians, so 180 gives π; any
	 * value below 360 makes setSelected force hasExplode on.
	 */
	int angle2 = 360;
	private boolean showBorder;
	private boolean useShading = true;
	/**
	 * Shading style
	 */
	private int bevelStyle = 0;
	private LineJoin borderStyle = LineJoin.BEVEL;
	/**
	 * Combined through setWidth; a non-zero value in 2D makes formatCustomLabel draw with
	 * drawArcSweep.
	 */
	protected int explodeStyle;
	/**
	 * Explode percent per slice index; an index past the end of the list reads as 0.
	 */
	private PieExplodeList explodes = new PieExplodeList(this);
	/**
	 * Rebuilt by getLeft with one entry per point, but only the entries from firstVisible to aa
	 * are filled; the rest stay null.
	 */
	public transient PieSlice[] slices;
	/**
	 * Permutation of slice indices for 3D drawing, reused while its length equals the item count
	 * and read by PieSliceComparator.
	 */
	transient int[] sliceOrder;
	/**
	 * Recomputed on each getLeft call; while it is false, formatDefaultLabel returns a zero
	 * offset.
	 */
	private transient boolean hasExplode;
	/**
	 * When above 0, getLeft gives this explode percent to the first slice that holds the maximum Y
	 * value.
	 */
	private int explodeBiggest;
	private boolean showLabels = true;
	private transient Rectangle savedBounds;
	/**
	 * Rank per slice; appendPoints turns it into a value between the fill and shadow colours.
	 */
	private PieSliceOrder sliceRanks = new PieSliceOrder(this);
	/**
	 * Only FILL_0 lets fireBegin place several pies in a grid.
	 */
	private FillMode sortOrder = FillMode.FILL_0;
	private ColorBrush sliceBrush;
	private PieOtherSlice otherSlice;
	private PieLabels labels;
	private PieLeaderLines leaderLines;
	/**
	 * Applies only when the series is not reversed; the slice brush then takes the point colour
	 * darkened by 128.
	 */
	private boolean shadowed;

	@Override
	protected final void setLeft(int items) {
		String sampleValues[]={LanguageText.getText("PieSample1"),LanguageText.getText("PieSample2"),
				LanguageText.getText("PieSample3"),LanguageText.getText("PieSample4"),
				LanguageText.getText("PieSample5"),LanguageText.getText("PieSample6"),
				LanguageText.getText("PieSample7"),LanguageText.getText("PieSample8")};

		createRange(items);
		for (int t = 0; t < items; t++) {
			// Adds round(1000·r)+1 with the sample label t % 8, so point 9 reuses the second
			// label.
			addValue(ChartUtils.round(1000.0 * JitterSource.nextRandom()) + 1,sampleValues[t % 8]);
		}
	}

	public PieSeries() {
		this((byte) 0);
	}

	public PieSeries(byte dummy) {
		super();
		a_(true);
		this.sliceBrush = new ColorBrush(chart,ChartColor.DEFAULT_BLACK,(byte)0);
		getAxes().setVisible(true);
		J.getMargin().getBrush().setColor(ChartColor.DEFAULT_BLACK);
		J.getFont().setSize(8);
		J.visible3 = false;
		// sliceRanks.setAt calls chart.invalidate4 whenever a rank changes, so chart must be set
		// before any rank is stored.
		this.sliceRanks.chart = this;
	}

	/**
	 * Interpolates by rank as a percent: with a fill of 10, a shadow of 60 and a rank of 50 it
	 * gives 10 + round(50·50·0.01) = 35. A slice without a rank gets the shadow value.
	 */
	private int appendPoints(int index) {
		if (this.sliceRanks.size() > index)
			return getFillColour() + ChartUtils.round((getShadowColour() - getFillColour()) * this.sliceRanks.getAt(index) * 0.01);
		else
			return getShadowColour();
	}

	/**
	 * An X value of -1 marks a slice merged into Other; such a slice gets no label and no drawing
	 * in setSelected, and toIndex and getValueCount count it apart from the others.
	 */
	private boolean isExcluded(int index) {
		return A.values[index] == -1;
	}

	private PieOtherSlice getOtherSlice() {
		if (this.otherSlice == null)
			this.otherSlice = new PieOtherSlice(this, chart,this);
		return this.otherSlice;
	}

	/**
	 * Gets the leader lines of the slice labels, creating them when needed.
	 */
	private PieLeaderLines getLeaderLines() {
		if (this.leaderLines == null)
			this.leaderLines = new PieLeaderLines(chart,this);
		return this.leaderLines;
	}

	private void prepareBrush(Painter g, int index) {
		// When the brush is hidden its colour is left as it was, but it is still applied to the
		// painter.
		if (this.sliceBrush.visible) {
			if (super.isReversed())
				this.sliceBrush.color = ChartUtils.shadeColor(getColourAt(index));
			else
				if (this.shadowed) {
					ChartColor c = getColourAt(index);
					c.darker(128);
					this.sliceBrush.color = c;
				}
		}
		g.setStyle(this.sliceBrush);
	}

	/**
	 * Offset of an exploded slice along its rotated mid-angle: a radius of 100, an explode of 20
	 * and an angle of 0 give (20, 0). The offset is zero when hasExplode is false or the percent
	 * is 0 or less.
	 */
	private Point formatDefaultLabel(int index) {
		Point p = new Point();
		if (this.hasExplode) {
			double ex = this.explodes.getExplode(index);

			if (ex > 0) {
				double midAngle = this.slices[index].midAngle;

				chart.getGraphics();
				double sinus = Math.sin(this.angle + midAngle);
				double cosinus = Math.cos(midAngle + this.angle);

				ex = ex * 0.01;
				p.x = ChartUtils.round(cosinus * (this.radius * ex));
				p.y = ChartUtils.round(ex * this.radiusY * sinus);
			}
		}
		return p;
	}

	@Override
	protected final void fireDataChanged() {
		// restore the chart bounds saved in fireBegin
		chart.setClipRect(savedBounds);
		super.fireDataChanged();
	}

	/**
	 * Pie Explodes collection.
	 */
	public final PieExplodeList getExplodes() {
		return this.explodes;
	}

	@Override
	public final int hitTest(int x, int y) {
		// A non-zero result from the superclass wins; otherwise the point is converted by offsetAt
		// and tested against each slice in turn.
		int classTestResult = super.hitTest(x, y);
		if (classTestResult != 0) 
			return classTestResult;

		int res = -1;
		if (chart != null) {
			Point p = chart.getGraphics().offsetAt(x, y, getFillColour());
			x = p.x;
			y = p.y;
		}
		double test_angle = this.angleAt(x, y);
		for (int t = 0; t < getDefaultClusterCount(); t++) {

			Point ex = formatDefaultLabel(t);

			// The box is widened by the slice's explode offset, so an exploded slice is still hit
			// where it is drawn.
			if (Math.abs(x - getCenterX()) <= getRadius() + ex.x) {
				if ((Math.abs(y - getCenterY())) <= getRadiusY() + ex.y) {
					PieSlice slice = this.slices[t];
					// Both angle bounds count as inside and the loop breaks on the first match, so
					// a point on a shared edge goes to the lower index.
					if ((test_angle >= slice.startAngle) && (test_angle <= slice.endAngle)) {
						res = t;
						break;
					}
				}
			}
		}
		return res;
	}

	@Override
	protected final void layoutLabel(int index,String text,MarkPosition layout) {
		formatDefaultLabel(index);

		// Excluded slices skip the whole layout, including the superclass step.
		if (!isExcluded(index)) {

			// Scales the radius by the explode, so an explode of 25 on a radius of 80 gives 100.
			double d = 1.0 + (this.explodes.getExplode(index) * 0.01);

			Point compare =  new Point(ChartUtils.round(this.radius * d), ChartUtils.round(this.radiusY * d));

			double mid = this.slices[index].midAngle;

			getAxes().setAngle(appendPoints(index));
			layout.clipped = true;

			int axinull = getAxes().getBounds().getRight()+getAxes().getBounds().getLeft();

			// The end point lies beyond the scaled radius by the sum of the axes bounds' left and
			// right; the start point lies beyond it by left alone.
			layout.endPoint = pointAt(mid, compare.x+axinull, compare.y + axinull);

			int angle = getAxes().getBounds().getLeft();
			
			layout.startPoint = pointAt(mid, compare.x+angle, compare.y+angle);

			// The label sits right of or below the end point when the end point is past the
			// centre, and is otherwise shifted back by its width or height, so it extends away
			// from the pie.
			if (layout.endPoint.x > this.centerX) {
				layout.labelPoint.x = layout.endPoint.x;
			} else
				layout.labelPoint.x = layout.endPoint.x - layout.width;

			if (layout.endPoint.y > this.centerY) {
				layout.labelPoint.y = layout.endPoint.y;
			} else
				layout.labelPoint.y = layout.endPoint.y - layout.height;
			
			if (getLeaderLines().isEnabled()) {
				int h = layout.height / 2;

				if (layout.endPoint.y > this.centerY) 
					layout.endPoint.y += h;
				else
					layout.endPoint.y -= h;					
			}

			if (getLeaderLines().getDistance() == 0) {
				layout.selected = false;

				layout.origin.x = 0;
				layout.origin.y = 0;
			} else {
				layout.selected = true;
				if (layout.endPoint.x > this.centerX) {
					// When the elbow would fall inside the start point, it starts at the start
					// point and the end is pushed outward: with start.x 200, end.x 210 and a
					// distance of 20, 190 < 200 gives an origin of 200 and an end of 230.
					if (layout.endPoint.x - getLeaderLines().getDistance() < layout.startPoint.x) {

						layout.origin.x = layout.startPoint.x;
						layout.endPoint.x += getLeaderLines().getDistance();
						layout.labelPoint.x = layout.endPoint.x;
					} else
						layout.origin.x = layout.endPoint.x - getLeaderLines().getDistance();
				} else if (layout.endPoint.x + getLeaderLines().getDistance() > layout.startPoint.x) {

					layout.origin.x = layout.startPoint.x;
					layout.endPoint.x = layout.startPoint.x - getLeaderLines().getDistance();
					layout.labelPoint.x = layout.endPoint.x - layout.width;
				} else
					layout.origin.x = layout.endPoint.x + getLeaderLines().getDistance();

				layout.origin.y = layout.endPoint.y;
			}
			if (showLabels) {
				getAxes().adjustRange(firstVisible, index, layout);				
			}
			super.layoutLabel(index, text, layout);
		}
	}

	@Override
	protected final void drawSeries(Painter g, int valueIndex, ChartColor clr, Brush b) {
		super.drawSeries(g, valueIndex, clr, b);
		// Applied after the superclass so that the slice brush colour takes precedence.
		prepareBrush(g, valueIndex);
		if (showBorder || g.isAntialiased()) 
			b.setStyle(ChartCanvas.getDefaultPattern(valueIndex));
		else
			b.setVisible(true);
	}

	@Override
	public final void setChart(ChartHost2 value) {
		super.setChart(value);
		// Only the slice brush and the labels that already exist are moved to the new chart.
		if (this.sliceBrush != null) 
			this.sliceBrush.setChart(value);
		if (this.labels != null) 
			this.labels.setChart(value);		
}

	@Override
	protected final void swapPoints(int a, int b) {
		super.swapPoints(a, b);
		// Keeps the explode percents and ranks on the same points after a swap; setExplode pads
		// with zeros when an index is past the end.
		if (this.explodes.size() > 0) {
			int aux = this.explodes.getExplode(a);
			this.explodes.setExplode(a, this.explodes.getExplode(b));
			this.explodes.setExplode(b, aux);
		}
		if (this.sliceRanks.size() > 0) {
			int aux2 = this.sliceRanks.getAt(a);
			this.sliceRanks.setAt(a, this.sliceRanks.getAt(b));
			this.sliceRanks.setAt(b, aux2);
		}
	}

	@Override
	public final void setActive(boolean value) {
		super.setActive(value);
	}

	@Override
	public final void setSelected(int index) {
		// Draws one slice; it does nothing when the series is 4 pixels or less in either direction
		// or the slice is excluded.
		if (getWidth() > 4 && getHeight() > 4 && !isExcluded(index)) {

			ChartColor selcolor = null;
			ChartColor or = null;
			if (!showBorder && !chart.getGraphics().isAntialiased()) 
				this.brush.setVisible(true);
			else
				this.brush.setStyle(ChartCanvas.getDefaultPattern(index));
			if (chart.getGraphics().isAntialiased()) 
				selcolor = ChartColor.DEFAULT_BLACK;
			else
				selcolor = getColourAt(index);
			
			// The brush transparency is applied to the fill colour, which is black when
			// antialiased and the point colour otherwise.
			if (this.brush.getTransparency() > 0) 
				or = selcolor.withTransparency(this.brush.getTransparency());
			else
				or = selcolor;

			ChartHost2 auxChart = this.chart;
			Brush auxBrush = this.brush;
			this.brush.reset();
			auxChart.fillWith(or,auxBrush);

			prepareBrush(this.chart.getGraphics(), index);

			getDefaultClusterCount();
			Point ex ;
			ex = formatDefaultLabel(index);

			Painter paint; 
			paint = this.chart.getGraphics();
			if (this.angle2 < 360)
				this.hasExplode = true;

			// Angles are rotated by this.angle; the depth argument comes from the slice's rank
			// through appendPoints.
			paint.drawShape(this.centerX, this.centerY, ex.x, ex.y, this.radius, this.radiusY, this.K, appendPoints(index), this.slices[index].startAngle + this.angle, this.slices[index].endAngle + this.angle, this.useShading, this.hasExplode, this.explodeStyle, this.bevelStyle, this.borderStyle);
		}
	}

	/**
	 * Combines the given value into the explode style.
	 */
	protected void setWidth(int angle) {
		this.explodeStyle = updateInt(this.explodeStyle, angle);
	}

	/**
	 * The "Other" slice, marked by Integer.MAX_VALUE as its x value, has no height.
	 */
	@Override
	public final int setHeight(int index) {
		if (this.A.values[index] == Integer.MAX_VALUE) 
			return 0;
		else
			return super.setHeight(index);
	}

	@Override
	public final void getPen() {
		super.getPen();

		// Sorts first, so that the indices used below refer to the sorted order.
		if (B.getOrder() != ValueOrder.NONE) 
			B.sort();
		int items = getDefaultClusterCount();
		// Only the first Other point from an earlier pass is passed to c_, then the loop stops.
		for (int t = 0; t < items; t++) {
			double aux = this.A.values[t];
			if (aux == Integer.MAX_VALUE) {
				c_(t);
				break;
			}
		}

		// keep a fixed mark position of the previous "Other" slice
		MarkPosition lastPos = null;
		for( int i=0; i<getDefaultClusterCount(); i++ )   
			if( A.values[ i ]==Integer.MAX_VALUE )
			{
				MarkPosition m = getAxes().getPositions().elementAt( i );
				if( m!=null && m.fixed )
				{
					lastPos = new MarkPosition();
					m.copyFrom( lastPos );
				}
				break;
			}
		
		getXStyle().setIndices();
		// Grouping runs only for the percent and cumulative modes; the cumulative mode compares
		// raw values.
		if (this.otherSlice != null && this.otherSlice.getMode() != PieValueMode.MODE_ABSOLUTE) {
			// Stops without grouping when the absolute sum is not positive.
			if (!(getYStyle().getAbsoluteSum() > 0)) 
				return;
			boolean any = false;
			double lastValue = 0;
			for (int t = 0; t < getDefaultClusterCount(); t++) {
				double percent = getYStyle().values[t];
				if (this.otherSlice.getMode() == PieValueMode.MODE_PERCENT) 
					percent = percent * 100.0 / getYStyle().getAbsoluteSum();
				// In the percent mode with values 5, 15 and 80 and a threshold of 10, only 5 is
				// below the threshold: its X becomes -1 and lastValue becomes 5.
				if (percent < this.otherSlice.getThreshold()) {
					any = true;
					lastValue += getYStyle().values[t];
					getXStyle().values[t] = -1;
				}
			}
			if (any) {
				// A single Other point carries the merged total, at an X of Integer.MAX_VALUE,
				// which setHeight turns into a height of 0.
				int ind = addXYColor(Integer.MAX_VALUE, lastValue, this.otherSlice.otherText, this.otherSlice.getColor());
				double absSum = getYStyle().getAbsoluteSum();
				// Stores the sum minus the merged total, for example 100 − 5 = 95, and marks the
				// statistics valid.
				getYStyle().absoluteSum = absSum - lastValue;
				getYStyle().statsValid = true;
				
				if( lastPos != null )
				{
					getAxes().getPositions().setElementAt( ind, lastPos );
				}
			}
		}
	}

	@Override
	protected final int getPenFill() {
		return 8;
	}

	@Override
	public final Brush getDrawBrush() {
		return this.brush;
	}

	/**
	 * Draws one slice shifted by its explode offset, with the Y offset subtracted.
	 */
	public final void formatCustomLabel(int index) {
		Point ex;
		ex = formatDefaultLabel(index);
		Painter paint = this.chart.getGraphics();
		if ((!chart.getFormat().is3D()) && (this.explodeStyle != 0)) {
			paint.drawArcSweep(this.centerX + ex.x, this.centerY - ex.y, this.radius, this.radiusY,
					this.slices[index].startAngle + this.angle,
					this.slices[index].endAngle + this.angle,
					this.explodeStyle);
		} else {
			
			paint.drawShape(this.centerX + ex.x, this.centerY - ex.y, 0, 0, this.radius, this.radiusY, getFillColour(),appendPoints(index), this.slices[index].startAngle + this.angle, this.slices[index].endAngle + this.angle, this.useShading, false, this.explodeStyle,this.bevelStyle,this.borderStyle);
		}
	}

	@Override
	protected final void clearValues() {
		super.clearValues();
		// Explode percents and ranks are keyed by index, so they are cleared with the values.
		this.explodes.clear();
		this.sliceRanks.clear();
	}

	@Override
	protected final void getLeft() { 
	    if(this.explodeBiggest>0)
	    {
			ValueList yVal=getYStyle();
			
			double aux=getYStyle().getMaximum();
			int extraIndex=-1;
		    // On a tie for the maximum, the lowest index gets the explode.
		    for(int t=0;t<yVal.values.length;t++) {
		        if (yVal.values[t]==aux) {
		            extraIndex=t;
		            break;
		        }
		    }
		    if (extraIndex!=-1) this.explodes.setExplode(extraIndex, this.explodeBiggest);
	    }
	     
		int maxExp=0;
		int maxExplodeIndex=-1;
		int items=getDefaultClusterCount();
	
		// A strict comparison keeps the first of equal maxima; the index stays -1 when no percent
		// is above 0.
		for(int t=0;t<this.explodes.size();t++) {
		    if (this.explodes.getExplode(t)>maxExp) {
		    	maxExp=ChartUtils.round(this.explodes.getExplode(t));
		    	maxExplodeIndex=t;
		    }
		}
	
	    
		double tempAngle = 2.0 * Math.PI * this.angle2 / 360;
	    
	    double max_value=0;
	    // Calling getOtherSlice here creates the Other slice, so later getPen calls test its mode.
	    // In the absolute mode only the visible range is summed; otherwise the series' absolute
	    // sum is used.
	    if ((getOtherSlice().getMode() == PieValueMode.MODE_ABSOLUTE) && (getLastIndex() != -1)) {

	        for(int t=this.firstVisible;t<=this.aa;t++) {
	        	max_value+=Math.abs(this.G.values[t]);
	        }
	    } else
	    	max_value=this.G.getAbsoluteSum();
	
	    double tempStep=0;
	    // Radians per value unit; a zero sum leaves the step at 0.
	    if (max_value!=0) tempStep=tempAngle/max_value;
	
	    this.slices = new PieSlice[getDefaultClusterCount()];
	
	    double tempCurr=0;
	    
		// Each slice starts where the previous one ended, and excluded slices add nothing, so they
		// get zero width. With values 1, 1 and 2 over 360 degrees, the end angles are π/2, π and
		// exactly 2π. With a zero sum, the first slice takes the whole sweep and the later ones
		// end up with zero width.
		for(int t=this.firstVisible;t<=this.aa;t++)
	    {
	        this.slices[t]=new PieSlice();
	        
	        if (t == this.firstVisible) 
	        	this.slices[t].startAngle = 0;
	        else
	        	this.slices[t].startAngle = this.slices[t-1].endAngle;
	
	        if (max_value!=0)
	        {
	            if (!isExcluded(t)) tempCurr+=Math.abs(this.G.values[t]);
	            // When the running sum reaches the total, the end is set exactly to the sweep, so
	            // the last slice closes the circle.
	            if (tempCurr==max_value) this.slices[t].endAngle=tempAngle;
	            else this.slices[t].endAngle=tempCurr*tempStep;
	            	
	            if ((this.slices[t].endAngle-this.slices[t].startAngle)>tempAngle) this.slices[t].endAngle=this.slices[t].startAngle+tempAngle;
	        }
	        else this.slices[t].endAngle=tempAngle;
	
	        this.slices[t].midAngle=0.5*(this.slices[t].startAngle+this.slices[t].endAngle);
    }

		
		// Ranks alone also turn on the explode handling.
		this.hasExplode = (maxExplodeIndex != -1) || (this.sliceRanks.size() > 0);
		if (maxExplodeIndex != -1) { 
	            Point ex = formatDefaultLabel(maxExplodeIndex);
	            // A negative deflate grows the bounds by half the offset of the most exploded
	            // slice.
	            getBounds2().deflate( -Math.abs(ex.x) / 2, -Math.abs(ex.y) / 2);
	            getPenStroke();
	            updateBounds();
		}
	    
		pointAt(0, this.radius, this.radiusY);
		Painter paint ;
		paint = this.chart.getGraphics();

		if (this.labels != null && this.labels.visible && !this.labels.getColor().isAutomatic()) {
			if( this.labels.getHorizontalSize() != 0 || this.labels.getVerticalSize() != 0 )
				this.labels.drawBoxWithRadius(paint,this.bounds.left,this.bounds.top,this.bounds.getRight(),this.bounds.getBottom(),getShadowColour() - 10);
		}

		Rectangle r1 = this.chart.getClipRect();
		// The legend is swapped for the Other label while it draws, which makes toIndex and
		// getValueCount count only excluded slices, and is then put back.
		if (getOtherSlice().getLabel() != null && getOtherSlice().getLabel().isVisible()) {

		
			MarksRenderer s= getOtherSlice().getLabel();
			MarksRenderer aux = this.chart.getLegend();
			{
				chart.setLegend(s);
			    chart.getLegend().drawElement(this.chart.getGraphics(),r1);
			    chart.setLegend(aux);
			}
		}

	
		if (chart.getFormat().is3D()) {
			// ... draw the slices from the back to the front:
			if (this.sliceOrder != null && this.sliceOrder.length != items)
				this.sliceOrder = null;
			if (this.sliceOrder == null) 
				this.sliceOrder = new int[items];
			for (int t = 0; t < items; t++) 
				this.sliceOrder[t] = t;
			ChartUtils.sortIndices(this.sliceOrder, items - 1,new PieSliceComparator(this));

			for (int t = 0; t < items; t++) 
				setSelected(this.sliceOrder[t]);

		} else {
			super.getLeft();
		}
	}

	/**
	 * Returns the point index of the given legend position, counting only
	 * the slices shown by the current legend.
	 */
	@Override
	public final int toIndex(int valueIndex) {
		// Returns the valueIndex-th slice that matches the legend: with X values 5, -1, 7, -1 and
		// the Other label as legend, valueIndex 1 gives 3. When nothing matches, valueIndex comes
		// back unchanged.
		int realIndex = 0;
		int minLength = -1;
		int otherSliceMode = 0;
		if ((chart.getLegend()!= null) && (chart.getLegend() == getOtherSlice().getLabel())) otherSliceMode = 1;
		for(int t=0;t<getDefaultClusterCount();t++)
		{
			boolean excludedValue = this.isExcluded(t);
	        if (((otherSliceMode == 1) && excludedValue) || (otherSliceMode == 0) && !excludedValue)
	        {

	            minLength++;
	            realIndex = t;
	            if (minLength == valueIndex) return realIndex;
	        }
		}
	    return valueIndex;
	}

	@Override
	public final boolean isReversed() {
		return super.isReversed();
	}

	@Override
	protected final void fireBegin() {
		// Copied before any change, so that fireDataChanged can restore it.
		this.savedBounds = chart.getClipRect().copy();
		if (this.sortOrder == FillMode.FILL_0) {
			int count = 0;
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				if (chart.getSeries(t).isActive() && isSameClass((SeriesHost)(chart.getSeries(t)))) 
					count++;
			}
			if (count > 1) {
				// place this pie in its own cell of a grid of same-class series
				int delta = 0;
				// delta counts the active same-class series that come before this one and picks
				// its cell.
				for (int t = 0; t < chart.getSeriesCount(); t++) {
					if (chart.getSeries(t) == this) 
						break;
					if (chart.getSeries(t).isActive() && isSameClass((SeriesHost)(chart.getSeries(t)))) 
						delta++;
				}

			    Rectangle newRect = chart.getClipRect(); 
				int temp=newRect.width;
				int temp_Y=newRect.height;

				// For a count of 3 there are round(1.73) = 2 columns and round(2.23) = 2 rows, so
				// a delta of 2 falls in column 0, row 1; a count of 5 gives 2 columns and 3 rows.
				int size=(int) Math.round(Math.sqrt(count));

				newRect.left+=(delta%size)*(temp/size);
				newRect.width=temp/size;
				
				int rows=(int) Math.round(0.5+Math.sqrt(count));
				
				newRect.top+=(delta/size)*(temp_Y/rows);
				newRect.height=temp_Y/rows;

				newRect=chart.getGraphics().nextBounds(newRect, 0);
				
				chart.setClipRect(newRect);
				
			}
		}
		super.fireBegin();
	}

	@Override
	public final int getValueCount() {
		int res = 0;
		int items = getDefaultClusterCount();
		// With 6 points and 2 of them excluded, the result is 2 while the Other label is the
		// legend and 4 otherwise.
		for (int t = 0; t < items; t++) {
			if (this.isExcluded(t))
				res++;
		}
		if (chart.getLegend() != null && (chart.getLegend() == getOtherSlice().getLabel())) {
			return res;
		}
		else
			return (getDefaultClusterCount() - res);
	}
}
