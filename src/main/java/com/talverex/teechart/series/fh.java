package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

/**
 * Draws each cell as a 3D shape, with the style chosen by ac.
 */
public class fh extends as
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

	private void e(int x, int y)
	{
		// -1 marks a grid position with no value.
		final int i = f.a(x).a(y);

		if(i != -1)
		{
			com.talverex.teechart.drawing.e color = i( i );

			// Reference check against e.a: such cells are skipped.
			if(color != com.talverex.teechart.drawing.e.a )
			{ 
				if(ag)
				{
					y_2.H().a(j_());
					y_2.H().g().c(color.b(j_().a()));
				}

				fi geometry= new fi(this, (byte) 0);

				final double xx = aB().b[i];
				// Width spans xx plus or minus ae. With d=100, ae=0.5, so a cell is one x unit
				// wide.
				geometry.a.b = f( xx - ae );
				geometry.a.d = f(xx + ae) - geometry.a.b;

				geometry.b= f( i );
				geometry.a.c = geometry.b;

				// Base comes from b when ad is set, else from aC().i().
				geometry.c = ad ? g( b ) : g( aC().i() );

				// Keeps a.c at the upper pixel, so height a.e is never negative.
				if( geometry.a.c > geometry.c )
				{
					final int tmp = geometry.a.c;
					geometry.a.c = geometry.c;
					geometry.a.e = tmp - geometry.c;

				}
				else
					geometry.a.e = geometry.c - geometry.a.c;

				final double zz = z().b[i];
				// Depth spans zz plus or minus af, with af = c * 0.005.
				geometry.d = y_2.K().j().h( zz - af );
				geometry.e = y_2.K().j().h( zz + af );

				if(ac == fj.a )
					y_2.H().b(geometry.a,  geometry.d,  geometry.e, this.a);

				else if(ac == fj.b )
					y_2.H().d(geometry.a,(geometry.d + geometry.e) / 2 );

				else if(ac == fj.c )
					y_2.H().e(geometry.a.b,  geometry.b, geometry.a.d(), geometry.d, geometry.e);

				else if(ac == fj.d )
					y_2.H().a(true, geometry.a, geometry.d, geometry.e, this.a);

				else if(ac == fj.e )
				{
					final int middle = (geometry.a.b + geometry.a.d()) / 2;
					y_2.H().a(true, new Point(middle, geometry.c), new Point(middle,geometry.b),geometry.a.d() - geometry.a.b, (geometry.a.d() - geometry.a.b) / 2, (geometry.d + geometry.e) / 2);
				}
				else if(ac == fj.f )
				{
					y_2.H().a(geometry.a.b, geometry.b,
							geometry.a.d(), geometry.c, geometry.d, geometry.e, this.a);
				}
				else if(ac == fj.g )
					y_2.H().a(true, geometry.a.b, geometry.b,
							geometry.a.d() , geometry.c, geometry.d, geometry.e, this.a);

			}
		}
	}


	@Override
	protected final void a(int valueIndex, String text, er mark)
	{
		av().a(mark);
		super.a(valueIndex, text, mark);
	}


	@Override
	public final double e()
	{
		// Half a unit of padding on each side keeps the end cells whole on the axis; o() and p()
		// do the same for z.
		return aB().h() + 0.5;
	}


	@Override
	public final double f()
	{
		return aB().i() - 0.5;
	}

	@Override
	protected final void n()
	{
		ag = j_().g();

		y_2.H().a(E());
		y_2.H().a(j_());

		ae = d * 0.005;
		af = c * 0.005;

		// Loop direction flips with K().j().n() and H(), which changes which cells are painted
		// last.
		if(y_2.K().j().n())
		{
			if(!H() )
			{
				for (int t = C(); t > 0; t--)
					for (int u = 1; u <= D(); u++)
						e(t, u);
			}
			else
			{
				for (int t = 1; t <= C(); t++)
					for (int u = 1; u <= D(); u++)
						e(t, u);
			}
		}
		else
		{
			if(!H() )
			{
				for (int t = C(); t > 0; t--)
					for (int u = D(); u > 0; u--)
						e(t, u);
			}
			else
			{
				for (int t = 1; t <= C(); t++)
					for (int u = D(); u > 0; u--)
						e(t, u);
			}
		}
	}

	@Override
	public final double o()
	{
		return z().h() + 0.5;
	}

	@Override
	public final double p()
	{
		return z().i() - 0.5;
	}
}
