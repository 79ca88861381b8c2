/*
 * Replaces this function's series with points sampled from a CubicSpline through the source's X
 * values and selected values. Every point is unfixed and natural mode is passed on. The resolution
 * is four samples per source point, so ten points give 41 samples from 0 to 1.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.DoublePoint;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class SplineCurve extends BaseFunction {

	private boolean natural;
	private int pointsPerSegment;

	public SplineCurve() {
		super();
		natural = true;
		pointsPerSegment = 4;
		updating = false;
		inverted = true;
		this.period = 1;
	}

	@Override
	public final void plot(ArrayList chart) {

		if ((!suspended) && (chart != null) && (chart.size() > 0)) {

			SeriesBase s = (SeriesBase) chart.get(0);
			getSeries().resetValues();

			if (s.getValueCount() > 0) {

				ValueList vl = getValues(s);

				CubicSpline spline = new CubicSpline();

				for (int n = 0; n < s.getValueCount(); n++) {
					spline.addPoint(s.getXStyle().values[n], vl.values[n]);
					spline.unfix(n);
				}

				spline.setNatural(natural);

				// CubicSpline caps this at 600, so above 150 points each segment gets fewer
				// samples.
				spline.setResolution(s.getValueCount() * pointsPerSegment);

				for (int n = 0; n <= spline.getResolution(); n++) {
					DoublePoint point = spline.valueAt((double) (n)
							/ (double) (spline.getResolution()));
					// When getSeries().isEmpty() is true the pair is added as (x, y), otherwise
					// swapped.
					if (getSeries().isEmpty()) {
						getSeries().indexOf(point.x, point.y);
					} else {
						getSeries().indexOf(point.y, point.x);
					}
				}

			}
		}
	}

}
