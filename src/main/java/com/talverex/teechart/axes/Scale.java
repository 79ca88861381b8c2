/*
 * Converts between pixel positions and data values, with a reset hook.
 */
package com.talverex.teechart.axes;

public interface Scale {

	public double getValue(int m_Minimum);

	public int getPosition(double value);

	public void reset();

	public int getTimePosition(double time);

}
