/*
 * Sets up a BoundedSeries with unordered x values, ascending y values and solid fill. Each mark is
 * placed to the right of its point, vertically centred on the arrow end.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.FillMode;

public class PointLabelSeries extends BoundedSeries {
	

	private PointLabelSeries ( ) {
		super();

		this.init();

		getXStyle().setOrder(ValueOrder.NONE);
		getYStyle().setOrder(ValueOrder.ASCENDING);

		getBrushInfo().setFillMode(FillMode.SOLID_MODE);
	}
	
	@Override
	protected final void layoutLabel(int valueIndex, String point, MarkPosition pos) {
		// With margin distance 5 and length 10, the label moves 15 pixels plus half its width to
		// the right, the arrow end moves 15 and the arrow start moves 10.
		int offset = pos.height / 2;
		int margin = getAxes().getMargin().getDistance() + getAxes().getMargin().getLength();
		
		pos.labelPoint.y = pos.endPoint.y - offset;
		pos.labelPoint.x = pos.labelPoint.x + (pos.width / 2) + margin;
		
		pos.endPoint.x = pos.endPoint.x + margin;
		
		pos.startPoint.y = pos.endPoint.y;
		pos.startPoint.x = pos.startPoint.x + getAxes().getMargin().getLength();
		
		super.layoutLabel(valueIndex, point, pos);	
	}

	@Override
	protected final int getPenFill() {
		return 10;
	}
}
