/*
 * Draws an error bar for each point, taking the error from errorValues at the same index.
 * drawShape turns a point's error into a pixel offset and cap width, and applyPen sets the line
 * pen. drawErrorBar then loads the shared renderer and picks the caps to draw from direction. When
 * stacked is set, the base marker is drawn as well. getShadowWidth and isRenderable report the
 * largest and smallest values the points reach with their errors applied.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

/** 
 * Renders an Error Bar series.
 */
public class ErrorBarSeries extends MarkerSeries {
	private ColorBrush linePen;
	/**
	 * Chooses which caps drawErrorBar draws; the default SPIKE calls drawCapX at yStart minus and
	 * plus the offset.
	 */
	protected PolarMarkStyle direction=PolarMarkStyle.SPIKE;
	protected boolean stacked=false;
	/**
	 * Cap width is a percentage of the bounds width when sizeMode is CLOCKWISE, otherwise a pixel
	 * count; 0 keeps the full width.
	 */
	private int percent=100;
	private PolarDirection sizeMode=PolarDirection.CLOCKWISE;
	/**
	 * Transient, so it is not serialized; init rebuilds it.
	 */
	private transient ErrorBarRenderer renderer=new ErrorBarRenderer(this,(byte)0);
	private ValueList errorValues=new ValueList(this, LanguageText.getText("ValuesStdError"));
	
	/** 
	 * Creates a new ErrorBarSeries instance.
	 */
	public ErrorBarSeries(){
		super((byte)0);
		getAxes().setEnabled(false);
	}
	
	private ColorBrush getLabelDrawing() {
		if (linePen==null) {
			linePen=new ColorBrush(chart,ChartColor.DEFAULT_BLACK,true);
		}
		return linePen;
	}
	
	
	/**
	 * Points take their own colour unless the series is stacked or index is -1.
	 */
	private void applyPen(Painter g, int index) {
		final ChartColor color = ChartColor.AUTOMATIC;

		g.setStyle(getLabelDrawing());

		if (index!=-1 && !stacked) g.getPalette().setColor(getColourAt(index));
	}

	/**
	 * Loads the renderer with this call's state before any cap is drawn. NONE, INSIDE and OUTSIDE
	 * pass xStart minus the offset, plus it, or both to drawCapY. CIRCLE, ARC and SPIKE do the
	 * same with yStart through drawCapX. Other directions draw nothing.
	 */
	private void drawErrorBar(Painter g, int xStart, int yStart, int size, int offset, boolean mode3D){
		renderer.painter=g;
		renderer.x=xStart;
		renderer.y=yStart;
		renderer.depth=getPenColour();
		renderer.size=size;
		renderer.horizontal=mode3D;

		if (direction==PolarMarkStyle.NONE)
			renderer.drawCapY(xStart-offset);
		else if (direction==PolarMarkStyle.INSIDE)
			renderer.drawCapY(xStart+offset);
		else if (direction==PolarMarkStyle.OUTSIDE){
			renderer.drawCapY(xStart-offset);
			renderer.drawCapY(xStart+offset);
		}
		else if (direction==PolarMarkStyle.CIRCLE)
			renderer.drawCapX(yStart-offset);
		else if (direction==PolarMarkStyle.ARC)
			renderer.drawCapX(yStart+offset);
		else if (direction==PolarMarkStyle.SPIKE){
			renderer.drawCapX(yStart-offset);
			renderer.drawCapX(yStart+offset);
		}
	}

	/**
	 * Points with a zero error draw nothing. For the cap size, bounds 20 pixels wide and percent
	 * 50 in CLOCKWISE mode give 10; any other size mode uses 50 pixels directly.
	 */
	@Override
	public final void drawShape(int valueIndex, int sub, int pos) {
		if (stacked)
			super.drawShape(valueIndex,sub,pos);

		if (getLabelDrawing().visible) {
			double arrvalue=Math.abs(errorValues.values[valueIndex]);

			if (arrvalue!=0) {
				final int ax;
				final int ay2;
				final Rectangle r=getBounds3();
				int size=r.width;
				
				if (percent!=0) {
					if (sizeMode==PolarDirection.CLOCKWISE) size=ChartUtils.round(size*percent*0.01);
					else size=percent;
				}

				final int ay=getYIndexAt(B.values[valueIndex]);

				// The first three directions measure the error with getXIndex, the others with
				// getYIndex.
				if ((direction==PolarMarkStyle.NONE) | (direction==PolarMarkStyle.INSIDE) | (direction==PolarMarkStyle.OUTSIDE))
					ax=getXIndex(arrvalue);
				else
					ax=getYIndex(arrvalue);

				// Stacked points below the origin flip the sign of the offset.
				if (stacked && B.values[valueIndex]<getOrigin())
					ay2=-ax;
				else
					ay2=ax;

				Painter g=chart.getGraphics();
				applyPen(g,valueIndex);

				// Bars are centred horizontally in the point's bounds.
				drawErrorBar(g,(r.getRight()+r.getLeft())/2,ay,size,ay2,chart.getFormat().is3D());
			}
		}
	}

	@Override
	public final void setPenColor(ChartColor value) {
		super.setPenColor(value);
	}
	@Override
	protected final void drawSeriesPoint(Painter g, int i, Rectangle ar){
		applyPen(g,i);
		// Draws a sample bar in the given rectangle: caps span its width, and the offset is just
		// under half its height.
		drawErrorBar(g,(ar.left+ar.getRight())/2,(ar.top+ar.getBottom())/2,ar.width, ar.height/2-1,false);
	}
	/**
	 * Grows the point dimensions to at least the rounded pen width for the x-based directions:
	 * NONE and OUTSIDE widen them, INSIDE and OUTSIDE heighten them.
	 */
	@Override
	public final void resetPointRect(Dimensions dimensions){
		super.resetPointRect(dimensions);
		int dif=ChartUtils.round(getLabelDrawing().width);

		if ((direction==PolarMarkStyle.NONE) || (direction==PolarMarkStyle.OUTSIDE))
			dimensions.width=Math.max(dimensions.width,dif);
		if ((direction==PolarMarkStyle.INSIDE) || (direction==PolarMarkStyle.OUTSIDE))
			dimensions.height=Math.max(dimensions.height,dif);
	}
	/**
	 * Does the same for the y-based directions: CIRCLE and SPIKE widen, ARC and SPIKE heighten.
	 */
	@Override
	public final void resetRect(Dimensions r){
		super.resetRect(r);

		final int dif=ChartUtils.round(getLabelDrawing().width);
		if ((direction==PolarMarkStyle.CIRCLE) || (direction==PolarMarkStyle.SPIKE))
			r.width=Math.max(r.width,dif);

		if ((direction==PolarMarkStyle.ARC) || (direction==PolarMarkStyle.SPIKE))
			r.height=Math.max(r.height,dif);
	}
	/**
	 * Builds sample data with evenly spaced x and random y scaled by the range amplitude. The
	 * error scale is the amplitude divided by 20 plus a random draw.
	 */
	@Override
	protected final void setLeft(int numvalues){
		JitterSource range=createRange(numvalues);

		for (int t2 = 1; t2 <= numvalues; t2++) {
			final double y=range.x;
			final double ay= ChartUtils.round( range.amplitude * JitterSource.nextRandom() );
			final double ay2=range.amplitude/(20+JitterSource.nextRandom());
			final ChartColor c=ChartColor.AUTOMATIC;

			errorValues.scale=ay2;
			addXYColor(y, ay,"", c);
			range.x+=range.width;
		}
	}
	@Override
	protected final Object init() {
		renderer=new ErrorBarRenderer(this,(byte)0);
		return super.init();
	}
	
	/**
	 * Gives the largest value reached with errors applied. When not stacked, it is the maximum of
	 * value plus error, so 10 with error 2 gives 12. When stacked, it starts from the base result
	 * and adds the error away from zero, so -5 with error 2 gives -7.
	 */
	@Override
	public final double getShadowWidth() {
		double result;

		if (stacked)
			result=super.getShadowWidth();
		else
			result=0;

		for (int t=0; t<getDefaultClusterCount(); t++)
			if (stacked) {
				double value2=errorValues.values[t];
				final double newvalue=B.values[t];

				if (newvalue<0)
					value2=newvalue-value2;
				else
					value2+=newvalue;

				if (value2>result)
					result=value2;
			}
			else{
				final double newvalue=B.values[t]+errorValues.values[t];
				if (t==0)
					result=newvalue;
				else
					result=Math.max(result,newvalue);
			}

		return result;
	}
	/**
	 * Gives the smallest value reached with errors applied. When not stacked, it is the minimum of
	 * value minus error, so 10 with error 2 gives 8. When stacked, it uses the same away-from-zero
	 * sum as getShadowWidth but keeps the minimum. With no points and no stacking it returns 0.
	 */
	@Override
	public final double isRenderable() {
		double result;

		if (stacked)
			result=super.isRenderable();
		else
			result=0;

		for (int t=0; t<getDefaultClusterCount(); ++t)
			if (stacked) {
				double value2=errorValues.values[t];
				final double newvalue=B.values[t];

				if (newvalue<0)
					value2=newvalue-value2;
				else
					value2+=newvalue;

				if (value2<result)
					result=value2;
			}
			else{
				final double newvalue=B.values[t]-errorValues.values[t];
				if (t==0)
					result=newvalue;
				else
					result=Math.min(result,newvalue);
			}

		return result;
	}
}
