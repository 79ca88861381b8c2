/*
 * A Scale that maps every pixel to 0; getPosition, reset and getTimePosition throw
 * UnsupportedOperationException, so callers may only use getValue.
 */
package com.talverex.teechart.axes;

public final class NullScale implements Scale {

	@Override
	public final double getValue(int m_Minimum) {
		return 0;
	}

	@Override
	public final int getPosition(double value) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public final void reset() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public final int getTimePosition(double time) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
