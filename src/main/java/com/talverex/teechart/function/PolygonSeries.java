/*
 * Rebuilds this function's series from the source series' points. It converts them to painter
 * points and adds back the first pathLength(points) of them as values, then closes the shape by
 * repeating the first one. The work runs between beginBatch and endBatch, with endBatch in a
 * finally block.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueOrder;

import java.util.ArrayList;

public class PolygonSeries extends BaseFunction {

	public PolygonSeries() {
		super();
		updating = false;
		inverted = true;
	}

	@Override
	public final void plot(ArrayList chart) {
		if ((!suspended) && (chart != null) && (chart.size() > 0)) {
			SeriesBase s = (SeriesBase) chart.get(0);
			if (s.getValueCount() > 0) {

				getSeries().beginBatch();
				getSeries().resetValues();

				// With no X ordering, points keep the order they were added, so the closing point
				// stays last.
				getSeries().getXStyle().setOrder(ValueOrder.NONE);

				Point[] points = new Point[s.getValueCount()];

				try {
					// Axes with no pixel length yet are refreshed first, because the point
					// conversion depends on them.
					if ((s.getYAxis().pixelLength == 0)
							|| (s.getXAxis().pixelLength == 0)) {
						s.chart.getTool().refresh();
					}

					Painter painter = s.chart.getGraphics();

					for (int n = 0; n < s.getValueCount(); n++) {
						points[n] = painter.pointAt(s.setHeight(n),
								s.setRawHeight(n), s.getPenColour());
					}

					int size = painter.pathLength(points);

					for (int i = 0; i < size; i++) {
						getSeries().indexOf(
								getSeries().p(points[i].x),
								getSeries().yScreenToValue(points[i].y));
					}

					// Repeats the first stored point to close the shape.
					if (size > 0) {
						getSeries().indexOf(getSeries().getXStyle().values[0],
								getSeries().getYStyle().values[0]);
					}
				} finally {
					getSeries().endBatch();
				}
			}
		}
	}
}
