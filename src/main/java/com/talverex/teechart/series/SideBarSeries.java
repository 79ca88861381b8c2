/*
 * A MultiBarSeries turned sideways: bars are stacked vertically, each spanning from the x axis
 * start pixel (or its end when the axis is inverted) to its value's pixel. The constructor
 * reassigns the inherited value lists and clears O, so the inherited setSelected draws its
 * horizontal-edge branch. setWidth keeps the lastBarEnd chaining, now on top edges, so rectangles
 * must still be requested in index order.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;

public class SideBarSeries extends MultiBarSeries {
	public SideBarSeries() {
		this((byte) 0);
	}

	private SideBarSeries(byte dummy) {
		super((byte) 0);

		// G and H now refer to the A and B value lists, and clearing O selects the non-O outline
		// branch in MultiBarSeries.
		G = A;
		H = B;
		O = false;

		getXStyle().setOrder(ValueOrder.NONE);
		getYStyle().setOrder(ValueOrder.ASCENDING);
	}

	@Override
	protected final void layoutLabel(int valueIndex, String point, MarkPosition pos) {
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
	protected final Rectangle setWidth(int index) {
		int padding, leftRaw;
		double width, top;
		Rectangle r;

		Rectangle result = new Rectangle();
		
		if (getClusterCount() > 0) {
			width = 0.0D;

			// The half height comes from neighbouring points' setRawHeight pixels, with the
			// subtraction order reversed compared with the horizontal version.
			if (getClusterCount() > 1) {
				if (H()) {
					if (index == getFirstIndex2()) {
						width = (setRawHeight(index) - setRawHeight(index + 1)) / 2.0D;
					} else {
						width = (setRawHeight(index - 1) - setRawHeight(index)) / 2.0D;
					}
				} else {
					if (index == getFirstIndex2()) {
						width = (setRawHeight(index - 1) - setRawHeight(index)) / 2.0D;
					} else {
						width = (setRawHeight(index) - setRawHeight(index + 1)) / 2.0D;
					}
				}
			} else {
				width = getYAxis().pixelLength / getClusterCount();
			}

			if (index == getFirstIndex2()) {
				if (H()) {
					top = setRawHeight(index) - width;
				} else {
					top = setRawHeight(index) + width;
				}
				result.height = (int) Math.round(Math.abs(width * 2));
				result.top = (int) Math.round(top);
			} else {
				// A later bar's top lies half a gap from its point, and it extends down to the
				// previous top, for example lastBarEnd 300, point 260 and half 20 give top 240 and
				// height 60.
				if (H()) {
					result.top = (int) Math.round(setRawHeight(index) - width);
				} else {
					result.top = (int) Math.round(width + setRawHeight(index));
				}
				result.height = lastBarEnd - result.top;
			}

			lastBarEnd = result.getTop();
			leftRaw = setHeight(index);
			result.left = getXAxis().isInverted() ? getXAxis().endPixel : getXAxis().startPixel;

			int width1;
			// A negative span is flipped, so the rectangle always starts at its smaller x with a
			// positive width.
			padding = leftRaw - result.left;
			
			if (padding < 0) {
				result.left = result.left + padding;
				width1 = -padding;
			} else {
				width1 = padding;
			}
			result.width = width1;
		

			r = chart.getGraphics().nextBounds(result, L);
		} else {
			r = new Rectangle(0, 0, 0, 0);
		}

		return r;
	}

}
