package com.talverex.teechart.series;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Point;

import java.io.IOException;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * Each series family of the library, added to a TChart with a few values, draws them where they
 * belong in the chart's export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeriesDrawTest {

	private static final int WALL = Color.rgb(192, 192, 192);

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	/** Adds the series to a flat (2-D) or 3-D chart. */
	private <S extends SeriesBase> S add(S series, boolean threeD) {
		chart.getBaseChart().getFormat().setShowAxes(threeD);
		chart.a(series);
		return series;
	}

	/** Builds a series whose constructor is not public, as the chart's gallery does. */
	private static <S extends SeriesBase> S create(Class<S> type) {
		try {
			java.lang.reflect.Constructor<S> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The 400x300 export, also kept as target/series-NAME.png to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "series-" + name);
	}

	/** The colour, each channel within tolerance. */
	private static IntPredicate near(int rgb, int tolerance) {
		return pixel -> Math.abs(Color.red(pixel) - Color.red(rgb)) <= tolerance
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) <= tolerance
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) <= tolerance;
	}

	private static IntPredicate near(ChartColor color) {
		return near(color.getArgb(), 12);
	}

	private static boolean white(int pixel) {
		return Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240;
	}

	private static boolean red(int pixel) {
		return Color.red(pixel) > 150 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
	}

	private static boolean bluish(int pixel) {
		return Color.blue(pixel) > Color.red(pixel) + 30;
	}

	/** Mean x and y of the pixels that pass the test, and their number: {x, y, n}. */
	private static int[] centroid(Bitmap b, IntPredicate test) {
		long sx = 0, sy = 0;
		int n = 0;
		for (int i = 0; i < b.getWidth(); i++)
			for (int j = 0; j < b.getHeight(); j++)
				if (test.test(b.getPixel(i, j))) {
					sx += i;
					sy += j;
					n++;
				}
		return n == 0 ? new int[] { -1, -1, 0 } : new int[] { (int) (sx / n), (int) (sy / n), n };
	}

	/** A 5 x 5 grid over x and z, y = x + z, each point with its own colour (200, 40x, 40z). */
	private static void grid(ZValuesSeries series) {
		for (int x = 0; x < 5; x++)
			for (int z = 0; z < 5; z++)
				series.addXYZ(x, x + z, z, "", cell(x, z));
	}

	private static ChartColor cell(int x, int z) {
		return ChartColor.fromRgb(200, 40 * x, 40 * z);
	}

	// ---- line and points

	@Test
	public void lineSeriesDrawsEachValueAtItsAxisPixels() throws IOException {
		ShapeSeries series = add(new ShapeSeries(), false);
		double[] values = { 3, 7, 5 };
		for (double v : values)
			series.addValue(v, "");
		Bitmap b = export("line");
		IntPredicate colour = near(series.getMarkerColour());
		for (int i = 0; i < values.length; i++)
			assertTrue("point " + i, count(b, series.getXAxis().valueToPixelAuto(i),
					series.getYAxis().valueToPixelAuto(values[i]), 2, colour) > 2);
		// The line between the first two points.
		int mx = (series.getXAxis().valueToPixelAuto(0) + series.getXAxis().valueToPixelAuto(1)) / 2;
		int my = series.getYAxis().valueToPixelAuto(5);
		assertTrue(count(b, mx, my, 2, colour) > 0);
	}

	@Test
	public void bezierCurvePassesThroughEveryOtherPointAndBendsTowardsTheOthers() throws IOException {
		BezierSeries series = add(new BezierSeries(), false);
		double[] values = { 2, 8, 4, 8, 2 };
		for (double v : values)
			series.addValue(v, "");
		Bitmap b = export("bezier");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate colour = near(series.getMarkerColour());
		// Quadratic pieces from point 0 to 2 and from 2 to 4, pulled by points 1 and 3: halfway
		// along the first the curve is at (1, 0.25 * 2 + 0.5 * 8 + 0.25 * 4 = 5.5), a quarter
		// along at (0.5, 4.375).
		assertTrue(count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(5.5), 2, SeriesDrawTest::bluish) > 0);
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(4.375), 2, SeriesDrawTest::bluish) > 0);
		assertTrue(count(b, x.valueToPixelAuto(3), y.valueToPixelAuto(5.5), 2, SeriesDrawTest::bluish) > 0);
		// Not along the straight line to point 1, and each point has its marker.
		assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(5), 2, SeriesDrawTest::bluish));
		for (int i = 0; i < values.length; i++)
			assertTrue("marker " + i, count(b, x.valueToPixelAuto(i), y.valueToPixelAuto(values[i]), 2, colour) > 2);
	}

	@Test
	public void pointSeriesDrawsMarkersAndNoLine() throws IOException {
		FillSeries series = add(new FillSeries(), false);
		double[] values = { 3, 7, 5 };
		for (double v : values)
			series.addValue(v, "");
		Bitmap b = export("points");
		Axis x = series.getXAxis(), y = series.getYAxis();
		for (int i = 0; i < values.length; i++)
			assertTrue("marker " + i, count(b, x.valueToPixelAuto(i), y.valueToPixelAuto(values[i]), 3, SeriesDrawTest::white) > 4);
		// Nothing joins the points.
		assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(5), 3, SeriesDrawTest::white));
	}

	@Test
	public void pointsWithAxisLinesJoinEachPointToBothAxes() throws IOException {
		cv series = add(new cv(), false);
		series.addValue(2, "");
		series.addValue(5, "");
		series.addValue(8, "");
		Bitmap b = export("axis-lines");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Red lines from the left axis to the point (1, 5) and from it down to the bottom axis.
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(5), 1, SeriesDrawTest::red) > 0);
		assertTrue(count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(3.5), 1, SeriesDrawTest::red) > 0);
		// None right of it and under the next point's line.
		assertEquals(0, count(b, x.valueToPixelAuto(1.5), y.valueToPixelAuto(3.5), 3, SeriesDrawTest::red));
	}

	// ---- bars

	@Test
	public void histogramFillsABarUpToEachValue() throws IOException {
		MultiBarSeries series = add(new MultiBarSeries(), false);
		series.addValue(1, "a");
		series.addValue(7, "b");
		series.addValue(5, "c");
		Bitmap b = export("histogram");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate fill = near(series.getMarkerColour());
		assertTrue("bar b", fill.test(b.getPixel(x.valueToPixelAuto(1), y.valueToPixelAuto(6))));
		assertTrue("bar c", fill.test(b.getPixel(x.valueToPixelAuto(2) - 5, y.valueToPixelAuto(4))));
		// Above bar c the wall shows.
		assertEquals(WALL, b.getPixel(x.valueToPixelAuto(2) - 5, y.valueToPixelAuto(6.3)));
	}

	@Test
	public void horizontalHistogramFillsABarAcrossToEachValue() throws IOException {
		SideBarSeries series = add(new SideBarSeries(), false);
		series.addValue(3, "a");
		series.addValue(7, "b");
		series.addValue(5, "c");
		Bitmap b = export("horizontal-histogram");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate fill = near(series.getMarkerColour());
		// Bar b reaches 7, bar c only 5.
		assertTrue("bar b", fill.test(b.getPixel(x.valueToPixelAuto(6.5), y.valueToPixelAuto(1))));
		assertTrue("bar c", fill.test(b.getPixel(x.valueToPixelAuto(4), y.valueToPixelAuto(1.8))));
		assertEquals(WALL, b.getPixel(x.valueToPixelAuto(6), y.valueToPixelAuto(1.8)));
	}

	@Test
	public void barBaseShowsAMarkOverEachValue() throws IOException {
		BarSeries2 series = add(new BarSeries2(), false);
		series.addValue(2, "");
		series.addValue(8, "");
		series.addValue(5, "");
		chart.getLegend().setVisible(false);
		Bitmap b = export("bar-base");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate mark = near(series.getAxes().getPen().getColor());
		// The bar base turns its marks on: each mark box sits on its point, its fill just above
		// the point and none below it.
		double[] values = { 2, 8, 5 };
		for (int i = 0; i < values.length; i++) {
			int px = x.valueToPixelAuto(i), py = y.valueToPixelAuto(values[i]);
			assertTrue("mark " + i, count(b, px, py - 6, 2, mark) > 4);
			assertEquals("under " + i, 0, count(b, px, py + 8, 2, mark));
		}
	}

	// ---- pie

	@Test
	public void pieFillsEachSliceWithItsColourAroundTheCentre() throws IOException {
		PieSeries series = add(new PieSeries(), false);
		series.addValue(1, "a");
		series.addValue(1, "b");
		series.addValue(2, "c");
		chart.getLegend().setVisible(false);
		Bitmap b = export("pie");
		// Each slice has its own colour, which shows halfway out along its middle angle; slice c,
		// half the pie, spans from 180 to 360 degrees after a and b.
		assertTrue(series.getColourAt(0).getArgb() != series.getColourAt(1).getArgb());
		assertTrue(series.getColourAt(1).getArgb() != series.getColourAt(2).getArgb());
		for (int i = 0; i < 3; i++) {
			Point p = series.pointAt(series.slices[i].midAngle, series.getRadius() / 2.0, series.getRadiusY() / 2.0);
			assertTrue("slice " + i, near(series.getColourAt(i)).test(b.getPixel(p.x, p.y)));
		}
		assertEquals(Math.PI, series.slices[2].endAngle - series.slices[2].startAngle, 1e-9);
		// Beyond the rim, left of the centre, no slice colour.
		assertTrue(count(b, series.getCenterX() - series.getRadius() - 6, series.getCenterY(), 2, near(series.getColourAt(0))) == 0);
	}

	// ---- gauges

	/** The hand's colour halfway out along the angle of value, not along the angle of other. */
	private void assertHandPointsAt(DialGauge gauge, double value, double other, String name) throws IOException {
		gauge.setValue(value);
		Bitmap b = export(name);
		IntPredicate hand = near(gauge.getPalette()[6]);
		double radius = gauge.getRadiusX() * 0.45;
		double angle = Math.toRadians(gauge.valueToAngle(value));
		int hx = gauge.getCenterX() - (int) Math.round(Math.cos(angle) * radius);
		int hy = gauge.getCenterY() - (int) Math.round(Math.sin(angle) * radius);
		assertTrue("hand at " + hx + "," + hy, count(b, hx, hy, 1, hand) > 0);
		angle = Math.toRadians(gauge.valueToAngle(other));
		int ox = gauge.getCenterX() - (int) Math.round(Math.cos(angle) * radius);
		int oy = gauge.getCenterY() - (int) Math.round(Math.sin(angle) * radius);
		assertEquals(0, count(b, ox, oy, 2, hand));
	}

	@Test
	public void dialGaugeHandPointsAtItsValue() throws IOException {
		assertHandPointsAt(add(new DialGauge(), false), 75, 25, "dial");
	}

	@Test
	public void darkDialGaugeHandPointsAtItsValue() throws IOException {
		assertHandPointsAt(add(new cp(), false), 30, 70, "dark-dial");
	}

	// ---- surface, towers, contour

	@Test
	public void surfaceFillsEachCellWithTheColourOfItsPoints() throws IOException {
		SurfaceSeries series = add(new SurfaceSeries(), true);
		grid(series);
		chart.getLegend().setVisible(false);
		Bitmap b = export("surface");
		// Every one of the 16 cells is filled with a colour of its corners, and cells further
		// along x lie further right.
		int cells = 0;
		int lastX = -1;
		for (int x = 0; x < 5; x++) {
			int[] column = { 0, 0, 0 };
			for (int z = 0; z < 5; z++) {
				int[] c = centroid(b, near(cell(x, z).getArgb(), 3));
				if (c[2] > 40) {
					cells++;
					column[0] += c[0];
					column[2]++;
				}
			}
			if (column[2] > 0) {
				assertTrue("column " + x, column[0] / column[2] > lastX);
				lastX = column[0] / column[2];
			}
		}
		assertEquals(16, cells);
	}

	@Test
	public void triangulatedSurfaceFillsItsTriangles() throws IOException {
		TriangulatedSurface series = add(create(TriangulatedSurface.class), true);
		grid(series);
		chart.getLegend().setVisible(false);
		Bitmap b = export("triangulated");
		// Each triangle takes the colour of one of its corners: the triangles of each x lie
		// further right than those of the x before.
		int lastX = -1;
		for (int x = 0; x < 4; x++) {
			final int column = x;
			int[] c = centroid(b, pixel -> {
				for (int z = 0; z < 5; z++)
					if (near(cell(column, z).getArgb(), 3).test(pixel))
						return true;
				return false;
			});
			assertTrue("triangles of x = " + x, c[2] > 100);
			assertTrue("x = " + x + " right of x - 1", c[0] > lastX);
			lastX = c[0];
		}
	}

	@Test
	public void towersRiseToEachValue() throws IOException {
		fh series = add(new fh(), false);
		grid(series);
		chart.getLegend().setVisible(false);
		Bitmap b = export("towers");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Flat, the front towers (small z) cover the back ones: just under x + z the tower of z shows.
		for (int z = 1; z < 5; z++)
			assertTrue("tower 2," + z, near(cell(2, z).getArgb(), 3).test(b.getPixel(x.valueToPixelAuto(2.25), y.valueToPixelAuto(2 + z - 0.25))));
		// Above the highest tower of x = 2 the wall shows.
		assertEquals(WALL, b.getPixel(x.valueToPixelAuto(2.25), y.valueToPixelAuto(6.75)));
	}

	@Test
	public void contourDrawsItsLevelLines() throws IOException {
		ShadedSeries series = add(create(ShadedSeries.class), false);
		grid(series);
		chart.getLegend().setVisible(false);
		Bitmap b = export("contour");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Ten levels from the least y (0) to the greatest (8); x + z = level on each line.
		double level = 8.0 * 6 / 9;
		int onLine = 0, between = 0;
		for (double px : new double[] { 1.7, 2.2, 2.7, 3.2 }) {
			if (count(b, x.valueToPixelAuto(px), y.valueToPixelAuto(level - px), 2, SeriesDrawTest::bluish) > 0)
				onLine++;
			if (count(b, x.valueToPixelAuto(px), y.valueToPixelAuto(level + 0.44 - px), 1, SeriesDrawTest::bluish) > 0)
				between++;
		}
		assertTrue("on the level line: " + onLine, onLine >= 3);
		assertTrue("between two lines: " + between, between <= 1);
	}

	// ---- shapes

	/** A filled square of side 10 from (x, y), added to the series as a shape file record would be. */
	private static void square(ShapeSeries2 series, double x, double y) {
		PolygonShape shape = new PolygonShape(series.k(), series.getChart());
		for (double[] p : new double[][] { { x, y }, { x, y + 10 }, { x + 10, y + 10 }, { x + 10, y }, { x, y } })
			shape.findPoint(p[0], p[1]);
		series.k().addSeries(shape);
	}

	@Test
	public void shapesSitOnAxesFittedAroundThem() throws IOException {
		ShapeSeries2 series = add(new ShapeSeries2(), false);
		square(series, 100, 50);
		square(series, 130, 80);
		chart.getLegend().setVisible(false);
		Bitmap b = export("shapes");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// The axes run round the shapes' own points (100..140, 50..90), not the series' points.
		assertEquals(100, x.getMinimum(), 10);
		assertEquals(140, x.getMaximum(), 10);
		assertEquals(50, y.getMinimum(), 10);
		assertEquals(90, y.getMaximum(), 10);
		// Each square's outline runs along its own values; between them no outline.
		for (double[] p : new double[][] { { 107, 60 }, { 110, 55 }, { 130, 85 }, { 137, 80 } })
			assertTrue("edge at " + p[0] + "," + p[1], count(b, x.valueToPixelAuto(p[0]), y.valueToPixelAuto(p[1]), 2, SeriesDrawTest::dark) > 0);
		// Off the grid lines (every 5 across, every 2 up): nothing dark.
		assertEquals(0, count(b, x.valueToPixelAuto(122.5), y.valueToPixelAuto(71), 3, SeriesDrawTest::dark));
		assertEquals(0, count(b, x.valueToPixelAuto(107.5), y.valueToPixelAuto(55), 3, SeriesDrawTest::dark));
	}

	// ---- arrows and vectors

	@Test
	public void vectorsRunFromEachPointToItsEnd() throws IOException {
		VectorSeries series = add(create(VectorSeries.class), false);
		// The end values are 0 here, so each vector runs from its point to (0, 0), which the
		// series' own extent keeps on the axes.
		series.addXYZ(4, 2, 0, "", ChartColor.fromRgb(200, 0, 0));
		series.addXYZ(1, 6, 0, "", ChartColor.fromRgb(0, 150, 0));
		chart.getLegend().setVisible(false);
		Bitmap b = export("vectors");
		Axis x = series.getXAxis(), y = series.getYAxis();
		assertTrue(count(b, x.valueToPixelAuto(2), y.valueToPixelAuto(1), 1, near(Color.rgb(200, 0, 0), 40)) > 0);
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(3), 1, near(Color.rgb(0, 150, 0), 40)) > 0);
		// Nothing across the middle between them.
		assertEquals(0, count(b, x.valueToPixelAuto(2), y.valueToPixelAuto(4), 3, near(Color.rgb(200, 0, 0), 40)));
	}

	/** First and last x of the fill colour along the row through the middle of the chart. */
	private static int[] fillRun(Bitmap b, IntPredicate fill) {
		int first = -1, last = -1;
		for (int y = 0; y < b.getHeight() && first < 0; y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (fill.test(b.getPixel(x, y))) {
					if (first < 0)
						first = x;
					last = x;
				}
		return new int[] { first, last };
	}

	@Test
	public void linearGaugeFillsItsBarUpToItsValue() throws IOException {
		cw gauge = add(new cw(), false);
		chart.getLegend().setVisible(false);
		IntPredicate fill = pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 160 && Color.red(pixel) > 60;
		gauge.formatValue2(60);
		int[] sixty = fillRun(export("linear-gauge-60"), fill);
		gauge.formatValue2(30);
		int[] thirty = fillRun(export("linear-gauge-30"), fill);
		// Both fills start at the scale's 0; the fill of 60 is twice as long as that of 30.
		assertTrue("a fill", sixty[0] > 0 && thirty[0] > 0);
		assertEquals(sixty[0], thirty[0], 1);
		assertEquals(2.0, (sixty[1] - sixty[0] + 1.0) / (thirty[1] - thirty[0] + 1.0), 0.1);
	}

	// ---- polar, radar, Smith, box

	/** The pixel of a polar point: its value's share of the y range out from the centre, at its angle. */
	private static Point polar(CircularSeries2 series, double degrees, double share) {
		double a = Math.toRadians(degrees);
		return new Point(series.getCenterX() + (int) Math.round(Math.cos(a) * share * series.getRadius()),
				series.getCenterY() - (int) Math.round(Math.sin(a) * share * series.getRadiusY()));
	}

	@Test
	public void polarSeriesDrawsEachPointAtItsAngleAndRadius() throws IOException {
		PolarSeries series = add(new PolarSeries(), false);
		series.indexOf(0, 2);
		series.indexOf(90, 10);
		series.indexOf(180, 6);
		series.indexOf(270, 10);
		chart.getLegend().setVisible(false);
		Bitmap b = export("polar");
		IntPredicate fill = near(series.getColourAt(0));
		// The least value (2) sits at the centre, the greatest (10) on the rim, 6 halfway out.
		double[] angles = { 0, 90, 180, 270 }, shares = { 0, 1, 0.5, 1 };
		for (int i = 0; i < 4; i++) {
			Point p = polar(series, angles[i], shares[i]);
			assertTrue("point " + i + " at " + p.x + "," + p.y, count(b, p.x, p.y, 2, fill) > 8);
		}
		// The shape they close is filled: left of the centre up to the point at 180 degrees, and
		// nothing right of the centre or beyond that point.
		int cx = series.getCenterX(), cy = series.getCenterY(), r = series.getRadius();
		assertTrue(fill.test(b.getPixel(cx - r / 4, cy)));
		assertTrue(fill.test(b.getPixel(cx - r / 4, cy - series.getRadiusY() / 4)));
		assertEquals(0, count(b, cx + r / 4, cy, 3, fill));
		assertEquals(0, count(b, cx - 3 * r / 4, cy, 3, fill));
		// Above the top point, beyond the rim, no fill.
		assertEquals(0, count(b, cx, cy - series.getRadiusY() - 8, 2, fill));
	}

	@Test
	public void radarSeriesSpreadsItsSampleValuesEvenlyRoundTheCircle() throws IOException {
		CircularSeries series = add(new CircularSeries(), false);
		series.x(5);
		chart.getLegend().setVisible(false);
		Bitmap b = export("radar");
		ValueList angles = series.getXStyle(), values = series.getYStyle();
		assertEquals(5, series.getValueCount());
		double min = values.getMinimum(), max = values.getMaximum();
		for (int i = 0; i < 5; i++) {
			// Five points, 72 degrees apart, each out from the centre by its share of the range.
			assertEquals(72.0 * (i + 1), angles.values[i], 1e-9);
			Point p = polar(series, angles.values[i], (values.values[i] - min) / (max - min));
			assertTrue("point " + i + " at " + p.x + "," + p.y, count(b, p.x, p.y, 2, near(series.getColourAt(i))) > 8);
		}
	}

	@Test
	public void smithSeriesDrawsEachPointOnTheImpedanceCircle() throws IOException {
		SmithSeries series = add(new SmithSeries(), false);
		// Resistance and reactance: 0 + 1i lands on the top of the circle, 1 + 0i on its centre,
		// 1 + 1i at (z - 1) / (z + 1) = (0.2, 0.4) of the radii.
		series.indexOf(0, 1);
		series.indexOf(1, 0);
		series.indexOf(1, 1);
		chart.getLegend().setVisible(false);
		Bitmap b = export("smith");
		int cx = series.getCenterX(), cy = series.getCenterY();
		int rx = series.getRadius(), ry = series.getRadiusY();
		IntPredicate marker = near(series.getColourAt(0));
		int[][] points = { { cx, cy - ry }, { cx, cy }, { cx + (int) Math.round(0.2 * rx), cy - (int) Math.round(0.4 * ry) } };
		for (int i = 0; i < 3; i++)
			assertTrue("point " + i, count(b, points[i][0], points[i][1], 2, marker) > 8);
		// A line joins the first two; no point below the centre line, where -1i would be.
		assertTrue(count(b, cx, cy - ry / 2, 1, SeriesDrawTest::bluish) > 0);
		assertEquals(0, count(b, points[2][0], cy + (int) Math.round(0.4 * ry), 3, marker));
	}

	/** Black or the grey of a dotted line. */
	private static boolean dark(int pixel) {
		return Color.red(pixel) < 140 && Color.green(pixel) < 140 && Color.blue(pixel) < 140;
	}

	/** Nine samples: quartiles 2.5 and 7.5, median 5, whiskers 1 and 8, and 20 an outlier. */
	private static final double[] SAMPLES = { 1, 2, 3, 4, 5, 6, 7, 8, 20 };

	@Test
	public void boxSeriesDrawsItsQuartileBoxWhiskersAndOutlier() throws IOException {
		RangeLimitSeries series = add(new RangeLimitSeries(), false);
		for (double v : SAMPLES)
			series.getIndexByValue(v);
		series.position = 4;
		series.getMedianMarks().setVisible(true);
		chart.getLegend().setVisible(false);
		Bitmap b = export("box");
		Axis x = series.getXAxis(), y = series.getYAxis();
		int px = x.valueToPixelAuto(4);
		// The white box spans the quartiles, with the median's dark line across it.
		for (double v : new double[] { 2.7, 4, 6, 7.3 })
			assertTrue("box at " + v, white(b.getPixel(px + 5, y.valueToPixelAuto(v))));
		assertTrue(count(b, px + 5, y.valueToPixelAuto(5), 4, SeriesDrawTest::dark) > 0);
		assertTrue(white(b.getPixel(px + 5, y.valueToPixelAuto(5.5))));
		assertEquals(0, count(b, px + 5, y.valueToPixelAuto(2.2), 1, SeriesDrawTest::white));
		assertEquals(0, count(b, px + 5, y.valueToPixelAuto(7.8), 1, SeriesDrawTest::white));
		// A whisker up to 8 with its cap, none beyond; the outlier 20 has its mark.
		assertTrue(dark(b.getPixel(px, y.valueToPixelAuto(7.8))));
		assertTrue(count(b, px + 6, y.valueToPixelAuto(8), 1, SeriesDrawTest::dark) > 0);
		assertEquals(0, count(b, px, y.valueToPixelAuto(10), 3, SeriesDrawTest::dark));
		assertTrue(count(b, px, y.valueToPixelAuto(20), 3, SeriesDrawTest::white) > 4);
	}

	@Test
	public void horizontalBoxSeriesLaysItsBoxAlongTheBottomAxis() throws IOException {
		FlatSeries series = add(new FlatSeries(), false);
		for (double v : SAMPLES)
			series.getIndexByValue(v);
		series.position = 4;
		series.getMedianMarks().setVisible(true);
		chart.getLegend().setVisible(false);
		Bitmap b = export("horizontal-box");
		Axis x = series.getXAxis(), y = series.getYAxis();
		int py = y.valueToPixelAuto(4);
		for (double v : new double[] { 2.7, 4, 6, 7.3 })
			assertTrue("box at " + v, white(b.getPixel(x.valueToPixelAuto(v), py - 5)));
		assertTrue(count(b, x.valueToPixelAuto(5), py - 5, 4, SeriesDrawTest::dark) > 0);
		assertEquals(0, count(b, x.valueToPixelAuto(2.2), py - 5, 1, SeriesDrawTest::white));
		assertEquals(0, count(b, x.valueToPixelAuto(7.8), py - 5, 1, SeriesDrawTest::white));
		assertTrue(dark(b.getPixel(x.valueToPixelAuto(7.8), py)));
		assertEquals(0, count(b, x.valueToPixelAuto(12), py, 3, SeriesDrawTest::dark));
		assertTrue(count(b, x.valueToPixelAuto(20), py, 3, SeriesDrawTest::white) > 4);
	}
}
