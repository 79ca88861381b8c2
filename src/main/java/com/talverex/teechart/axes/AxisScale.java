/*
 * Adapts an Axis to the Scale interface by forwarding pixel-to-value and value-to-pixel
 * conversions to it; reset does nothing because no state is kept here.
 */
package com.talverex.teechart.axes;

final class AxisScale implements Scale {

	final Axis axis;

	AxisScale(Axis axis) {
		this.axis = axis;
	}

	@Override
	public final double getValue(int pixel) {
		return axis.getValueAtPixel(pixel);
	}

	@Override
	public final int getPosition(double value) {
		return axis.calcPosValue(value);
	}

	@Override
	public final void reset() {
	}

	@Override
	public final int getTimePosition(double value) {
		return axis.valueToPixelFlipped(value);
	}

}
