/*
 * A stacked series that keeps its median marks in step with its colours: setPenColor recolours
 * them as well, and getMarkerColour reads their colour, or AUTOMATIC while marker is null. The
 * constructor sets the median marks to AUTOMATIC when marker is null and zeroes the axes margin
 * size.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;

public class FillSeries extends StackedSeries {
	
	public FillSeries() {
		super((byte) 0);
		if (marker == null) {
			getMedianMarks().setColor(ChartColor.AUTOMATIC);
		}		
		getAxes().getMargin().setSize(0);
	}
    
	@Override
    public final void setPenColor(ChartColor color){
        super.setPenColor(color);
        getMedianMarks().setColor(color);
    }    
    
	@Override
    public final void setActive(boolean isActive) {
    	super.setActive(isActive);
    	if (isActive) {
    		marker.getPen().setDefaultColor(ChartColor.AUTOMATIC);
    	}
    }

	@Override
	public final ChartColor getMarkerColour() {
		return (marker == null) ? ChartColor.AUTOMATIC : getMedianMarks().getColor();
	}

	@Override
	public final ColorBrush getLinePen() {
		return super.getLinePen();
	}
}
