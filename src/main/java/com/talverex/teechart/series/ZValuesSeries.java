package com.talverex.teechart.series;

import com.talverex.teechart.series.ej;
import com.talverex.teechart.series.er;
import com.talverex.teechart.series.fn;
import com.talverex.teechart.series.fp;

/**
 * Series that keeps a third value list, zValues, alongside the X and Y lists.
 */
public abstract class ZValuesSeries extends ej {

	private int pointSize = 3;

	protected fn zValues;

	protected ZValuesSeries() {
		this(null);
	}

	protected ZValuesSeries(com.talverex.teechart.r c) {
		super(c);

		Y = true;
		S = false;
		A.a(fp.a);

		// getZValues creates the list lazily. If it ran during super(c), the list already exists
		// and is kept.
		if (zValues == null) {
			zValues = new fn(this, com.talverex.teechart.localization.a
					.a("ValuesZ"));
		}
	}

	public final int addXYZ(final double x, final double y, final double z) {
		return addXYZ(x, y, z, "", com.talverex.teechart.drawing.e.a);
	}

	public final int addXYZ(final double valueX, final double valueY,
			final double valueZ, final String label, final com.talverex.teechart.drawing.e color) {
		// Z is staged in k before a(...) adds the point, so the new point picks it up. Setting it
		// afterwards would not.
		getZValues().k = valueZ;
		return a(valueX, valueY, label, color);
	}

	// Z value of the point at the given index, converted to pixels
	protected final int setCornerRadius(final int value) {
		return y_2.K().j().h(
		    getZValues().b[value]);
	}

	@Override
	protected void a(final int index, final String text,
			final er point) {
		// The point's Z pixel is set before the point is passed on.
		av().h(setCornerRadius(index));
		av().a(point);
		
		super.a(index, text, point);
	}

	@Override
	protected void a(final com.talverex.teechart.drawing.n g, final int index,
			final com.talverex.teechart.drawing.e s, final com.talverex.teechart.drawing.b b) {
		super.a(g, index, s, b);
		if (y_2.B().z().b()) {
			g.f().a(false);
		}
	}

	@Override
	public final boolean a(final ej series) {
		return series instanceof ZValuesSeries;
	}

	@Override
	public final fn b(final com.talverex.teechart.axes.c a) {
		// Axes with D set read the Z values.
		return a.D ? getZValues() : super.b(a);
	}

	@Override
	public final void b() {
		super.b();
		y_2.e(pointSize);
	}

	@Override
	public double o() {
		return getZValues().h();
	}

	@Override
	public double p() {
		return getZValues().i();
	}

	/**
	 * Created on first use, so it is never null for callers.
	 */
	public final fn getZValues() {
		if (zValues == null) {
			zValues = new fn(this, com.talverex.teechart.localization.a.a("ValuesZ"));
		}
		return zValues;
	}

}
