/*
 * Plain holder for three public axis references, with no behaviour of its own.
 */
package com.talverex.teechart;

public final class Axes3D
{
	public Axis xAxis;

	public Axis yAxis;

	public Axis zAxis;

}
