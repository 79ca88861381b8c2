package com.talverex.teechart.series;

/**
 * Keeps series a and a drawing.d built for its chart when constructed.
 */
final class ff
{
	private boolean b = true;
	private fc a;
	private com.talverex.teechart.drawing.d c;

	public ff(fc series)
	{
		this.a = series;
		this.c = new com.talverex.teechart.drawing.d(this.a.y_2, false);
	}

	public final com.talverex.teechart.drawing.d a()
	{
		return c;
	}

}
