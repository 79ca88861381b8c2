package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

import java.util.Random;

/**
 * Holds polygon shapes in k(); bounds, marks, hit tests and drawing all work on them. Sample data
 * is twelve fixed outlines labelled A to L.
 */
public class cx extends ax {

	/**
	 * Created on the first k() call; A() clears it.
	 */
	private ee a;
	// Holds the shapes while they are sorted for drawing
	ed[] b;
	private transient Random c;

	private transient boolean d_5;
	private transient com.talverex.teechart.ac f;
	private transient int g;

	public cx() {
		super(null);
		S = false;
		O = false;
		G = z();
		g = 0;
	}

	// Adds one sample polygon with a random offset and a random value.
	private void a(final int[] xs, final int[] ys, final String text) {
		if (c == null) {
			c = new Random();
		}

		int offsetX, offsetY;

		// Offsets range from 0 to bk()-1 and apply only when au() exceeds bk(). nextInt throws if
		// bk() is not positive.
		if (au() > bk()) {
			offsetX = c.nextInt(bk());
			offsetY = c.nextInt(bk());
		}
		else {
			offsetY = 0;
			offsetX = 0;
		}

		final ed shape = new ed(k(), y_2);

		for (int i = 0; i < xs.length; i++) {
			shape.b((double) (xs[i] + offsetX), (double) (ys[i] + offsetY));
		}

		final int index = k().a(shape);

		// An empty text labels the shape with its own index.
		if (text.equals("")) {
			k().a(index).a(Integer.toString(index));
		}
		else {
			k().a(index).a(text);
		}

		// Random value from 0.0 to 0.999 in steps of 0.001.
		k().a(index).a(c.nextInt(1000) / 1000.0);
	}

	@Override
	public final void A() {
		super.A();

		if (a != null) {
			a.clear();
		}
	}

	@Override
	public final void I() {
		// Puts aJ().c().o back to q.a before the samples are added; b(int) then moves it on to
		// q.c.
		if (aJ().c().o != com.talverex.teechart.axes.q.a) {
			aJ().c().a(com.talverex.teechart.axes.q.a);
		}

		super.I();
	}

	@Override
	public final int a(final int x, final int y) {
		// Returns the last-added shape that contains the point, or -1. Shapes are scanned from the
		// end, so later ones win.
		int result = -1;

		if (y_2 != null) {
			d_5 = y_2.G().f();
			f = y_2.Q();

			for (int i = k().size() - 1; i >= 0; i--) {
				final ed shape = k().a(i);
				final ef bounds = shape.c();
				boolean inside;

				if (d_5) {
					final com.talverex.teechart.axes.c horizAxis = aI();
					final int left = horizAxis.f(bounds.aB().i());

					if (left < f.c() || left > f.d()) {
						final int right = horizAxis.f(bounds.aB().h());

						if (left >= f.c() && right > f.d()) {
							f.d();
						}
					}

					final com.talverex.teechart.axes.c vertAxis = aJ();
					// Only the vertical extent decides the coarse filter: a shape passes when its
					// top or bottom falls inside f. The second clause only matters when f.e()
					// exceeds f.f().
					final int top = vertAxis.f(bounds.aC().h());

					if (top >= f.e() && top <= f.f()) {
						inside = true;
					}
					else {
						final int bottom = vertAxis.f(bounds.aC().i());
						inside = bottom >= f.e() && bottom <= f.f()
								|| bottom > f.f() && bottom < f.e();
					}
				}
				else {
					inside = true;
				}

				if (inside) {
					y_2.H().d(x, y, a(i));

					// The exact polygon test runs only for shapes that passed the filter.
					if (com.talverex.teechart.drawing.k.a(new Point(x, y), shape.d())) {
						return i;
					}
				}
			}
		}

		return result;
	}

	// Centers the mark over the bounds of the shape.
	@Override
	protected final void a(final int index, final String text, final er position) {
		// Out-of-range indices keep the position given by the caller.
		if (k().size() > index) {
			final Point[] points = k().a(index).d();
			final com.talverex.teechart.ac bounds = new com.talverex.teechart.ac();

			if (points.length > 0) {
				bounds.b = points[0].x;
				bounds.d = 0;
				bounds.c = points[0].y;
				bounds.e = 0;

				for (int i = 0; i < points.length - 1; i++) {

					if (points[i].x < bounds.b) {
						bounds.d = bounds.d() - points[i].x;
						bounds.b = points[i].x;
					}

					if (points[i].x > bounds.d()) {
						bounds.d += points[i].x - bounds.d();
					}

					if (points[i].y < bounds.c) {
						bounds.e = bounds.f() - points[i].y;
						bounds.c = points[i].y;
					}

					if (points[i].y > bounds.f()) {
						bounds.e += points[i].y - bounds.f();
					}

				}
			}

			// Centers the mark on the shape's box, offset by half of position.g and position.e.
			position.f.x = (bounds.d() + bounds.c()) / 2 - position.g / 2;
			position.f.y = (bounds.e() + bounds.f()) / 2 - position.e / 2;
		}

		super.a(index, text, position);
	}

	@Override
	public final void a(final da size) {
		super.a(size);

		if (E().h) {
			final int spacing = E().e_3;
			// A shown E() widens both margins by its e_3.
			size.a += spacing;
			size.b = spacing + size.b;
		}
	}

	@Override
	protected final void a_(final int first, final int second) {
		super.a_(first, second);

		final ed item1 = k().a(first);
		final ed item2 = k().a(second);

		// The a() indices are swapped too, so each shape keeps the index of the slot it lands in.
		final int index = item1.a();
		item1.a(item2.a());
		item2.a(index);

		k().set(first, item2);
		k().set(second, item1);

	}

	@Override
	protected void b(int count) {
		// A
		final int[] xA = { 1, 3, 4, 4, 5, 5, 6, 6, 4, 3, 2, 1, 2, 2 };
		final int[] yA = { 7, 5, 5, 7, 8, 9, 10, 11, 11, 12, 12, 11, 10, 8 };

		// B
		final int[] xB = { 5, 7, 8, 8, 7, 6, 5, 4, 4 };
		final int[] yB = { 4, 4, 5, 6, 7, 7, 8, 7, 5 };

		// C
		final int[] xC = { 9, 10, 11, 11, 12, 9, 8, 7, 6, 6, 5, 5, 6, 7, 8, 8 };
		final int[] yC = { 5, 6, 6, 7, 8, 11, 11, 12, 11, 10, 9, 8, 7, 7, 6, 5 };

		// D
		final int[] xD = { 12, 14, 15, 14, 13, 12, 11, 11 };
		final int[] yD = { 5, 5, 6, 7, 7, 8, 7, 6 };

		// E
		final int[] xE = { 4, 6, 7, 7, 6, 6, 5, 4, 3, 3, 2 };
		final int[] yE = { 11, 11, 12, 13, 14, 15, 16, 16, 15, 14, 13 };

		// F
		final int[] xF = { 7, 8, 9, 11, 10, 8, 7, 6, 5, 5, 6, 6 };
		final int[] yF = { 13, 14, 14, 16, 17, 17, 18, 18, 17, 16, 15, 14 };

		// G
		final int[] xG = { 10, 12, 12, 14, 13, 11, 9, 8, 7, 7, 8, 9 };
		final int[] yG = { 10, 12, 13, 15, 16, 16, 14, 14, 13, 12, 11, 11 };

		// H
		final int[] xH = { 17, 19, 18, 18, 17, 15, 14, 13, 15, 16 };
		final int[] yH = { 11, 13, 14, 16, 17, 15, 15, 14, 12, 12 };

		// I
		final int[] xI = { 15, 16, 17, 16, 15, 14, 14, 13, 12, 11, 10, 11, 12,
				13, 14 };
		final int[] yI = { 6, 6, 7, 8, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7, 7 };

		// J
		final int[] xJ = { 15, 16, 16, 17, 17, 16, 15, 13, 12, 12, 14, 14 };
		final int[] yJ = { 8, 8, 9, 10, 11, 12, 12, 14, 13, 12, 10, 9 };

		// K
		final int[] xK = { 17, 19, 20, 20, 19, 17, 16, 16, 17, 16 };
		final int[] yK = { 5, 5, 6, 8, 8, 10, 9, 8, 7, 6 };

		// L
		final int[] xL = { 19, 20, 21, 21, 19, 17, 17 };
		final int[] yL = { 8, 8, 9, 11, 13, 11, 10 };

		for (int i = 0; i < count; i++) {
			// Cycles through the twelve outlines; if bk() exceeds 12, the extra residues add
			// nothing.
			switch (i % bk()) {
			case 0:
				a(xA, yA, "A");
				break;
			case 1:
				a(xB, yB, "B");
				break;
			case 2:
				a(xC, yC, "C");
				break;
			case 3:
				a(xD, yD, "D");
				break;
			case 4:
				a(xE, yE, "E");
				break;
			case 5:
				a(xF, yF, "F");
				break;
			case 6:
				a(xG, yG, "G");
				break;
			case 7:
				a(xH, yH, "H");
				break;
			case 8:
				a(xI, yI, "I");
				break;
			case 9:
				a(xJ, yJ, "J");
				break;
			case 10:
				a(xK, yK, "K");
				break;
			case 11:
				a(xL, yL, "L");
				break;
			default:
				break;
			}

			if (aJ().c().o == com.talverex.teechart.axes.q.a) {
				aJ().c().a(com.talverex.teechart.axes.q.c);
			}
		}
	}

	@Override
	public final void b(final da size) {
		super.b(size);
		// Adds one extra unit to b before the E() spacing.
		size.b++;

		if (E().h) {
			final int spacing = E().e_3;

			size.a += spacing;
			size.b = spacing + size.b;
		}
	}

	@Override
	public final double c() {
		double result;

		// Extremes over the c() of all shapes; an empty list gives 0.0. d(), e() and f() work the
		// same way.
		if (k().size() == 0) {
			result = 0.0;
		}
		else {
			result = k().a(0).c().c();

			for (int i = 1; i < k().size(); i++) {
				result = Math.max(result, k().a(i).c().c());
			}
		}

		return result;
	}

	@Override
	public final void c(final int index) {
		// Indices past the end are ignored.
		if (k().size() > index) {
			k().a(index).a(y_2.H(), index);
		}
	}

	@Override
	public final void c_(final int index) {
		super.c_(index);

		if (k() != null) {
			k().remove(index);
		}
	}

	@Override
	public final double d() {
		double result;

		if (k().size() == 0) {
			result = 0.0;
		}
		else {
			result = k().a(0).c().d();

			for (int i = 1; i < k().size(); i++) {
				result = Math.min(result, k().a(i).c().d());
			}
		}

		return result;
	}

	@Override
	public final double e() {
		double result;

		if (k().size() == 0) {
			result = 0.0;
		}
		else {
			result = k().a(0).c().e();

			for (int i = 1; i < k().size(); i++) {
				result = Math.max(result, k().a(i).c().e());
			}
		}

		return result;
	}

	@Override
	public final double f() {
		double result;

		if (k().size() == 0) {
			result = 0.0;
		}
		else {
			result = k().a(0).c().f();

			for (int i = 1; i < k().size(); i++) {
				result = Math.min(result, k().a(i).c().f());
			}
		}

		return result;
	}

	@Override
	protected final int i() {
		return 12;
	}

	public final ee k() {
		if (a == null) {
			a = new ee(this);
		}

		return a;
	}

	// With y_2.G().r() set, the shapes are drawn ordered by their value.
	@Override
	protected void n() {
		// Copies the shapes into b, sorts them ascending by g() with cy and cz, then draws from
		// highest value to lowest, so the lowest is drawn last. The order in k() is unchanged.
		if (y_2.G().r()) {
			final int count = k().size();
			if (count > 0) {
				b = new ed[count];
				try {
					for (int index = 0; index < count; index++) {
						b[index] = k().a(index);
					}

					com.talverex.teechart.maths.d.a(count - 1, new cy(this),
							new cz(this));

					for (int index = count - 1; index >= 0; index--) {
						b[index].a(y_2.H(), b[index].a());

						if (b[index].f()) {
							b[index].a(i(b[index].a()));
						}
						else {
							b[index].a(b[index].e().f());
						}
					}
				}
				finally {
					// Releases the buffer even if drawing throws; cy and cz read b only during the
					// sort.
					b = null;
				}
			}
		}
		else {
			super.n();
		}
	}
}
