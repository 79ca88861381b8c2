/*
 * Draws a shadow as three nested shapes, each with its own painter from a(painter, ...), shrinking
 * the caller's rectangle in place between them by percentages of the width that b computes once at
 * the start. When sweepAngle is below 360, each shape is a closed polygon running from the centre
 * along an arc sampled every 0.1 degrees and back to the centre; otherwise strokeBounds draws the
 * whole rectangle. The sector branches also record each arc's end points and the rectangle's half
 * width in the public corner and radius arrays.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

import java.util.ArrayList;

/**
 * Shadow drawn as three nested rings, either full circles or sectors.
 * 
 */
public final class PieShadow extends ShadowPainter {

	/**
	 * A reused point buffer, cleared before each sector polygon is built.
	 */
	private ArrayList points = new ArrayList();
	public PointD[] outerCorners = new PointD[4];
	public PointD[] middleCorners = new PointD[4];
	public PointD[] innerCorners = new PointD[4];
	/**
	 * Filled only when the sector branches run.
	 */
	public double[] ringRadii = new double[3];
	public boolean roundCaps = true;
	/**
	 * Applied in the order index 2, 1, then 0, each as a percentage of the starting width; a width
	 * of 100 shrinks by 15, then 60, then 25.
	 */
	private double[] ringPercents = { (double) 25, (double) 60, (double) 15 };
	/**
	 * The extent of the rings, in degrees. 360 indicates a full circle.
	 */
	private int sweepAngle = 360;
	/** The starting angle for the rings. */
	private int startAngle = 0;

	/**
	 * Creates a shadow with default values.
	 * 
	 */
	public PieShadow() {
		this(null, null);
	}

	/**
	 * Creates the shadow specifying owner chart and shadow colors.
	 * 
	 * @param chart
	 * @param colour
	 */
	public PieShadow(ChartHost2 chart, ChartColor[] colour) {

		super(chart, colour, true);
	}

	/**
	 * Returns the center of rectangle r.
	 * 
	 * @param r
	 *            the rectangle
	 * @return a PointD with the center coordinates of the rectangle r
	 */
	public static PointD centerOf(Rectangle r) {
		// Converts the integer centre of r to a PointD.
		Point ctr = ChartCanvas.getCenter(r);
		int cx = ctr.x;
		int cy = ctr.y;
		return new PointD(cx, cy);
	}

	@Override
	public final void a(Painter painter, Rectangle rect) {

		// Measured once, so every shrink uses the width of the rectangle as passed in.
		double width = b(rect);
		double step;
		PointD center = new PointD();

		Painter gr = a(painter, this.c());
		if (sweepAngle < 360) {
			points.clear();
			center = centerOf(rect);
			points.add(center);
			// Half the width of the rectangle before any shrinking.
			ringRadii[0] = rect.getWidth() / 2.0;
			double angle = startAngle + sweepAngle;
			double step1 = 0.1;
			double sa = startAngle;
			// roundCaps widens this arc by 7.5 degrees on each side; the later rings widen by 7.0
			// and then 1.5.
			if (roundCaps) {
				angle += 7.5;
				sa -= 7.5;
			}
			// With a 90-degree sweep and round caps the arc covers 105 degrees, about 1051 sampled
			// points.
			for (double deg = sa; deg <= angle; deg += step1) {
				points.add(gr.projectXIndex(rect, deg, 0));
			}
			points.add(center);
			// Index 1 and size minus 2 are the first and last arc points, skipping the centre
			// added at both ends.
			innerCorners[0] = (PointD) points.get(1);
			innerCorners[1] = (PointD) points.get(points.size() - 2);
			PointD[] pts = new PointD[points.size()];
			points.toArray(pts);
			gr.drawSeries(pts);
		} else {
			gr.strokeBounds(rect);
		}

		gr = a(painter, this.d());
		step = (ringPercents[2 ]/ 100) * width;
		// A negative inflate shrinks the rectangle, which the caller also sees.
		rect.inflate(-ChartUtils.round(step), -ChartUtils.round(step));
		if (sweepAngle < 360) {
			points.clear();
			// Reuses the centre found for the first ring.
			points.add(center);
			double angle = startAngle + sweepAngle;
			double sa = startAngle;
			ringRadii[1] = rect.getWidth() / 2.0;
			if (roundCaps) {
				angle += 7.0;
				sa -= 7.0;
			}
			for (double deg = sa; deg <= angle; deg += 0.1) {
				points.add(gr.projectXIndex(rect, deg, 0));
			}
			points.add(center);
			middleCorners[0] = (PointD) points.get(1);
			middleCorners[1] = (PointD) points.get(points.size() - 2);
			// The middle ring's end points are also stored as entries 2 and 3 of innerCorners.
			innerCorners[2] = middleCorners[0];
			innerCorners[3] = middleCorners[1];
			PointD[] pts = new PointD[points.size()];
			points.toArray(pts);
			gr.drawSeries(pts);
		} else {
			gr.strokeBounds(rect);
		}

		gr = a(painter, this.e());
		step = (ringPercents[1] / 100) * width;
		rect.inflate(-ChartUtils.round(step), -ChartUtils.round(step));
		if (sweepAngle < 360) {
			points.clear();
			points.add(center);
			double angle = startAngle + sweepAngle;
			double sa = startAngle;
			ringRadii[2] = rect.getWidth() / 2.0;
			if (roundCaps) {
				angle += 1.5;
				sa -= 1.5;
			}
			for (double deg = sa; deg <= angle; deg += 0.1) {
				points.add(gr.projectXIndex(rect, deg, 0));
			}
			points.add(center);
			outerCorners[0] = (PointD) points.get(1);
			outerCorners[1] = (PointD) points.get(points.size() - 2);
			middleCorners[2] = outerCorners[0];
			middleCorners[3] = outerCorners[1];
			PointD[] pts = new PointD[points.size()];
			points.toArray(pts);
			gr.drawSeries(pts);
		} else {
			gr.strokeBounds(rect);
		}

		// This final shrink happens after the last drawing and only changes the caller's
		// rectangle.
		step = (ringPercents[0] / 100) * width;
		rect.inflate(-ChartUtils.round(step), -ChartUtils.round(step));
	}

}
