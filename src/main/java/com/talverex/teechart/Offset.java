/*
 * Mutable horizontal and vertical displacement returned by ChartHost2.getOffset and measureText.
 */
package com.talverex.teechart;

public final class Offset
{
	public int dx;
	public int dy;
}
