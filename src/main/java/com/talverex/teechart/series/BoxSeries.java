/*
 * Draws a box-and-whisker plot for one column of sample values placed at a fixed position on the
 * transversal axis. fireBegin derives the median, quartiles, inner and outer fences and whisker
 * ends from the stored values before drawing. getLeft then draws the box between the quartiles,
 * the median mark and line, and the two whiskers. setSelected, called per point index, draws an
 * outlier marker when that point lies outside the inner fences. The vertical flag decides which
 * axis carries the values, so every pixel lookup switches between getYIndexAt and getXPosition on
 * it.
 */
package com.talverex.teechart.series;

import java.util.Random;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

/** 
 * Renders a Box and Whiskers series.
 * It is plotted using a range of values along the axis and a constant value along the transversal axis.
 */
public class BoxSeries extends FillSeries{
	/**
	 * Value on the transversal axis at which the box is centred; layoutLabel, getLeft and
	 * setSelected all convert it to pixels.
	 */
	protected double position;
	/**
	 * When true, values run along the vertical axis and position along the horizontal one; false
	 * swaps the two.
	 */
	protected boolean vertical=true;

	private Pointer2 upperMarks;
	private Pointer2 lowerMarks;
	private ColorBrush medianPen;
	private ColorBrush whiskerPen;

	private double median;
	private double lowerQuartile;
	private double upperQuartile;
	private double lowerFence;
	private double upperFence;

	/**
	 * Outer fences lie twice fenceFactor spreads beyond the quartiles; setSelected uses them to
	 * pick which marker draws an outlier.
	 */
	private double lowerOuterFence;
	private double upperOuterFence;

	private double lowerWhiskerValue;
	private double upperWhiskerValue;

	/**
	 * Multiplier of the quartile spread used for the inner fences: with quartiles 10 and 20 and
	 * the default 1.5, the fences are -5 and 35 and the outer fences -20 and 50.
	 */
	private double fenceFactor=1.5;
	/**
	 * While true, fireBegin keeps every statistic as it stands instead of recomputing it from the
	 * values.
	 */
	private boolean fencesFixed=false;
	
	/** 
	 * Creates a new BoxSeries instance.
	 */
	public BoxSeries(){
		this((byte)0);
	}
	
	private Pointer2 getLowerMarks(){
		if (lowerMarks==null)
			lowerMarks=new Pointer2(chart, this);
		return lowerMarks;
	}

	/**
	 * Places p on a 1-based scale of len+1 slots, then blends the two neighbouring values by the
	 * fractional part: for 8 values and p=0.25, ipd is 2.25, so the result is 0.75 of values[1]
	 * plus 0.25 of values[2]. Positions before the first slot or past the last clamp to the end
	 * values. fireBegin only calls it for two or more values.
	 */
	private static double percentile(ValueList arr, double p){
		// Interpolated percentile of the values (p=0.25 gives the lower quartile)
		final int len=arr.count;
		final double ipd=p*(len+1);
		final double pd=(ipd!=0)?ipd-ChartUtils.truncate(ipd):0;
		final double result;
		final int ip=(ipd!=0)?(int)ChartUtils.truncate(ipd):0;

		if (ip<=0)
			result=arr.values[0];
		else if (ip>len-1)
			result=arr.values[len-1];
		else
			result=arr.values[ip-1]*(1-pd)+arr.values[ip]*pd;

		return result;
	}
	
	/**
	 * Converts a data value to a pixel on the value axis chosen by vertical.
	 */
	private int formatValue2(double value) {
		return vertical ? getYIndexAt(value) : getXPosition(value);
	}
	
	/**
	 * Draws one whisker from the quartile edge y to the pixel of value, then a crossbar of
	 * half-width ay2 centred on ax at that end. In 3D charts the painter's clipRect and
	 * fillEllipse calls replace the flat line calls.
	 */
	private void drawWhisker(double value, int y, int color, int ay2, int ax){
		int ax2=formatValue2(value);
		Painter g=chart.getGraphics();
		if (chart.getFormat().is3D())
			if (vertical) {
				g.clipRect(ax, y, ax2, color);
				g.fillEllipse(ax-ay2, ax+ay2, ax2, color);
			}
			else
			{
				g.fillEllipse(y,ax2,ax,color);
				g.clipRect(ax2,ax-ay2,ax+ay2,color);
			}
		else
			if (vertical) {
				g.lineSegment(ax, y, ax2);
				g.lineTo(ax-ay2, ax+ay2, ax2);
			}
			else
			{
				g.lineTo(y,ax2,ax);
				g.lineSegment(ax2,ax-ay2,ax+ay2);
			}
	}
	
	/**
	 * Lazily creates the whisker pen, black by default.
	 */
	private ColorBrush getBaseSize() {
		if (whiskerPen==null) {
			whiskerPen=new ColorBrush(chart,ChartColor.DEFAULT_BLACK,(byte)0);
		}
			
		return whiskerPen;
	}
	
	/**
	 * The median pen is created dashed on first use.
	 */
	private ColorBrush getMedianPen() {
		if (medianPen==null) {
			medianPen=new ColorBrush(chart,ChartColor.DEFAULT_BLACK,(byte)0);
			medianPen.setStyle(DashStyle.DASH);
		}
		return medianPen;
	}
	
	private Pointer2 getUpperMarks(){
		if (upperMarks==null)
			upperMarks=new Pointer2(chart, this);
		return upperMarks;
	}
	
	/**
	 * The byte argument is not used. Both outlier pointers get the AUTOMATIC pen colour, which
	 * setSelected replaces with the point's colour. They also get different styles, so the two
	 * outlier classes look different.
	 */
	public BoxSeries(byte ignore) {
		super();
		
		P=false;
		S=false;

		A.name="";
		B.name="Samples";

		J.setEnabled(false);

		J.getFont().setSize(0);

		marker.getShadowPen().setWidth(1);

		marker.setHeight(15);
		marker.setWidth(15);

		marker.getPen().setColor(ChartColor.DEFAULT_WHITE);

		getUpperMarks().getPen().setColor(ChartColor.AUTOMATIC);
		getUpperMarks().setStyle(PointerStyle.Shape1);

		getLowerMarks().getPen().setColor(ChartColor.AUTOMATIC);
		getLowerMarks().setStyle(PointerStyle.Shape6);
	}
	
	/**
	 * Pins the label's start and end to position on the transversal axis and centres the label on
	 * it before the base class lays out the rest.
	 */
	@Override
	protected final void layoutLabel(int index, String tmp, MarkPosition ps) {
		if (vertical) {
			ps.endPoint.x=getXPosition(position);
			ps.startPoint.x=ps.endPoint.x;
			ps.labelPoint.x=ps.endPoint.x-ps.width/2;
		}
		else
		{
			ps.endPoint.y=getYIndexAt(position);
			ps.startPoint.y=ps.endPoint.y;
			ps.labelPoint.y=ps.endPoint.y-ps.height/2;
		}
		super.layoutLabel(index, tmp, ps);
	}
	
	/**
	 * Rebinding the lazily created pointers and pens keeps them drawing on the same chart as the
	 * series.
	 */
	@Override
	public final void setChart(ChartHost2 chart){
		super.setChart(chart);
		getLowerMarks().setChart(chart);
		getUpperMarks().setChart(chart);
		getMedianPen().setChart(chart);
		getBaseSize().setChart(chart);
	}

	/**
	 * Builds sample data. step is 3 to 12 times one more than the series count. The first value is
	 * -step, the last is 2*step, and integer steps lie in between: with step 5 and numvalues 6 the
	 * values are -5, 1, 2, 3, 10. Each value goes through getIndexByValue.
	 */
	@Override
	protected final void setLeft(int numvalues){
		// Add some random points
		int c=chart.getSeriesCount()+1;
		int step = (3+new Random().nextInt(10)) * c;
		int v = -step;

		getIndexByValue(v);

		for (int t2 = 2; t2 < numvalues - 1; t2++){
			v = step * t2 / numvalues;
			getIndexByValue(v);
		}

		v = step * 2;
		getIndexByValue(v);
	}

	/**
	 * Only box settings are copied from another BoxSeries. The derived statistics are not copied;
	 * fireBegin recomputes them unless fencesFixed is set.
	 */
	@Override
	public final void copyFrom(SeriesBase source){
		if (source instanceof BoxSeries) {
			BoxSeries src=(BoxSeries)source;
			lowerMarks.copyFrom(src.lowerMarks);
			upperMarks.copyFrom(src.upperMarks);
			medianPen.assign(src.medianPen);
			whiskerPen.assign(src.whiskerPen);
			position=src.position;
			fenceFactor=src.fenceFactor;
			fencesFixed=src.fencesFixed;
		}
		super.copyFrom(source);
	}

	/**
	 * Values inside the inner fences get no marker. Values between an inner and an outer fence on
	 * either side use upperMarks, and values beyond an outer fence use lowerMarks. With fences -5
	 * and 35 and outer fences -20 and 50, a value of 40 or -10 draws upperMarks and 60 draws
	 * lowerMarks.
	 */
	@Override
	public final void setSelected(int index) {
		Pointer2 p;
		double cresult=G.values[index];

		if (cresult>=lowerFence && cresult<=upperFence)
			p=null;
		else if ((cresult>=upperFence && cresult<=upperOuterFence) || (cresult<=lowerFence && cresult>=lowerOuterFence))
			p=upperMarks;
		else
			p=lowerMarks;

		if (p!=null && p.isVisible()) {
			ChartColor color;
			// AUTOMATIC means the marker takes the colour of this point.
			if (p.getPen().getColor()==(ChartColor.AUTOMATIC))
				color=getColourAt(index);
			else
				color=p.getPen().getColor();
			p.prepare(chart.getGraphics(),color);
			if (vertical)
				p.drawAt(getXPosition(position), setRawHeight(index), color);
			else
				p.drawAt(setHeight(index), getYIndexAt(position), color);
		}
	}
	/**
	 * After the base class runs, builds the rectangle spanning the two quartiles and position plus
	 * or minus the median mark width, then overlays the median mark, the median line and the
	 * whiskers on it.
	 */
	@Override
	protected final void getLeft() {
		super.getLeft();
		final int size=getMedianMarks().getWidth();
		final int ax,ax2,ay,ay2;
		final int lowerPos,upperPos;
		if (vertical) {
			ax=getXPosition(position)-size;
			ax2=getXPosition(position)+size;
			ay=getYIndexAt(upperQuartile);
			ay2=getYIndexAt(lowerQuartile);
			lowerPos=ay2;
			upperPos=ay;
		}
		else
		{
			ay=getYIndexAt(position)-size;
			ay2=getYIndexAt(position)+size;
			ax=getXPosition(lowerQuartile);
			ax2=getXPosition(upperQuartile);
			lowerPos=ax;
			upperPos=ax2;
		}

		final int xleft,xright,ytop,ybottom;

		// Picks which edge counts as left and right, and which as top and bottom, from the axis
		// inversion flags; the median shape and the lines are drawn from these.
		if (getXAxis().isInverted()){
			xleft=ax;
			xright=ax2;
		}
		else{
			xleft=ax2;
			xright=ax;
		}

		if (!getYAxis().isInverted()){
			ytop=ay2;
			ybottom=ay;
		}
		else{
			ybottom=ay2;
			ytop=ay;
		}

		Painter g=chart.getGraphics();
			
		if (getMedianMarks().isVisible()){
			getMedianMarks().prepare(g, getMedianMarks().getPen().getColor());
			if (vertical)
				getMedianMarks().drawShape(g, chart.getFormat().is3D(), xright+size-1, ybottom+((ytop-ybottom)/2), getMedianMarks().getWidth()-1, (ytop-ybottom)/2-1, getMedianMarks().getPen().getColor(), getMedianMarks().getStyle());
			else
				getMedianMarks().drawShape(g, chart.getFormat().is3D(), xright+((xleft-xright)/2), ybottom+size-1, (xleft-xright)/2-1, getMedianMarks().getHeight()-1, getMedianMarks().getPen().getColor(), getMedianMarks().getStyle());
		}

		// The median is drawn across the box at its pixel on the value axis; 3D charts use the
		// filled calls with the fill colour.
		if (getMedianPen().visible){
			g.setStyle(medianPen);
			g.getPen().setVisible(false);

			int ym=formatValue2(median);

			if (vertical)
				if (chart.getFormat().is3D())
					g.fillEllipse(xright, xleft, ym, getFillColour());
				else
					g.lineTo(xright, xleft, ym);
			else
				if (chart.getFormat().is3D())
					g.clipRect(ym,ybottom,ytop,getFillColour());
				else
					g.lineSegment(ym, ybottom, ytop);
		}

		if (getBaseSize().visible){
			int color2;

			// Whiskers take the pen colour when a 3D median mark is shown, otherwise the fill
			// colour.
			if (getMedianMarks().isVisible() && getMedianMarks().isThreeD())
				color2=getPenColour();
			else
				color2=getFillColour();

			g.setStyle(whiskerPen);
			// Whiskers run from the middle of the box on the transversal axis.
			final int ax3=vertical?(xright+xleft)/2:(ybottom+ytop)/2;

			// The lower whisker starts at the lower quartile edge and the upper one at the upper
			// quartile edge, each with a crossbar of half-width size.
			drawWhisker(lowerWhiskerValue,lowerPos,color2,size,ax3);
			drawWhisker(upperWhiskerValue,upperPos,color2,size,ax3);
		}
	}
	/**
	 * Recomputes the statistics from the current values before drawing unless fencesFixed is set;
	 * with no values everything keeps its previous value.
	 */
	@Override
	public final void fireBegin(){
		super.fireBegin();
		if (!fencesFixed){
			final int len=G.count;
			if (len>0){
				final int mid=len/2;
				final double[] a=G.values;

				// Even counts average the two middle entries: for 4 values the median is the mean
				// of a[1] and a[2].
				if (len%2==0)
					median=0.5*(a[mid-1]+a[mid]);
				else
					median=a[mid];

				// A single value is used directly as both quartiles.
				lowerQuartile=(len>1)?percentile(G, 0.25):a[0];
				upperQuartile=(len>1)?percentile(G, 0.75):a[0];

				final double spread=upperQuartile-lowerQuartile;

				lowerFence=lowerQuartile-fenceFactor*spread;
				upperFence=upperQuartile+fenceFactor*spread;

				// The lower whisker is the first value in the lower half at or above the lower
				// fence, or a[0] if none is.
				int lowerFenceIndex=0;
				for (int t=0; t<mid; t++)
					if (lowerFence<=a[t]){
						lowerFenceIndex=t;
						break;
					}

				lowerWhiskerValue=a[lowerFenceIndex];

				// The upper whisker is the value just before the first one in the upper half at or
				// above the upper fence. If none reaches it, the index stays len and the last
				// value is used.
				int upperFenceIndex=len;
				for (int t=mid; t<len; t++)
					if (upperFence<=a[t]){
						upperFenceIndex=t;
						break;
					}

				// With one value the fence equals it, so the scan stops at index 0 and the upper
				// whisker keeps its previous value.
				if (upperFenceIndex>0){
					upperFenceIndex--;
					upperWhiskerValue=a[upperFenceIndex];
				}

				lowerOuterFence=lowerQuartile-2*fenceFactor*spread;
				upperOuterFence=upperQuartile+2*fenceFactor*spread;
			}
		}
	}
}
