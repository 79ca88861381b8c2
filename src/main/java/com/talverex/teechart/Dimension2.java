/*
 * Mutable width and height pair; ChartHost2.getSize returns one.
 */
package com.talverex.teechart;

public final class Dimension2 
{
	public int width;
	public int height;
	
	public Dimension2(int w, int h)
	{
		width = w;
		height = h;
	}
}
