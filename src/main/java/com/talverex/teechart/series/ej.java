package com.talverex.teechart.series;

import com.talverex.teechart.b_2;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.k_2;
import com.talverex.teechart.l_2;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ej extends com.talverex.teechart.ak implements cm, Cloneable {
	/**
	 * Default converter applied to the mark texts.
	 */
	private final static transient em t_2 = new el();

	protected fb C;
	protected af D;
	protected boolean E;
	public transient int F;
	protected transient fn G;
	protected transient fn H;
	public boolean I;

	protected eq J;
	protected transient int K;
	protected transient int L;
	protected transient int M;
	protected transient DecimalFormat X;
	public transient boolean Y;
	protected transient int Z;
	protected transient int aa;
	/** Number of sample values generated when none is requested. */
	protected transient int ab;
	private transient int b_3;

	/**
	 * Axes the series is drawn against, resolved by {@linkplain #be()}.
	 */
	private transient com.talverex.teechart.axes.c g_3;

	private transient com.talverex.teechart.axes.c h_3;
	private transient fq i;
	private transient boolean k_3;

	private com.talverex.teechart.function.y n;

	private Object s;

	protected transient com.talverex.teechart.events.r u_2;
	protected transient em v_2;

	protected com.talverex.teechart.drawing.b w;
	protected boolean x;
	private String a_3;
	private ck c_3;
	private fs d_3;

	private int j_3;
	private int l_3;

	private boolean m_3;
	public transient boolean N;
	transient boolean P;
	protected transient boolean O;
	public transient boolean Q;
	protected transient boolean R;
	protected transient boolean S;
	protected String T;
	protected String U;
	private com.talverex.teechart.axes.c e_3;
	protected String V;
	protected String W;
	private com.talverex.teechart.axes.c f_3;
	private k_2 o;

	private com.talverex.teechart.drawing.b p;
	protected fn A;
	protected fn B;
	private transient DecimalFormat q_2;
	private double r_2;

	private ej() {
		this(null);
	}

	protected ej(com.talverex.teechart.r chart) {
		super(chart);

		// Default values:
		w = new com.talverex.teechart.drawing.b(null, com.talverex.teechart.drawing.e.a);
		x = true;
		a_3 = "";
		c_3 = ck.b;
		d_3 = fs.a;

		j_3 = -1;
		l_3 = -1;
		m_3 = true;
		N = true;
		O = true;
		P = true;
		Q = true;
		R = true;
		S = true;
		T = com.talverex.teechart.localization.a.a("DefValueFormat");
		U = "";
		V = "";
		W = com.talverex.teechart.localization.a.a("DefPercentFormat");
		o = k_2.a;
		p = null;
		q_2 = null;
		r_2 = 0.0D;

		a(com.talverex.teechart.drawing.e.a);
		k();

		A = new fn(this, com.talverex.teechart.localization.a.a("ValuesX"));
		A.a(fp.b);

		B = new fn(this, com.talverex.teechart.localization.a.a("ValuesY"));

		q_2 = new DecimalFormat(T);
		r_2 = 0.0D;

		// y_2 is already set by super(chart). b_() must run after A and B exist, because it points
		// G at B and H at A.
		b_();

		if (y_2 != null) {
			w.a(y_2);
			y_2.c(this);
			l();
		}
	}

	/**
	 * Draws valueIndex for this series and all series after it in the chart. Below the count, the
	 * direction follows m(valueIndex); at or beyond it, the direction is always forward.
	 */
	private void A(int valueIndex) {
		int startIndex = y_2.a(this);
		int endIndex = y_2.R() - 1;

		if (valueIndex < G.c) {
			if (m(valueIndex)) {
				for (int j = startIndex; j <= endIndex; j++) {
					a(y_2.b(j), valueIndex);
				}
			} else {
				for (int j = endIndex; j >= startIndex; j--) {
					a(y_2.b(j), valueIndex);
				}
			}
		} else {
			for (int j = startIndex; j <= endIndex; j++) {
				a(y_2.b(j), valueIndex);
			}
		}
	}

	private String B(int valueIndex) {
		if (g_3 != null) {
			return g_3.c().c(A.b[valueIndex]);
		} else {
			return a(A.b[valueIndex]);
		}
	}

	/**
	 * Converts an edge of the clip rectangle to an axis value. O selects g_3 and the horizontal
	 * pixels, otherwise h_3 and the vertical ones; when axis.n() is set the opposite edge is used.
	 * With p() and t() both zero the pixel is converted as is; otherwise it is shifted by t() or
	 * by -p(), depending on whether the edges arrive in order or swapped.
	 */
	private double a(int left, int top, int right,
			int bottom) {
		com.talverex.teechart.axes.c axis;
		double result;

		if (O) {
			axis = g_3;
		} else {
			axis = h_3;
		}

		if (O) {
			if ((axis.p() == 0)
					&& (axis.t() == 0)) {
				if (axis.n()) {
					result = axis.a(right);
				} else {
					result = axis.a(left);
				}
			} else if (left > right) {
				if (axis.n()) {
					result = axis.a(
							(right - axis.p()));
				} else {
					result = axis.a(
							(left - axis.p()));
				}
			} else if (axis.n()) {
				result = axis
						.a(axis.t() + right);
			} else {
				result = axis.a(axis.t() + left);
			}
		} else {
			if (axis.n()) {
				axis.a(top);
			} else {
				axis.a(bottom);
			}

			if (axis.p() == 0 && axis.t() == 0) {
				if (axis.n()) {
					result = axis.a(top);
				} else {
					result = axis.a(bottom);
				}
			} else if (top > bottom) {
				if (axis.n()) {
					result = axis.a(axis.t() + top);
				} else {
					result = axis.a(axis.t() + bottom);
				}
			} else if (axis.n()) {
				result = axis.a(top - axis.p());
			} else {
				result = axis.a(bottom - axis.p());
			}
		}

		return result;
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param color  The point's color.
	 * @return The index of the new point.
	 */
	private int a(double xValue, double yValue, com.talverex.teechart.drawing.e color) {
		return a(xValue, yValue, "", color);
	}

	/**
	 * Falls back to the DefValueFormat pattern when q_2 throws.
	 */
	private String a(double valueIn) {
		String result;

		try {
			result = q_2.format(valueIn);
		} catch (Exception ex) {
			result = new DecimalFormat(com.talverex.teechart.localization.a.a("DefValueFormat"))
					.format(valueIn);
		}

		return result;
	}

	private void a(com.talverex.teechart.events.c event) {
		Object[] chartListeners = u_2.a();

		// The listener array is read as class/listener pairs: the even slot holds the class and
		// the next slot the listener. The walk runs from the last pair to the first.
		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == com.talverex.teechart.events.z.class) {
				switch (event.a()) {
					case 3:
						// 54874549 is the code raised by u() and 54874550 the one raised by J();
						// other codes of kind 3 are ignored.
						if (event.b() == 54874549) {
							((com.talverex.teechart.events.z) chartListeners[k + 1]).e();
						} else if (event.b() == 54874550) {
							((com.talverex.teechart.events.z) chartListeners[k + 1]).d();
						}
						break;
					default:
						break;
				}
			}
		}

	}

	private void a(com.talverex.teechart.events.w event) {
		Object[] chartListeners = u_2.a();

		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == com.talverex.teechart.events.x.class) {
				switch (event.a()) {
					// 982383862 comes from b(int, int, int), 982383863 from a(k_2, int, int) when
					// the pointer first lands on a point, and 982383864 when it leaves again.
					case 982383862:
						((com.talverex.teechart.events.x) chartListeners[k + 1]).a();
						break;
					case 982383863:
						((com.talverex.teechart.events.x) chartListeners[k + 1]).b();
						break;
					case 982383864:
						((com.talverex.teechart.events.x) chartListeners[k + 1]).c();
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Only a visible sibling of the same group that has this index draws it.
	 */
	private void a(cm siblingSeries, int valueIndex) {
		if (siblingSeries.az()
				&& (siblingSeries.aE() == aE())
				&& (valueIndex < siblingSeries.au())) {
			siblingSeries.c(valueIndex);
		}
	}

	private boolean a(Class classRef) {
		boolean result = false;
		Object[] chartListeners = u_2.a();

		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == classRef) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * a(boolean, ...) and c(boolean) bracket drawing. This method sets the flag when it calls
	 * H().c() and e(), and c(boolean) calls H().d() only if the flag is set, then clears it.
	 */
	private boolean a(boolean updating,
			com.talverex.teechart.ac clipRect) {
		boolean result = updating;

		if (y_2.p()) {
			y_2.H().c();
			y_2.H().e(clipRect, y_2.G().n());
			result = true;
		}

		return result;
	}

	private String b(double value) {
		String result;

		// With G.e set, values below 1 use l_2.j() and all others use l_2.k().
		if (G.e) {
			if (value < 1.0) {
				result = new l_2(value).j();
			} else {
				result = new l_2(value).k();
			}
		} else {
			result = a(value);
		}

		return result;
	}

	private boolean c(boolean value) {
		boolean result = value;

		if (result) {
			y_2.H().d();
			result = false;
		}

		return result;
	}

	private String d(int valueIndex) {
		String result = C == null ? "" : C.a(valueIndex);

		if (result.length() == 0) {
			result = a(n(valueIndex));
		}

		return result;
	}

	private void k() {
		if (i == null) {
			i = new fq();
		}
	}

	private String l(int valueIndex) {
		String result;

		if (g_3 != null) {
			if (A.e) {
				try {
					// With an empty axis format, a default from c.j(g_3.b()) is used; any failure
					// falls back to the number pattern.
					if (g_3.c().C().equals("")) {
						final l_2 date = new l_2(A.b[valueIndex]);
						result = date.a(com.talverex.teechart.axes.c.j(g_3.b()));
					} else {
						result = new l_2(A.b[valueIndex])
								.a(g_3.c().C());
					}
				} catch (Exception ex) {
					result = new DecimalFormat(com.talverex.teechart.localization.a.a("DefValueFormat"))
							.format(A.b[valueIndex]);
				}
			} else {
				result = a(A.b[valueIndex]);
			}
		} else {
			result = a(A.b[valueIndex]);
		}

		return result;
	}

	private void l() {
		if (at().a()) {
			a(y_2.s());
		}

		be();
		ao();
	}

	private String z(int valueIndex) {
		return a(n(valueIndex));
	}

	public void A() {
		l_();

		if (b_3 == 0) {
			X();
		}
	}

	/**
	 * Finds the first and last point indexes inside the chart's clip rectangle.
	 */
	public void F() {
		// -1 in both Z and aa means no point is in range, which is also the result for an empty
		// series; callers test Z before drawing.
		Z = -1;
		aa = -1;

		if (G.c > 0) {
			int lastIndex = G.c - 1;

			if (S
					&& H.c() != fp.a) {
				com.talverex.teechart.ac clipRect = y_2.Q();

				// The same helper is called again below with the corners swapped, so it yields
				// both the left and the right value.
				double leftValue = a(clipRect.b, clipRect.c, clipRect.d(), clipRect.f());

				// Find first...
				Z = 0;

				// The linear scan takes H as ascending whenever H.c() is not fp.a. Otherwise every
				// point from 0 to the last is taken as in range.
				while (Z <= lastIndex
						&& (H.b[Z] < leftValue)) {
					Z++;
				}

				if (Z > lastIndex) {
					Z = -1;
				}

				// Find last...
				if (Z >= 0) {
					double rightValue = a(clipRect.d(), clipRect.f(), clipRect.b, clipRect.c);

					if (H.f() <= rightValue) {
						aa = lastIndex;
					} else {
						aa = Z;

						// Example: with H values 0, 10, 20, 30, Z = 1 and rightValue 25, this loop
						// stops at aa = 3. With N set, that point past the edge is kept; with N
						// clear, the next loop steps back to aa = 2.
						while ((aa < lastIndex)
								&& (H.b[aa] < rightValue)) {
							aa++;
						}

						while ((!N) && (aa > 0)
								&& (H.b[aa] > rightValue)) {
							aa--;
						}
					}
				}
			} else {
				Z = 0;
				aa = lastIndex;
			}
		}
	}

	/**
	 * Gives the direction of the drawing loops: forward when true, backward when false. bn() and
	 * bo() pick Z or aa from it.
	 */
	public boolean H() {
		boolean result = true;

		if (G == B) {
			boolean notInverted = !g_3.n();

			if (y_2.T().q()) {
				if (notInverted) {
					result = false;
				}
			} else {
				result = notInverted;
			}
		} else if (h_3.n()) {
			result = false;
		}

		return result;
	}

	/**
	 * Detaches the function, the data source and the chart.
	 */
	public void I() {
		if (n != null) {
			n.a((ej) null);
		}

		b((Object) null);
		a((com.talverex.teechart.r) null);
	}

	protected void J() {
		a(new com.talverex.teechart.events.c(this, 54874550, 3));
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param label  The text label of this point.
	 * @return The index of the new point.
	 */
	public final int a(double xValue, double yValue, String label) {
		return a(xValue, yValue, label, com.talverex.teechart.drawing.e.a);
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param label  The text label of this point.
	 * @param color  The point's color.
	 * @return The index of the new point.
	 */
	public final int a(double xValue, double yValue, String label,
			com.talverex.teechart.drawing.e color) {
		int index;

		index = b(xValue, yValue);

		// Colors are stored only when color.a() is false.
		if (!color.a()) {
			aK().add(index, color);
		}

		// When A.c() is fp.a the label is appended at the end. Otherwise only a nonempty label is
		// stored, at the returned index.
		if (label != null) {
			if (A.c() == fp.a) {
				// just append
				aA().a(aA().size(), label);
			} else if (label.length() != 0) {
				aA().b(index, label);
			}
		}

		return index;
	}

	/**
	 * Appends a value directly.
	 *
	 * @param value The Y value.
	 * @param label The text label of this point.
	 * @return The index of the new point.
	 */
	public final int a(double value, String label) {
		// The running count is used as the other coordinate. Example: with 3 points and O set,
		// a(7, "x") adds X = 3, Y = 7.
		return O ? a(G.c, value, label) : a(value, G.c, label);
	}

	/**
	 * Appends a colored value directly.
	 *
	 * @param value The Y value.
	 * @param label The text label of this point.
	 * @param color The point's color.
	 * @return The index of the new point.
	 */
	public final int a(double value, String label, com.talverex.teechart.drawing.e color) {
		return O ?
				a(G.c, value, label, color) :
				a(value, G.c, label, color);
	}

	/**
	 * Finds the index of the point at the specified coords.
	 *
	 * @param x The horizontal coordinate.
	 * @param y The vertical coordinate.
	 * @return -1 if there is no point found at the given coords.
	 */
	public int a(int x, int y) {
		return -1;
	}

	/**
	 * Finds the index of the point at the specified point coords.
	 *
	 * @param point The point to test.
	 * @return -1 if there is no point found at the given coords.
	 */
	public int a(Point point) {
		return a(point.x, point.y);
	}

	public k_2 a(com.talverex.teechart.events.s e, k_2 defHover) {
		return defHover;
	}

	public final dg a(k_2 owner, int x, int y) {
		final dg holder = new dg(owner);

		// The hit test runs only when a hover value is set or a mouse listener is registered.
		if (o != k_2.a || a(com.talverex.teechart.events.x.class)) {
			int index = a(x, y);

			if (index != -1) {
				if (o != k_2.a) {
					holder.b = o;
				}

				// k_3 records that the pointer is over a point, so the enter and leave events fire
				// once per transition rather than on every move.
				if (!k_3) {
					k_3 = true;
					a(new com.talverex.teechart.events.w(this, 982383863, -1,
							new Point(x, y)));
				}

				holder.a = true;
			} else if (k_3) {
				k_3 = false;
				a(new com.talverex.teechart.events.w(this, 982383864, -1,
						new Point(x, y)));
			}
		}

		return holder;
	}

	public final fn a(String name) {
		final String upperCaseName = name.toUpperCase();

		// The search is case-insensitive and starts at index 2. Unlike c(String), a miss returns B
		// rather than null.
		for (int index = 2; index < this.i.size(); index++) {
			if (upperCaseName.equals(this.i.a(index).n.toUpperCase())) {
				return this.i.a(index);
			}
		}

		return B;
	}

	/**
	 * Returns the text label of a point, according to the given style.
	 *
	 * @param valueIndex The point index.
	 * @return The text label of the point.
	 */
	public String a(int valueIndex, com.talverex.teechart.marks.l format) {
		String result;
		int index = o(valueIndex);
		result = C == null ? "" : C.a(index);

		if (format != com.talverex.teechart.marks.l.a) {
			double value = n(index);

			if (format == com.talverex.teechart.marks.l.b) {
				if (result.length() != 0) {
					result = com.talverex.teechart.localization.a.c + result;
				}

				result = b(value) + result;
			} else if (format == com.talverex.teechart.marks.l.c) {
				if (result.length() != 0) {
					result += com.talverex.teechart.localization.a.c;
				}

				result += b(value);
			} else if (format == com.talverex.teechart.marks.l.d) {
				if (result.length() != 0) {
					result = com.talverex.teechart.localization.a.c + result;
				}

				result = d(value) + result;
			} else if (format == com.talverex.teechart.marks.l.e) {
				if (result.length() != 0) {
					result += com.talverex.teechart.localization.a.c;
				}

				result += d(value);
			} else if (format == com.talverex.teechart.marks.l.f) {
				result = B(index);
			} else if (format == com.talverex.teechart.marks.l.g) {
				result = b(value);
			} else if (format == com.talverex.teechart.marks.l.h) {
				result = d(value);
			} else if (format == com.talverex.teechart.marks.l.i) {
				result = B(index) +
						com.talverex.teechart.localization.a.c +
						b(value);
			} else if (format == com.talverex.teechart.marks.l.j) {
				result = B(index) +
						com.talverex.teechart.localization.a.c +
						d(value);
			}
		}

		return result;
	}

	public void a(int valueIndex, com.talverex.teechart.aa point, int len, com.talverex.teechart.axes.c axis) {
	}

	public final void a(int index, com.talverex.teechart.events.s e) {
		a(new com.talverex.teechart.events.w(this, index, e));
	}

	protected void a(int valueIndex, String text, er position) {
		eq seriesMarks = J;
		i(valueIndex);
		seriesMarks.a(valueIndex, text, position);
	}

	protected final void a(com.talverex.teechart.am mark, String text, er position) {
		com.talverex.teechart.drawing.n g = y_2.H();
		com.talverex.teechart.v size = y_2.a(text);
		int lines = size.b;
		int width = size.a;

		if (J.B() != null) {
			es symbol = J.B();

			if (symbol.a() && !symbol.l()) {
				width += g.r();
			}
		}

		width = (int) (width + Math.round(g.b(com.talverex.teechart.localization.a.a("CharForHeight")) * 0.5D));
		int height = g.r() * lines;

		if (mark.m().h) {
			int border = Math.round(mark.m().e_3) * 2;
			width += border;
			height += border;
		} else {
			height++;
		}

		position.g = width;
		position.e = height;

		position.c.x = 0;
		position.c.y = 0;
		position.b = position.c;

		position.f.x = position.c.x - (width / 2);
		position.f.y = position.c.y - height;

		if (J.B() != null) {
			J.B().c(position.f.y + 2);
			J.B().b(position.f.x + 2);
			J.B().e((J.B().o()
					+ g.r()) - 4);
			J.B().d((J.B().n()
					+ g.r()) - 4);
		}
	}

	public final void a(com.talverex.teechart.events.z listener) {
		u_2.a(com.talverex.teechart.events.z.class, listener);
	}

	public void a(com.talverex.teechart.drawing.e value) {
		w.c(value);

		if (y_2 != null) {
			y_2.a(this, ep.e);
		}
	}

	protected void a(com.talverex.teechart.drawing.n g, int valueIndex, com.talverex.teechart.ac rect) {
		g.a(rect);

		if (g.g().e() == y_2.B().j()) {
			com.talverex.teechart.drawing.e old = g.f().i();

			if (g.g().e() == com.talverex.teechart.drawing.e.e) {
				g.f().b(com.talverex.teechart.drawing.e.u);
			}

			g.g().b(false);
			g.a(rect);
			g.f().b(old);
		}
	}

	protected void a(com.talverex.teechart.drawing.n g, int valueIndex, com.talverex.teechart.drawing.e previousColor,
			com.talverex.teechart.drawing.b brush) {
	}

	public final void a(com.talverex.teechart.function.y function) {
		if (n != function) {
			n = function;

			if (n != null) {
				n.a(this);
			}

			ao();
		}
	}

	public final void a(af value) {
		D = value;
	}

	public void a(da rect) {
		rect.a = 0;
		rect.b = 0;
	}

	@Override
	public final void a(fn value) {
		k();
		i.add(value);
	}

	/**
	 * Leaving fs.d drops the custom axis f_3.
	 */
	public final void a(fs value) {
		if (d_3 != value) {
			d_3 = value;

			if (d_3 != fs.d) {
				f_3 = null;
			}

			be();
			X();
		}
	}

	/**
	 * Unregister from the old chart before super.a changes y_2. After that, relink the brush,
	 * marks, function and every value list to the new chart.
	 */
	@Override
	public void a(com.talverex.teechart.r chart) {
		if (y_2 != chart) {
			if (y_2 != null) {
				y_2.b(this);
			}

			super.a(chart);

			if (w != null) {
				w.a(y_2);
			}

			if (y_2 != null) {
				y_2.c(this);
				l();
			}

			if (J != null) {
				J.m = this;
				J.a(y_2);
				J.x().a(y_2);
			}

			if (n != null) {
				n.a(y_2);
			}

			if (y_2 != null) {
				y_2.X();
			}

			for (int index = 0; index < this.i.size(); index++) {
				this.i.a(index).m = this;
				this.i.a(index).a(y_2);
			}
		}
	}

	/**
	 * Copies the values of the first series in the list into this one.
	 */
	protected void a(ArrayList sources) {
		// Only the first source is copied. By default a(ej) refuses only this series itself.
		ej ref = (ej) sources.get(0);

		if (a(ref)) {
			aS();
			A();

			if (n == null) {
				if (O != ref.O) {
					// Transpose X/Y
					A.e = ref.B.e;
					B.e = ref.A.e;

					A.a(ref.B.c());
					B.a(ref.A.c());
				} else {
					A.e = ref.A.e;
					B.e = ref.B.e;

					A.a(ref.A.c());
					B.a(ref.B.c());
				}

				int count = ref.G.c;

				for (int index = 0; index < count; index++) {
					double xValue = ref.A.b[index];
					double yValue = ref.B.b[index];

					// The swap is undone by the argument order below, where yValue goes to A and
					// xValue to B. With equal O, A gets ref.A and B gets ref.B; with different O
					// the two are transposed, matching the e flags and c() settings copied above.
					if (O == ref.O) {
						double t = yValue;
						yValue = xValue;
						xValue = t;
					}

					int pos = A.a(yValue);

					B.a(pos, xValue);

					int last = this.i.size();

					if (last > 2) {
						int refLast = ref.i.size() - 1;

						for (int j = 2; j < last; j++) {
							double value;

							// Lists that ref lacks are filled with 0.
							if (j <= refLast) {
								value = ref.i.a(j).b[index];
							} else {
								value = 0.0D;
							}

							this.i.a(j).a(pos, value);
						}
					}

					// Colors and labels are copied only when ref holds them.
					if (ref.D != null) {
						aK().a(pos, ref.aK().a(index));
					}

					if (ref.C != null) {
						aA().a(pos, ref.C.a(index));
					}

					if (x) {
						X();
					}
				}
			} else { // function is active
				// Copy the same settings from ref series:
				A.e = ref.A.e;
				B.e = ref.B.e;

				A.a(ref.A.c());
				B.a(ref.B.c());

				n.a(sources);
			}

			aT();
		}
	}

	@Override
	public boolean a(com.talverex.teechart.axes.c axis) {
		return Q && (
				(axis.e() && (g_3 == axis ||
						(c_3 == ck.c))) ||
						(!axis.e() && (h_3 == axis ||
								(d_3 == fs.c)))
						|| axis.D);
	}

	protected final boolean a(cm otherSeries) {
		return getClass() == otherSeries.getClass();
	}

	public boolean a(ej otherSeries) {
		return this != otherSeries;
	}

	/**
	 * Marks are drawn only for a series with points, an existing J and av().a() true. With av().o
	 * set, the drawing is bracketed by a(boolean, ...) and c(boolean).
	 */
	public final boolean a(ej series, boolean updating) {
		boolean result = updating;

		if (series.G.c > 0 && series.J != null && series.av().a()) {
			if (series.av().o) {
				result = a(result, y_2.a());
			}

			series.g();

			if (series.av().o) {
				result = c(result);
			}
		}

		return result;
	}

	/**
	 * Returns true if this series is attached to the given data source.
	 */
	@Override
	public final boolean a(Object aDataSource) {
		boolean result = false;

		if (s != null) {
			if (s == aDataSource) {
				result = true;
			} else {
				ArrayList tempList = aU();

				if (tempList != null) {
					result = tempList.contains(aDataSource);
				}
			}
		}

		return result;
	}

	/**
	 * Created lazily with capacity G.c, or fn.a when the series is empty.
	 */
	@Override
	public final fb aA() {
		if (C == null) {
			C = new fb(
					G.c > 0 ?
							G.c :
							fn.a);
		}

		return C;
	}

	@Override
	public final fn aB() {
		return A;
	}

	@Override
	public final fn aC() {
		return B;
	}

	@Override
	public final boolean aD() {
		return Y;
	}

	@Override
	public final int aE() {
		// A j_3 of -1 means no fixed group, so F from b() is used.
		return j_3 == -1 ? F : j_3;
	}

	@Override
	public final int aF() {
		return Z;
	}

	@Override
	public final int aG() {
		return aa;
	}

	@Override
	public final com.talverex.teechart.ai aH() {
		return new ek(this);
	}

	public final com.talverex.teechart.axes.c aI() {
		return g_3;
	}

	public final com.talverex.teechart.axes.c aJ() {
		return h_3;
	}

	public final af aK() {
		if (D == null) {
			D = new af(G.c > 0 ? G.c : fn.a);
		}

		return D;
	}

	public final boolean aL() {
		return P;
	}

	public final fq aM() {
		return i;
	}

	public final com.talverex.teechart.axes.c aN() {
		return O ? h_3 : g_3;
	}

	public final com.talverex.teechart.axes.c aO() {
		return f_3;
	}

	public final String aP() {
		return U;
	}

	public final String aQ() {
		return V;
	}

	public final boolean aR() {
		return Q;
	}

	public final void aS() {
		b_3++;
	}

	public final void aT() {
		b_3--;

		if (b_3 == 0) {
			if (y_2 != null) {
				cm otherSeries;

				for (int index = 0; index < y_2.R(); index++) {
					otherSeries = y_2.b(index);

					if (otherSeries.a(this)) {
						otherSeries.ao();
					}
				}

				X();
			}

			X();
		}
	}

	/**
	 * Returns a new list so callers can change it without touching s. It returns null for any
	 * other source and for an empty ArrayList.
	 */
	public final ArrayList aU() {
		ArrayList list;

		if (s instanceof ArrayList) {
			ArrayList ds = (ArrayList) s;

			if (!ds.isEmpty() && ds.get(0) instanceof ej) {
				list = new ArrayList();

				for (int index = 0; index < ds.size(); index++) {
					list.add(ds.get(index));
				}

				return list;
			}
		} else if (s instanceof ej) {
			list = new ArrayList();
			list.add(s);

			return list;
		} else if (s instanceof ej[]) {
			ej[] ds = (ej[]) s;
			list = new ArrayList();

			for (int index = 0; index < ds.length; index++) {
				list.add(ds[index]);
			}

			return list;
		}

		return null;
	}

	public final boolean aV() {
		return x;
	}

	/**
	 * Largest av().i over all points, or 0 for an empty series.
	 */
	public final int aW() {
		int count = G.c;
		int acum = 0;

		for (int index = 0; index < count; index++) {
			acum = Math.max(acum, av().i(index));
		}

		return acum;
	}

	public final double aX() {
		return r_2;
	}

	public final void aY() {
		X();
	}

	public final ck aZ() {
		return c_3;
	}

	/**
	 * Swaps the values, colors and labels of two points.
	 */
	protected void a_(int a, int b) {
		for (int index = 0; index < this.i.size(); index++) {
			fn valueList = this.i.a(index);
			double tmp = valueList.b[a];
			valueList.b[a] = valueList.b[b];
			valueList.b[b] = tmp;
		}

		if (D != null) {
			D.a(a, b);
		}

		if (C != null) {
			C.a(a, b);
		}
	}

	public void a_(boolean value) {
		E = a(E, value);

		// Colors are freed only when no point carries e.c, since that color is what marks a
		// skipped point.
		if (!E) {
			// check if any points are skipped
			for (int index = 0; index < G.c; index++) {
				if (y(index)) {
					return;
				}
			}

			// never skipped, so free the colors
			D = null;
			X();
		}
	}

	/**
	 * Refreshes the values from the data source or function.
	 */
	@Override
	public final void ao() {
		if (s != null) {
			if (s instanceof ej) {
				ArrayList list = new ArrayList();
				list.add((ej) s);
				a(list);
			} else if (s instanceof ArrayList) {
				ArrayList list = (ArrayList) s;

				if (list.size() > 0 && list.get(0) instanceof ej) {
					a(list);
				}
			} else if (s instanceof ej[]) {
				ej[] list = (ej[]) s;
				ArrayList tempList = new ArrayList();

				for (int index = 0; index < list.length; index++) {
					tempList.add(list[index]);
				}

				a(tempList);
			} else if (s instanceof com.talverex.teechart.data.e) {
				Object model = s;
			} else {
				com.talverex.teechart.data.a.a(this);
			}
		} else if (n != null) {
			if (n.c) {
				aS();
				A();
				n.a((ArrayList) null);
				aT();
			}
		} else if (!I && bc()) {
			x(i());
		}
	}

	@Override
	public final boolean ap() {
		return O;
	}

	@Override
	public final int aq() {
		return K;
	}

	@Override
	public final int ar() {
		return L;
	}

	@Override
	public final int as() {
		return M;
	}

	@Override
	public com.talverex.teechart.drawing.e at() {
		return w.f();
	}

	@Override
	public final int au() {
		return G.c;
	}

	@Override
	public final eq av() {
		if (J == null) {
			J = new eq(this);
			J.q = L;
		}

		return J;
	}

	@Override
	public final fn aw() {
		return G;
	}

	@Override
	public final fn ax() {
		return H;
	}

	@Override
	public final String ay() {
		return T;
	}

	@Override
	public final boolean az() {
		return x;
	}

	/**
	 * A.a(xValue) chooses the index. B and every list from index 2 of i are filled at that same
	 * index so all lists stay aligned, with each extra list taking its own k value.
	 */
	public int b(double xValue, double yValue) {
		int index = A.a(xValue);
		B.a(index, yValue);

		int last = this.i.size();

		if (last > 2) {
			for (int j = 2; j < last; j++) {
				fn list = this.i.a(j);
				list.a(index, list.k);
			}
		}

		// b_3 counts nested aS()/aT() calls, and X() runs only at depth zero. Every aS() needs a
		// matching aT(), or redraws stop.
		if (b_3 == 0) {
			X();
		}

		return index;
	}

	/**
	 * Returns the value list to use for the given axis.
	 */
	public fn b(com.talverex.teechart.axes.c axis) {
		return a(axis) ?
				(axis.e() ? A : B)
				: null;
	}

	/**
	 * With no fixed group and G().r() set, each call takes the next group number; otherwise all
	 * series share 0. A fixed j_3 only raises y_2.O() to at least that number.
	 */
	public void b() {
		if (j_3 == -1) {
			if (y_2.G().r()) {
				y_2.e(y_2.O() + 1);
				F = y_2.O();
			} else {
				F = 0;
			}
		} else {
			y_2.e(Math.max(y_2.O(), aE()));
		}
	}

	/**
	 * Adds the given number of random sample values.
	 */
	protected void b(int numValues) {
		eu range = w(numValues);
		int maxHeight = com.talverex.teechart.maths.d.a(range.e * 0.25D);

		for (int index = 1; index <= numValues; index++) {
			// Each value moves from the previous one by maxHeight * eu.a() - maxHeight / 2, using
			// integer division for the half. Math.abs keeps the result non-negative.
			range.c = (int) Math.abs(range.c + maxHeight * eu.a() - maxHeight / 2);

			if (O) {
				b(range.a, range.c);
			} else {
				b(range.c, range.a);
			}

			range.a += range.b;
		}
	}

	protected final void b(int index, int x, int y) {
		a(new com.talverex.teechart.events.w(this, 982383862, index,
				new Point(x, y)));
	}

	/**
	 * -1 draws with the series color at() and is skipped entirely when q() is set.
	 */
	public final void b(int valueIndex, com.talverex.teechart.ac rect) {
		com.talverex.teechart.drawing.n g = y_2.H();
		if (valueIndex == -1 && q()) {
			return;
		}

		com.talverex.teechart.drawing.e fillColor;

		if (valueIndex == -1) {
			fillColor = at();
		} else {
			fillColor = j(valueIndex);
		}

		g.g().c(fillColor);

		if (!fillColor.a()) {
			com.talverex.teechart.drawing.e previousColor = y_2.B().j();

			// p is created once and reused, and it is reset from w on every call.
			if (p == null) {
				p = new com.talverex.teechart.drawing.b(y_2);
			}

			p.a(w);

			a(g, valueIndex, previousColor, p);

			if (y_2.N() != null) {
				g.a(y_2.N());
			}

			if (previousColor.a() && y_2.B().j().a()) {
				y_2.z().j();
			}

			p.a(com.talverex.teechart.t.c);

			y_2.a(g.g().f(), p);

			a(g, valueIndex, rect);
		}
	}

	public void b(da rect) {
		rect.a = 0;
		rect.b = 0;
	}

	public void b(ej series) {
		a_3 = series.a_3;
		w.a(series.w);

		E = series.E;
		m_3 = series.m_3;
		T = series.T;
		q_2 = new DecimalFormat(T);

		W = series.W;
		X = series.X;
		x = series.x;

		if (s == null) {
			ArrayList list = new ArrayList();
			list.add(series);
			a(list);
		} else {
			U = series.U;

			for (int index = 0; index < series.i.size(); index++) {
				this.i.a(index).l = series.i.a(index).l;
			}
		}

		ao();
	}

	public final void b(Object aDataSource) {
		if (s != aDataSource) {
			// The old c.e source is detached before the new one is stored.
			if (s instanceof com.talverex.teechart.data.e) {
				((com.talverex.teechart.data.e) s).a(null);
			}

			s = aDataSource;

			if (s instanceof com.talverex.teechart.data.e) {
				((com.talverex.teechart.data.e) s).a(this);
			}

			// A non-series data source clears the function, so a function and such a source are
			// never set together.
			if (!(s instanceof ej)
					&& !(s instanceof ej[])
					&& !(s instanceof ArrayList)) {
				a((com.talverex.teechart.function.y) null);
			}

			ao();
		}
	}

	public final void b(String value) {
		W = a(W, value);
		X = new DecimalFormat(W);
	}

	protected Object b_() {
		k();

		u_2 = new com.talverex.teechart.events.r();

		v_2 = t_2;

		N = true;
		O = true;
		P = true;
		Q = true;
		R = true;
		S = true;
		X = new DecimalFormat(com.talverex.teechart.localization.a.a("DefPercentFormat"));
		G = B;
		H = A;

		be();

		return this;
	}

	/**
	 * Controls if the series will be plotted.
	 */
	public void b_(boolean value) {
		x = a(x, value);

		if (y_2 != null) {
			y_2.a(this, ep.g);
		}
	}

	public final fs ba() {
		return d_3;
	}

	public final void bb() {
		if (y_2.G().r() && d_()) {
			boolean isFirstInGroup = false;

			if (x) {
				isFirstInGroup = true;

				for (int index = 0; index < y_2.R(); index++) {
					cm otherSeries = y_2.b(index);

					if (otherSeries == this) {
						break;
					}

					if (otherSeries.az() && otherSeries.aE() == aE()) {
						isFirstInGroup = false;
						break;
					}
				}
			}

			// Only the first visible series of its aE() group draws here. It draws every group
			// member point by point, so later members skip this branch.
			if (isFirstInGroup) {
				boolean updating = y_2.G().f() ? a(false, y_2.Q()) : false;

				ej otherSeries;
				int first = -1;
				int last = -1;

				for (int index = y_2.a(this); index < y_2.R(); index++) {
					otherSeries = (ej) y_2.b(index);

					if (otherSeries.x &&
							(otherSeries.aE() == aE())) {
						otherSeries.F();

						if (otherSeries.Z != -1) {
							if (first == -1) {
								first = otherSeries.Z;
							} else {
								// first and last take the largest Z and aa over the group. A(int)
								// then draws each index for every member from this series onward.
								first = Math.max(
										first,
										otherSeries.Z);
							}

							if (last == -1) {
								last = otherSeries.aa;
							} else {
								last = Math.max(
										last,
										otherSeries.aa);
							}

							otherSeries.u();
						}
					}
				}

				if (first != -1) {
					if (H()) {
						for (int index = first; index <= last; index++) {
							A(index);
						}
					} else {
						for (int index = last; index >= first; index--) {
							A(index);
						}
					}
				}

				updating = c(updating);

				for (int index = 0; index < y_2.R(); index++) {
					otherSeries = (ej) y_2.b(index);

					if (otherSeries.x
							&& (otherSeries.aE() == aE())) {
						if (otherSeries.Z != -1) {
							// Refresh marks:
							if (!otherSeries.av().G()) {
								updating = a(otherSeries, updating);
							}

							J();
						}
					}
				}
			}
		} else {
			F();

			if (Z != -1) {
				u();

				boolean updating = Q && y_2.G().f() ? a(false, y_2.Q()) : false;

				n();

				updating = c(updating);

				if (!av().G()) {
					a(this, updating);
				}

				J();
			}
		}
	}

	/**
	 * Checks there is a chart to draw the series, and that the chart allows it.
	 *
	 * @return true if all conditions pass
	 */
	protected final boolean bc() {
		return y_2 != null && y_2.U();
	}

	public final Object bd() {
		return s;
	}

	protected final void be() {
		g_3 = y_2 != null ? y_2.K()
				.i() : null;
		h_3 = y_2 != null ? y_2.K()
				.f() : null;

		if (c_3 == ck.a) {
			g_3 = y_2.K()
					.g();
		} else if ((c_3 == ck.d) && (e_3 != null)) {
			g_3 = e_3;
		}

		if (d_3 == fs.b) {
			h_3 = y_2.K()
					.h();
		} else if ((d_3 == fs.d) && (f_3 != null)) {
			h_3 = f_3;
		}
	}

	public final String bf() {
		return a_3;
	}

	/**
	 * Swaps the roles so that G becomes A and H becomes B, and clears O. Everything that indexes G
	 * or reads O then works in the other orientation.
	 */
	protected final void bg() {
		G = A;
		H = B;
		O = false;
	}

	/**
	 * Appends a placeholder point holding r_2 with color e.c, which y(int) then reports as
	 * skipped.
	 */
	public final int bh() {
		double value = r_2;
		com.talverex.teechart.drawing.e color = com.talverex.teechart.drawing.e.c;

		return O ? a(G.c, value, color) : a(value, G.c, color);
	}

	/**
	 * Returns true if this series has mouse event listeners.
	 */
	public final boolean bi() {
		return a(com.talverex.teechart.events.x.class);
	}

	public final void bj() {
		if (G.c() != fp.a) {
			G.e();
			if (H.l.length() == 0)
				H.l();
			X();
		}
	}

	public final int bk() {
		return i();
	}

	public final boolean bl() {
		return m_3;
	}

	public final void bm() {
		m_3 = a(m_3, false);
	}

	public final int bn() {
		return H() ? Z : aa;
	}

	public final int bo() {
		return H() ? aa : Z;
	}

	public double c() {
		return B.h();
	}

	public final fn c(String name) {
		for (int index = 0; index < this.i.size(); index++) {
			if (this.i.a(index).n.equals(name)) {
				return this.i.a(index);
			}
		}

		return null;
	}

	@Override
	public void c(int valueIndex) {
	}

	/**
	 * A non-null axis switches to fs.d, and null switches back to fs.a.
	 */
	public final void c(com.talverex.teechart.axes.c axis) {
		f_3 = axis;

		fs newSetting;

		if (f_3 != null) {
			newSetting = fs.d;
		} else {
			newSetting = fs.a;
		}

		d_3 = newSetting;

		be();
		X();
	}

	/**
	 * Example: F = 2 and bar width 10 give K = 20, M = 30 and L = 25; with l_3 = 4, M = 24 and L =
	 * 22.
	 */
	public void c_() {
		int barWidth = y_2.M();
		K = F * barWidth;

		if (l_3 == -1) {
			M = barWidth + K;
		} else {
			M = K + l_3;
		}

		L = (K + M) / 2;

		if (J != null) {
			J.q = L;
		}
	}

	/**
	 * Every list shrinks by one and shifts down. Labels, colors and mark lists are removed only
	 * when they reach the index, as they may be shorter than the values.
	 */
	public void c_(int valueIndex) {
		for (int index = 0; index < this.i.size(); index++) {
			fn valueList = this.i.a(index);
			valueList.c--;

			for (int j = valueIndex; j < valueList.c; j++) {
				valueList.b[j] =
						valueList.b[j + 1];
			}

			valueList.j = false;
		}

		if (C != null && C.size() > valueIndex) {
			C.remove(valueIndex);
		}

		if (D != null && D.size() > valueIndex) {
			D.remove(valueIndex);
		}

		if (J != null) {
			if (J.z().size() > valueIndex) {
				J.z().remove(valueIndex);
			}

			if (J.y().size() > valueIndex) {
				J.y().remove(valueIndex);
			}
		}

		if (b_3 == 0) {
			X();
		}
	}

	/**
	 * Any exception, including a class without an accessible no-argument constructor, yields null.
	 */
	public Object clone() {
		ej result;

		Class functionClass = (n != null) ? n.getClass() : null;

		try {
			com.talverex.teechart.r tempChart = this.y_2;
			result = (ej) this.getClass()
					.newInstance();

			result.a(tempChart);

			// Copy the function before the rest of properties:
			if (functionClass != null)
			{
				result.a((com.talverex.teechart.function.y) functionClass.newInstance());
			}

			// b(this) ends with ao(), which refreshes from the function created above, so the
			// function has to exist first.
			result.b(this);
		} catch (Exception ex) {
			result = null;
		}

		return result;
	}

	public double d() {
		return B.i();
	}

	@Override
	public final String d(double value) {
		// Example: value 25 with G.k() of 200 formats 12.5. A zero G.k() gives 100 instead of
		// dividing by zero.
		return X.format(G.k() != 0.0D ? 100.0D * value / G.k() : 100.0D);
	}

	/**
	 * Sets the series title.
	 *
	 * @param value The series title.
	 */
	public final void d(String value) {
		a_3 = a(a_3, value);

		if (y_2 != null) {
			y_2.a(this, ep.d);
		}
	}

	/**
	 * True only when G().e() is set and another visible series of the same group has aD() false.
	 */
	protected boolean d_() {
		if (y_2.G()
				.e()) {
			for (int index = 0; index < y_2.R(); index++) {
				cm otherSeries = y_2.b(index);

				if ((otherSeries != this) && otherSeries.az()
						&& !otherSeries.aD()
						&& (otherSeries.aE() == aE())) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public double e() {
		return A.h();
	}

	public final int e(double value) {
		return O ? g(value) : f(value);
	}

	public int e(int valueIndex) {
		return f(A.b[valueIndex]);
	}

	protected boolean e_(int valueIndex) {
		Point point = new Point(e(valueIndex),
				f(valueIndex));

		return y_2.Q().d(point.x, point.y);
	}

	public double f() {
		return A.i();
	}

	public final int f(double value) {
		return g_3.g(value);
	}

	public int f(int valueIndex) {
		return g(B.b[valueIndex]);
	}

	/**
	 * Returns the mark text of a point, according to the marks style.
	 */
	@Override
	public String f_(int valueIndex) {
		// J must already exist; av() creates it. An unlisted style yields empty text, and every
		// result passes through v_2, which is t_2 by default.
		String separator = J.H() ? com.talverex.teechart.localization.a.b : " ";
		String result;

		if (J.p == df.a) {
			result = z(valueIndex);
		} else if (J.p == df.b) {
			result = J.a(valueIndex, false);
		} else if (J.p == df.c) {
			result = d(valueIndex);
		} else if (J.p == df.d) {
			result = d(valueIndex) +
					separator +
					J.a(valueIndex, false);
		} else if (J.p == df.e) {
			result = d(valueIndex) +
					separator +
					z(valueIndex);
		} else if (J.p == df.f) {
			result = y_2.a(this, valueIndex);
		} else if (J.p == df.g) {
			result = J.a(valueIndex, true);
		} else if (J.p == df.h) {
			result = d(valueIndex) +
					separator +
					J.a(valueIndex, true);
		} else if (J.p == df.i) {
			result = l(valueIndex);
		} else if (J.p == df.j) {
			result = l(valueIndex) +
					separator +
					z(valueIndex);
		} else {
			result = "";
		}

		return v_2.a(result);
	}

	@Override
	public double g(int valueIndex) {
		return n(valueIndex);
	}

	public final int g(double value) {
		return h_3.h(value);
	}

	/**
	 * Positions the marks of the visible points.
	 */
	public void g() {
		com.talverex.teechart.drawing.n painter = y_2.H();
		b_2 options = y_2.G();

		boolean scaleFont = options.r() &&
				options.s() &&
				(options.i() != 100);

		for (int valueIndex = Z; valueIndex <= i_(); valueIndex++) {
			// J.I() must not be zero, or the modulo throws. Only every J.I()-th point that is not
			// skipped gets a mark.
			if (valueIndex % J.I() == 0 && !y(valueIndex)) {
				String text = f_(valueIndex);

				if (text.length() != 0) {
					com.talverex.teechart.am mark = J.j(valueIndex);

					if (mark.a()) {
						painter.a(mark.v());

						if (scaleFont) {
							com.talverex.teechart.drawing.c font = painter.i();
							// Example: with options.i() at 150 and font size 8, the product is
							// 12.0 before j.d.a. Math.max keeps the size at least 1.
							font.a(Math.max(1, com.talverex.teechart.maths.d.a(0.01D * options.i() * font.b())));
						}

						int fontHeight = painter.r();

						com.talverex.teechart.v size = y_2.a(text);
						int width = size.a;
						int height = size.b * fontHeight;

						if (J.K()) {
							width += fontHeight;
						}

						painter.a(mark.m());

						if (mark.m().h) {
							// The border is doubled because it is counted on both sides.
							int border = com.talverex.teechart.maths.d.a(mark.m().e_3) * 2;
							width += border;
							height += border;
						} else {
							height++;
						}

						er pos = new er();

						pos.g = width;
						pos.e = height;

						pos.c.x = e(valueIndex);
						pos.c.y = f(valueIndex);

						pos.b.x = pos.c.x;
						pos.b.y = pos.c.y;

						pos.f.x = pos.c.x - (width / 2);
						// The box is centred on the point's x and sits above it, with its lower
						// edge one pixel below the point.
						pos.f.y = (pos.c.y - height) + 1;

						if (J.B() != null) {
							com.talverex.teechart.ac bounds = J.B().e();

							bounds.c = pos.f.y + 2;
							bounds.b = pos.f.x + 2;

							bounds.d = fontHeight;
							bounds.e = fontHeight;
						}

						a(valueIndex, text, pos);
					}
				}
			}
		}
	}

	public final int h(double value) {
		return O ? b(G.c, value) : b(value, G.c);
	}

	public void h() {
	}

	/**
	 * Override this method to set the default number of randomly filled points.
	 *
	 * @return The default number of sample values. Default value is 25.
	 */
	protected int i() {
		return 25;
	}

	public final int i(double value) {
		return g_3.i(value);
	}

	/**
	 * A stored color is used unless j.d.a rejects it, in which case u() supplies one; points past
	 * the end of D also use u().
	 */
	@Override
	public com.talverex.teechart.drawing.e i(int valueIndex) {
		com.talverex.teechart.drawing.e result;

		if (D != null && D.size() > valueIndex) {
			result = D.a(valueIndex);

			if (com.talverex.teechart.maths.d.a(result)) {
				result = u(valueIndex);
			}
		} else {
			result = u(valueIndex);
		}

		return result;
	}

	protected int i_() {
		return aa;
	}

	public final int j(double value) {
		return h_3.i(value);
	}

	public com.talverex.teechart.drawing.e j(int valueIndex) {
		return i(valueIndex);
	}

	public com.talverex.teechart.drawing.b j_() {
		return w;
	}

	/**
	 * Resets each list to count 0 with a one-slot buffer.
	 */
	protected void l_() {
		for (int index = 0; index < this.i.size(); index++) {
			fn valueList = this.i.a(index);

			valueList.c = 0;
			valueList.b = new double[1];
			valueList.j = false;
		}

		if (C != null) {
			C.clear();
		}

		if (D != null) {
			D.clear();
		}

		if (J != null) {
			J.C();
		}
	}

	protected boolean m(int valueIndex) {
		return !y_2.T().q();
	}

	/**
	 * Values come from G, which is B by default and A after bg(). There is no check against the
	 * point count.
	 */
	@Override
	public final double n(int valueIndex) {
		return G.b[valueIndex];
	}

	protected void n() {
		if (y_2.b() != null) {
			if (H()) {
				for (int index = Z; index <= aa; index++) {
					y_2.b()
							.a(this, index);
				}
			} else {
				for (int index = aa; index >= Z; index--) {
					y_2.b()
							.a(this, index);
				}
			}
		} else {
			if (H()) {
				for (int index = Z; index <= aa; index++) {
					c(index);
				}
			} else {
				for (int index = aa; index >= Z; index--) {
					c(index);
				}
			}
		}
	}

	@Override
	public double o() {
		return aE();
	}

	/**
	 * Returns the point index for the given publicly visible index.
	 */
	public int o(int value) {
		return value;
	}

	@Override
	public double p() {
		return aE();
	}

	public final double p(int pixelValue) {
		return g_3.a(pixelValue);
	}

	public final double q(int pixelValue) {
		return h_3.a(pixelValue);
	}

	@Override
	public boolean q() {
		return E;
	}

	public final String r(int valueIndex) {
		return f_(valueIndex);
	}

	public final void s(int value) {
		K = value;
	}

	public final void t(int value) {
		M = value;
	}

	public String toString() {
		String result = a_3 == null ? "" : a_3;

		if (result.length() == 0) {
			if (y_2 != null) {
				result = com.talverex.teechart.localization.a.a("Series") +
						" " +
						Integer.toString(y_2.a(this));
			} else {
				result = super.toString();
			}
		}

		return result;
	}

	/**
	 * With E set, each point takes its own color from H().a(valueIndex), combined through b(w.a())
	 * unless at().a() holds. Otherwise all points use at().
	 */
	protected final com.talverex.teechart.drawing.e u(int valueIndex) {
		com.talverex.teechart.drawing.e result;

		if (E) {
			result = y_2.H()
					.a(valueIndex);

			if (!at().a()) {
				result = result.b(w.a());
			}
		} else {
			result = at();
		}

		return result;
	}

	protected void u() {
		a(new com.talverex.teechart.events.c(this, 54874549, 3));
	}

	public final int v(int value) {
		return O ?
				b((double) G.c, (double) value) :
				b((double) value, (double) G.c);
	}

	public void v() {
	}

	/**
	 * Computes the ranges used to generate random sample values.
	 */
	protected final eu w(int numValues) {
		eu range = new eu();

		range.d = 0.0D;

		double maxValue = 1000.0D;
		double last;
		double first;

		if ((y_2 != null) && (y_2.y() > 0)) {
			range.d = y_2.d(h_3);
			last = y_2.b(h_3);

			// An empty range is widened: 0 becomes 1000, and any other value is doubled. The same
			// rule is applied to maxValue below.
			if (last == range.d) {
				if (last == 0.0D) {
					last = 1000.0D;
				} else {
					last = 2.0D * range.d;
				}
			}

			double xMin = y_2.c(g_3);

			maxValue = y_2.a(g_3);

			if (maxValue == xMin) {
				if (maxValue == 0.0D) {
					maxValue = numValues;
				} else {
					maxValue = 2.0D * xMin;
				}
			}

			// With O clear, range.d takes xMin and the old range.d becomes first. With O set,
			// maxValue and last are exchanged.
			if (!O) {
				first = range.d;
				range.d = xMin;
			} else {
				first = xMin;
				double tmp = maxValue;
				maxValue = last;
				last = tmp;
			}
		} else if (A.e) {
			first = l_2.i()
					.m();
			last = numValues + first - 1.0D;
		} else {
			first = 0.0D;
			last = numValues - 1;
		}

		if (com.talverex.teechart.maths.d.d(range.d) == 0) {
			range.d = 0.0D;
		}

		if (com.talverex.teechart.maths.d.d(first) == 0) {
			first = 0.0D;
		}

		if (com.talverex.teechart.maths.d.d(maxValue) == 0) {
			maxValue = 0.0D;
		}

		// Example without a chart and with A.e clear: numValues 25 gives first 0 and last 24, so
		// the step range.b is 24 / 24 = 1.
		range.b = (com.talverex.teechart.maths.d.d(last) == 0 ? 0.0D : last) - first;

		// With a single value the span is used undivided, avoiding a division by zero.
		if (numValues > 1) {
			range.b /= (double) (numValues - 1);
		}

		range.e = maxValue - range.d;

		// Keeps range.e within int range, since b(int) casts each generated value to int.
		if (range.e > 2.147483647E9D) {
			range.e = 2.147483647E9D;
		} else if (range.e < -2.147483647E9D) {
			range.e = -2.147483647E9D;
		}

		range.c = range.d + range.e * eu.a();
		range.a = first;

		return range;
	}

	/**
	 * Replaces the values with random samples.
	 */
	public void x(int numValues) {
		int len = numValues;

		// 0 requests the default: ab when positive, else i(), which gives 25.
		if (len == 0) {
			len = ab;

			if (len <= 0) {
				len = i();
			}
		}

		A();
		aS();

		// try/finally keeps b_3 balanced even if b(int) throws.
		try {
			b(len);
			bj();
		} finally {
			aT();
		}

		I = false;
	}

	public int y() {
		return G.c;
	}

	/**
	 * A point counts as skipped when its stored color is e.c. bh() appends such a point, g()
	 * leaves its mark out, and a_(boolean) checks for it.
	 */
	public final boolean y(int valueIndex) {
		return valueIndex >= 0
				&& D != null
				&& D.a() > valueIndex
				&& D.a(valueIndex) ==
				com.talverex.teechart.drawing.e.c;
	}
}
