/*
 * Width and height pair that ContourSeries.buildGrid fills in and copies into stepsX and stepsY.
 */
package com.talverex.teechart.series;

final class GridSize
{
	final ContourSeries owner;

	int width;
	int height;

	public GridSize(final ContourSeries owner, final int width, final int height)
	{
		this.owner = owner;
		this.width = width;
		this.height = height;
	}
}
