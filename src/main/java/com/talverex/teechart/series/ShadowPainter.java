/*
 * Draws up to four nested rectangles, each inset from the one before. Each rectangle is stroked or
 * used as a clip with its own pen. Three of the pens take palette colours 0, 1 and 2 from a colour
 * array and are built lazily by c(), d() and e(). The fourth is a fixed brush made in the
 * constructor. Replacing the colour array clears the three lazy pens, so they are rebuilt with the
 * new colours on next use. The lines flag chooses between stroking and clipping, and it is true
 * unless the three-argument constructor passes false.
 */
package com.talverex.teechart.series;

/**
 * Draws nested rectangles around a rectangle, using up to three colors and a base brush.
 */
public class ShadowPainter extends com.talverex.teechart.ChartObject
{

	private com.talverex.teechart.drawing.Brush b;
	private com.talverex.teechart.drawing.Brush c;
	private com.talverex.teechart.drawing.Brush a;
	private int e_3 = 5;
	private boolean f = true;
	private com.talverex.teechart.drawing.Brush d_3;
	private com.talverex.teechart.drawing.ChartColor[] g;
	private boolean h;

	public ShadowPainter()
	{
		this(null,null);
	}

	private ShadowPainter(com.talverex.teechart.ChartHost2 chart, com.talverex.teechart.drawing.ChartColor[] colors)
	{
		super(chart);

		d_3 = new com.talverex.teechart.drawing.Brush(chart, com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE, true);
		this.g = colors;
		h = true;

	}
	
	public ShadowPainter(com.talverex.teechart.ChartHost2 chart, com.talverex.teechart.drawing.ChartColor[] colors, boolean lines){
		this (chart,colors);
		this.h = lines;
	}

	/**
	 * Sets the brush as the painter's pen and returns the same painter, so each step can reassign
	 * graphics in one line.
	 */
	public static com.talverex.teechart.drawing.Painter a(com.talverex.teechart.drawing.Painter graphics, com.talverex.teechart.drawing.Brush brush)
	{
		graphics.setPen(brush);
		return graphics;
	}

	public void  a( com.talverex.teechart.drawing.Painter graphics, com.talverex.teechart.Rectangle r)
	{
		graphics = a(graphics, c());

		// The step unit is one tenth of the inset from b(r). For example, a 200x100 rectangle with
		// e_3 at 5 gives b = 5 and tmp = 0.5, so the three insets are 1, 4 (3.5 rounded) and 1
		// pixels.
		final double tmp = b( r ) / 10D;

		if (h)
			graphics.strokeBounds( r ); 
		else
			graphics.clipTo(r);

		graphics = a(graphics, d());

		// inflate changes r itself, so the caller's rectangle ends up shrunk by the sum of the
		// three insets.
		r.inflate(Math.round( - Math.round( tmp * 1 )) ,Math.round( - Math.round( tmp * 1 )));

		if (h)
			graphics.strokeBounds( r );
		else 
			graphics.clipTo(r);

		graphics = a( graphics, e() );

		r.inflate((int)  -Math.round( tmp * 7 )  ,(int)  -Math.round( tmp * 7 ));

		if (h)
			graphics.strokeBounds( r );
		else 
			graphics.clipTo(r);

		graphics = a( graphics, d_3);

		r.inflate(   (int) -Math.round( tmp * 2 ) , (int) -Math.round( tmp * 2 )  );

		if (h)
			graphics.strokeBounds( r );
		else 
			graphics.clipTo( r );
	}

	/**
	 * Clearing the three lazy pens makes c(), d() and e() rebuild them from the new colours.
	 */
	public final void a( com.talverex.teechart.drawing.ChartColor[] colors )
	{
		this.g = colors;

		c = null;
		a = null;
		b = null;
	}

	public final boolean a()
	{
		return f;
	}


	/**
	 * Takes e_3 (default 5) percent of the shorter side and rounds it; for example, a shorter side
	 * of 100 gives 5.
	 */
	public final int b(com.talverex.teechart.Rectangle value )
	{
		return (int) Math.round( Math.min( value.width , value.height) / 100D * e_3 );
	}

	public final void b()
	{
		f = false;
	}


	public final com.talverex.teechart.drawing.Brush c()
	{
		if( c == null )
		{
			com.talverex.teechart.ChartHost2 chart = this.chart;

			// With no colours given, this falls back to the painter's own colour set. a() calls
			// c() before d() and e(), so g is filled before they read it.
			if ( (g == null) || (g.length==0))
				g = this.chart.getGraphics().getColors();

			com.talverex.teechart.drawing.ChartColor tmp;
			tmp = ThemedSeries.pickPaletteColor(0, g);

			c = new com.talverex.teechart.drawing.Brush( chart, tmp, true );
		}
		return c;
	}

	public final com.talverex.teechart.drawing.Brush d()
	{
		if( b == null )
			b = new com.talverex.teechart.drawing.Brush( chart,ThemedSeries.pickPaletteColor(1, g), true );
		return b;
	}

	public final com.talverex.teechart.drawing.Brush e()
	{
		if( a == null )
			a = new com.talverex.teechart.drawing.Brush( chart,ThemedSeries.pickPaletteColor(2, g) , true );

		return a;
	}
}
