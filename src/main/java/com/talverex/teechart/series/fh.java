/*
 * Draws a grid series as one 3D shape per filled cell, with the shape chosen by the fj constant in
 * ac. getLeft sets the brush and pen and turns the percentages d and c into half-widths ae and af.
 * It then walks the grid in an order set by back-wall inversion and H(), calling e for each cell.
 * e looks up the cell's point index, fills a fresh fi with the cell's pixel box and depth range,
 * and passes it to the matching graphics call. getBounds and getShadow widen the X extent by half
 * a unit each side.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

public class fh extends ContourSeries
{
	private boolean ad;

	private transient double ae;
	private transient double af;
	private transient boolean ag;

	private double b;

	private boolean a = true;
	private int c = 100;
	private int d = 100;
	private fj ac = fj.a;

	public fh()
	{
		this((byte) 0);
	}

	private fh(byte ignored)
	{
		super(null);
	}

	/**
	 * Draws the cell at column x, row y; an index of -1 means an empty cell, and a cell with the
	 * automatic colour is also skipped.
	 */
	private void e(int x, int y)
	{
		final int i = grid.getRow(x).getValue(y);

		if(i != -1)
		{
			com.talverex.teechart.drawing.ChartColor color = getColourAt( i );

			if(color != com.talverex.teechart.drawing.ChartColor.AUTOMATIC )
			{ 
				// ag is set in getLeft, so this relies on getLeft running first; when it is set,
				// the pen takes the cell colour with the draw brush's transparency.
				if(ag)
				{
					chart.getGraphics().setPen(getDrawBrush());
					chart.getGraphics().getPen().setColor(color.withTransparency(getDrawBrush().getTransparency()));
				}

				fi geometry= new fi(this, (byte) 0);

				final double xx = getXStyle().values[i];
				// The box spans xx - ae to xx + ae in pixels; with d = 100, ae = 0.5, so it covers
				// one unit centred on xx.
				geometry.a.left = getXPosition( xx - ae );
				geometry.a.width = getXPosition(xx + ae) - geometry.a.left;

				geometry.b= setRawHeight( i );
				geometry.a.top = geometry.b;

				// The base is origin b when ad is set, otherwise the Y axis minimum.
				geometry.c = ad ? getYIndexAt( b ) : getYIndexAt( getYStyle().getMinimum() );

				// Keeps the height non-negative whichever pixel is larger: with top 80 and base
				// 50, top becomes 50 and height 30.
				if( geometry.a.top > geometry.c )
				{
					final int tmp = geometry.a.top;
					geometry.a.top = geometry.c;
					geometry.a.height = tmp - geometry.c;

				}
				else
					geometry.a.height = geometry.c - geometry.a.top;

				final double zz = getZValues().values[i];
				// The depth range is zz ± af on the back wall; with c = 100, af = 0.5.
				geometry.d = chart.getChartBounds().getBackWall().getPixelForValue( zz - af );
				geometry.e = chart.getChartBounds().getBackWall().getPixelForValue( zz + af );

				if(ac == fj.a )
					chart.getGraphics().fillFlagged(geometry.a,  geometry.d,  geometry.e, this.a);

				else if(ac == fj.b )
					chart.getGraphics().strokeBand(geometry.a,(geometry.d + geometry.e) / 2 );

				else if(ac == fj.c )
					chart.getGraphics().strokeArc(geometry.a.left,  geometry.b, geometry.a.getRight(), geometry.d, geometry.e);

				else if(ac == fj.d )
					chart.getGraphics().drawBar(true, geometry.a, geometry.d, geometry.e, this.a);

				else if(ac == fj.e )
				{
					// The rectangle's centre column: left 10 and right 30 give middle 20, width 20
					// and half-width 10.
					final int middle = (geometry.a.left + geometry.a.getRight()) / 2;
					chart.getGraphics().drawBarPoints(true, new Point(middle, geometry.c), new Point(middle,geometry.b),geometry.a.getRight() - geometry.a.left, (geometry.a.getRight() - geometry.a.left) / 2, (geometry.d + geometry.e) / 2);
				}
				else if(ac == fj.f )
				{
					chart.getGraphics().fillPolygon(geometry.a.left, geometry.b,
							geometry.a.getRight(), geometry.c, geometry.d, geometry.e, this.a);
				}
				else if(ac == fj.g )
					chart.getGraphics().drawCube(true, geometry.a.left, geometry.b,
							geometry.a.getRight() , geometry.c, geometry.d, geometry.e, this.a);

			}
		}
	}


	@Override
	protected final void layoutLabel(int valueIndex, String text, MarkPosition mark)
	{
		// The axes adjust the mark before the inherited layout places the label.
		getAxes().positionMargin(mark);
		super.layoutLabel(valueIndex, text, mark);
	}


	@Override
	public final double getBounds()
	{
		// Half a unit past the largest X leaves room for the last cell, whose default half-width
		// is 0.5.
		return getXStyle().getMaximum() + 0.5;
	}


	@Override
	public final double getShadow()
	{
		return getXStyle().getMinimum() - 0.5;
	}

	@Override
	protected final void getLeft()
	{
		// Cached for e, which re-colours the pen for each cell only while it is visible.
		ag = getDrawBrush().isVisible();

		chart.getGraphics().setStyle(getBrush());
		chart.getGraphics().setPen(getDrawBrush());

		// Converts the percentages to half-widths, so 100 becomes 0.5.
		ae = d * 0.005;
		af = c * 0.005;

		// Grid indices start at 1. The X loop runs downward unless H() holds, and the Y loop runs
		// upward only when the back wall is inverted.
		if(chart.getChartBounds().getBackWall().isInverted())
		{
			if(!H() )
			{
				for (int t = getStepsX(); t > 0; t--)
					for (int u = 1; u <= getStepsY(); u++)
						e(t, u);
			}
			else
			{
				for (int t = 1; t <= getStepsX(); t++)
					for (int u = 1; u <= getStepsY(); u++)
						e(t, u);
			}
		}
		else
		{
			if(!H() )
			{
				for (int t = getStepsX(); t > 0; t--)
					for (int u = getStepsY(); u > 0; u--)
						e(t, u);
			}
			else
			{
				for (int t = 1; t <= getStepsX(); t++)
					for (int u = getStepsY(); u > 0; u--)
						e(t, u);
			}
		}
	}

	@Override
	public final double getMinValue()
	{
		return getZValues().getMaximum() + 0.5;
	}

	@Override
	public final double getMaxValue()
	{
		return getZValues().getMinimum() - 0.5;
	}
}
