/*
 * Draws up to four error lines around each point, left and right along the x axis and top and
 * bottom along the y axis. Their lengths come from separate error lists held in an ErrorLines
 * object. setSelected builds a LabelBounds with the point's pixel origin, cap sizes and index.
 * placeLabels then calls the four place methods and the base point drawing in an order chosen from
 * the 3D rotation and elevation.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.maths.ChartUtils;

public abstract class MarksSeries extends FillSeries {
	private ErrorLines labels;
	
	/**
	 * Converts the point's left error to pixels and draws the line only when it is visible and
	 * longer than the marker width. The line starts at the marker edge, so with width 5 and 20
	 * pixels of error it runs 15 pixels from xOrigin-5.
	 */
	private void placeLeft(LabelBounds b){
		Axis a=getXAxis();
		ValueList errors=labels.getLeftErrors();
		int y=b.spanY;
		int ay=a.pixelsFromValue(errors.values[y]);

		if (labels.getLines().getLeft().visible)
			if (getMedianMarks().getWidth()<ay) {
				labels.drawShape(b.spanY,labels.getLines().getLeft());
				labels.drawErrorLine(b.xOrigin-ChartUtils.round(getMedianMarks().getWidth()), b.yOrigin, (ay-ChartUtils.round(getMedianMarks().getWidth())),
						b.yOffset, ChartUtils.round(getPenColor()), true);
			}
	}

	/**
	 * first puts the left line before the right one, and second puts top before bottom; the point
	 * itself is always drawn between the vertical pair.
	 */
	private void placeLabels(LabelBounds b, boolean first, boolean second){
		if (first) {
			placeLeft(b);
			if (second) {
				placeTop(b);
				super.setSelected(b.spanY);
				placeBottom(b);
			}
			else {
				placeBottom(b);
				super.setSelected(b.spanY);
				placeTop(b);
			}
			placeRight(b);
		}
		else
		{
			placeRight(b);
			if (second) {
				placeTop(b);
				super.setSelected(b.spanY);
				placeBottom(b);
			}
			else {
				placeBottom(b);
				super.setSelected(b.spanY);
				placeTop(b);
			}
			placeLeft(b);
		}
	}

	/**
	 * Mirror of placeLeft: starts on the right marker edge and passes a negated length.
	 */
	private void placeRight(LabelBounds b){
		Axis a=getXAxis();
		ValueList errors=labels.getRightErrors();
		int y=b.spanY;
		int ay=a.pixelsFromValue(errors.values[y]);

		if (labels.getLines().getRight().visible)
			if (getMedianMarks().getWidth()<ay) {
				labels.drawShape(b.spanY,labels.getLines().getRight());
				labels.drawErrorLine(b.xOrigin+ChartUtils.round(getMedianMarks().getWidth()), b.yOrigin,-(ay-ChartUtils.round(getMedianMarks().getWidth())), b.yOffset, ChartUtils.round(getPenColor()), true);
			}
	}

	/**
	 * Vertical lines use the marker height and pass spanX as their cap size.
	 */
	private void placeTop(LabelBounds b){
		Axis a=getYAxis();
		ValueList errors=labels.getTopErrors();
		int y=b.spanY;
		int ay=a.pixelsFromValue(errors.values[y]);

		if (labels.getLines().getTop().visible)
			if (getMedianMarks().getHeight()<ay) {
				labels.drawShape(b.spanY,labels.getLines().getTop());
				labels.drawErrorLine(b.xOrigin, b.yOrigin-ChartUtils.round(getMedianMarks().getHeight()), (ay-ChartUtils.round(getMedianMarks().getHeight())), b.spanX, ChartUtils.round(getPenColor()), false);
			}
	}

	/**
	 * Mirror of placeTop below the point, with a negated length.
	 */
	private void placeBottom(LabelBounds b){
		Axis a=getYAxis();
		ValueList errors=labels.getBottomErrors();
		int y=b.spanY;
		int ay=a.pixelsFromValue(errors.values[y]);

		if (labels.getLines().getBottom().visible)
			if (getMedianMarks().getHeight()<ay) {
				labels.drawShape(b.spanY,labels.getLines().getBottom());
				labels.drawErrorLine(b.xOrigin, b.yOrigin+ChartUtils.round(getMedianMarks().getHeight()), -(ay-ChartUtils.round(getMedianMarks().getHeight())), b.spanX, ChartUtils.round(getPenColor()), false);
			}
	}
	
	/**
	 * Creates the ErrorLines holder on first use.
	 */
	private ErrorLines getBaseSize() {
		if (labels==null) {
			labels=new ErrorLines(this);
		}
		return labels;
	}
	
	/**
	 * Builds sample data. The x error scales come from numvalues and the y error scales from the
	 * amplitude, each divided by 20 plus a random draw.
	 */
	@Override
	protected final void setLeft(int numvalues){
		JitterSource range=createRange(numvalues);

		for (int t2 = 1; t2 <= numvalues; t2++) {
			final double y=range.x;
			final double ay= ChartUtils.round( range.amplitude * JitterSource.nextRandom() );
			final double ex=numvalues/(20+JitterSource.nextRandom());
			final double exy=numvalues/(20+JitterSource.nextRandom());
			final double ey=range.amplitude/(20+JitterSource.nextRandom());
			final double eyy=range.amplitude/(20+JitterSource.nextRandom());
			final ChartColor c=ChartUtils.getDefaultColor();

			getBaseSize().getLeftErrors().scale=ex;
			getBaseSize().getRightErrors().scale=exy;
			getBaseSize().getTopErrors().scale=ey;
			getBaseSize().getBottomErrors().scale=eyy;
			addXYColor(y, ay,"", c);
			range.x+=range.width;
		}
	}
	/**
	 * yOffset and spanX hold the cap sizes. They are the marker width and height when the error
	 * size is 0, and that percentage of them in CLOCKWISE mode, so size 50 and width 20 give 10.
	 * Otherwise they are the size in pixels. spanY carries the point index to the place methods.
	 */
	@Override
	public final void setSelected(int index) {
		LabelBounds b = new LabelBounds();
		b.xOrigin=ChartUtils.round(getXPosition(getXStyle().values[index]));
		b.yOrigin=ChartUtils.round(getYIndexAt(getYStyle().values[index]));
		b.xOffset=-1;

		if (labels.getSize()==0){
			b.yOffset=ChartUtils.round(getMedianMarks().getWidth());
			b.spanX=ChartUtils.round(getMedianMarks().getHeight());
		}
		else
			if (labels.getSizeMode()==PolarDirection.CLOCKWISE){
				b.yOffset=ChartUtils.round(labels.getSize()*1.0*getMedianMarks().getWidth()*0.01);
				b.spanX=ChartUtils.round(labels.getSize()*1.0*getMedianMarks().getHeight()*0.01);
			}
			else{
				b.yOffset=labels.getSize();
				b.spanX=labels.getSize();
			}

		b.spanY=index;
		
		// Drawing order of the error lines depends on the 3D rotation and elevation
		if ((!chart.getFormat().isOrthogonal()) && (chart.getFormat().is3D())) {
			if (chart.getFormat().getRotation()%360<=180) {
				if (chart.getFormat().getElevation()%360<=90)
					placeLabels(b, false, true);
				else
					if (chart.getFormat().getElevation()%360<=180)
						placeLabels(b, true, true);
					else
						if (chart.getFormat().getElevation()%360>270)
							placeLabels(b, false, false);
						else
							placeLabels(b, true, false);
			}
			else
				if (chart.getFormat().getElevation()%360<=90)
					placeLabels(b, true, true);
				else
					if (chart.getFormat().getElevation()%360<=180)
						placeLabels(b, false, true);
					else
						if (chart.getFormat().getElevation()%360<=270)
							placeLabels(b, false, false);
						else
							placeLabels(b, true, false);
		}
		else placeLabels(b, true, false);
	}	
}
