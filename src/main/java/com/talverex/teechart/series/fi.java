/*
 * Scratch geometry that fh fills for each cell: a rectangle created by the constructor, plus four
 * integer coordinates.
 */
package com.talverex.teechart.series;

final class fi 
{
	int b;
	int c;
	int d;
	int e;
	final fh f;
	com.talverex.teechart.Rectangle a;

	private fi(fh series)
	{
		this.f = series;
		a = new com.talverex.teechart.Rectangle();
	}

	fi(fh series, byte ignored)
	{
		this(series);
	}
}
