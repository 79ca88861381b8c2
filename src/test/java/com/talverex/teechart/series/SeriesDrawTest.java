package com.talverex.teechart.series;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.VisualElement;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;

import java.io.IOException;
import java.util.Arrays;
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

	private TChart chart = new TChart(RuntimeEnvironment.getApplication());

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
	public void polarPointSeriesDrawsALineThroughItsValues() throws IOException {
		PolarPointSeries series = add(new PolarPointSeries(), false);
		double[] values = { 4, 9, 2, 6, 8, 5 };
		for (double v : values)
			series.addValue(v, "");
		Bitmap b = export("polar-point");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Through each value inside the frame and halfway between the first two (6.5); no area
		// under it.
		for (int i = 1; i < values.length - 1; i++)
			assertTrue("point " + i, count(b, x.valueToPixelAuto(i), y.valueToPixelAuto(values[i]), 2, SeriesDrawTest::bluish) > 0);
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(6.5), 2, SeriesDrawTest::bluish) > 0);
		assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(3), 3, SeriesDrawTest::bluish));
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
	public void eachBubbleIsDrawnAtItsPointWithItsRadiusAndColour() throws IOException {
		BubbleSeries series = add(new BubbleSeries(), false);
		chart.getLegend().setVisible(false);
		// x, y, radius; the radius list (the third value list) takes its pending value on each add.
		double[][] bubbles = { { 1, 6, 1.5 }, { 3, 2, 1 }, { 5, 5, 2 } };
		ChartColor[] colours = { ChartColor.fromRgb(220, 30, 30), ChartColor.fromRgb(30, 160, 30),
				ChartColor.fromRgb(30, 30, 220) };
		ValueList radius = series.getFormats().getValueList(2);
		for (int i = 0; i < bubbles.length; i++) {
			radius.scale = bubbles[i][2];
			series.addXYColor(bubbles[i][0], bubbles[i][1], "", colours[i]);
		}
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Room on both sides, so that no bubble is cut by the frame.
		x.setRange(-2, 8);
		Bitmap b = export("bubble");
		for (int i = 0; i < bubbles.length; i++) {
			int cx = x.valueToPixelAuto(bubbles[i][0]), cy = y.valueToPixelAuto(bubbles[i][1]);
			// The radius in pixels, taken on the Y axis for both directions.
			int r = y.pixelsFromValue(bubbles[i][2]);
			String name = "bubble " + i + " at " + cx + "," + cy + " r " + r;
			IntPredicate colour = near(colours[i]);
			assertTrue(name + " centre", count(b, cx, cy, 2, colour) == 25);
			// Filled out to most of its radius in each direction.
			assertTrue(name + " right", count(b, cx + r * 3 / 4, cy, 1, colour) > 0);
			assertTrue(name + " up", count(b, cx, cy - r * 3 / 4, 1, colour) > 0);
			// Nothing of its colour beyond its radius.
			for (int dx = -r - 12; dx <= r + 12; dx++)
				for (int dy = -r - 12; dy <= r + 12; dy++)
					if (dx * dx + dy * dy > (r + 2) * (r + 2))
						assertEquals(name + " outside at " + dx + "," + dy, 0, count(b, cx + dx, cy + dy, 0, colour));
		}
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

	@Test
	public void boundedSeriesFillsTheAreaUnderItsLine() throws IOException {
		BoundedSeries series = add(new BoundedSeries(), false);
		chart.getLegend().setVisible(false);
		series.addValue(3, "");
		series.addValue(7, "");
		series.addValue(5, "");
		Bitmap b = export("bounded");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate fill = near(series.getColourAt(0));
		// Under the line (5 at x 0.5, 6 at x 1.5) down to the bottom of the axis the area is
		// filled, above it not.
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(4), 2, fill) == 25);
		assertTrue(count(b, x.valueToPixelAuto(1.5), y.valueToPixelAuto(3.5), 2, fill) == 25);
		assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(6), 3, fill));
		assertEquals(0, count(b, x.valueToPixelAuto(1.5), y.valueToPixelAuto(6.5), 3, fill));
	}

	// ---- bars

	@Test
	public void histogramFillsABarUpToEachValue() throws IOException {
		MultiBarSeries series = add(new MultiBarSeries(), false);
		series.addValue(1, "a");
		series.addValue(7, "b");
		series.addValue(5, "c");
		// From 0 by hand, so bar a (1) has a height too.
		series.getYAxis().setAutoMin(false);
		series.getYAxis().setMinimum(0);
		Bitmap b = export("histogram");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate fill = near(series.getMarkerColour());
		// The first and last bars are whole: the X axis keeps half a bar free at each end.
		for (int i = 0; i <= 2; i += 2)
			for (int side = -20; side <= 20; side += 40) {
				int px = x.valueToPixelAuto(i) + side;
				assertTrue("bar " + i + " at " + side, px >= 0 && fill.test(b.getPixel(px, y.valueToPixelAuto(0.5))));
			}
		assertEquals(0, y.getMinimum(), 0);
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
		assertEquals(WALL, b.getPixel(x.valueToPixelAuto(6.2), y.valueToPixelAuto(1.8)));
	}

	@Test
	public void sideBarsAndErrorBarsGetTheRangeAndRoomTheyAskFor() throws IOException {
		SideBarSeries bars = add(new SideBarSeries(), false);
		double[] values = { 4, 9, 2, 6, 8, 5 };
		for (int i = 0; i < 6; i++)
			bars.addValue(values[i], "Jan Feb Mar Apr May Jun".split(" ")[i]);
		Bitmap b = export("side-bars-room");
		Axis x = bars.getXAxis(), y = bars.getYAxis();
		IntPredicate fill = near(bars.getMarkerColour());
		// The first and last bars are whole: the vertical axis keeps half a bar free at each end.
		int px = x.valueToPixelAuto(3.5);
		assertTrue("Jan", fill.test(b.getPixel(px, y.valueToPixelAuto(0) + 15)));
		assertTrue("Jun", fill.test(b.getPixel(px, y.valueToPixelAuto(5) - 15)));

		// Error bars: the value axis spans the lows and highs, not only the closes.
		chart = new TChart(RuntimeEnvironment.getApplication());
		ErrorBarSeries3 errors = add(create(ErrorBarSeries3.class), false);
		for (int i = 0; i < 6; i++)
			errors.computeCandle(new com.talverex.teechart.DateValue(i), values[i], values[i] + 3, values[i] - 3, values[(i + 1) % 6]);
		b = export("error-bars-range");
		y = errors.getYAxis();
		assertTrue(y.getMinimum() <= -1 && y.getMaximum() >= 12);
		// The wick of Feb reaches its high, 12, inside the frame.
		Rectangle area = chart.getBaseChart().getClipRect();
		int wx = errors.getXAxis().valueToPixelAuto(1), wy = y.valueToPixelAuto(11.5);
		assertTrue(wy > area.top && count(b, wx, wy, 1, SeriesDrawTest::dark) > 0);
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

	@Test
	public void funnelsStandSideBySideInTheOrderOfTheSeries() throws IOException {
		FunnelSeries2 first = add(create(FunnelSeries2.class), false);
		FunnelSeries2 second = add(create(FunnelSeries2.class), false);
		chart.getLegend().setVisible(false);
		for (FunnelSeries2 funnel : new FunnelSeries2[] { first, second }) {
			funnel.addValue(6, "");
			funnel.addValue(3, "");
		}
		Bitmap b = export("funnel");
		assertEquals(0.0, first.getShadow(), 0);
		assertEquals(1.0, second.getShadow(), 0);
		Axis x = first.getXAxis(), y = first.getYAxis();
		// Each funnel's first band, in its own colour, centred on its own x; none halfway between.
		for (FunnelSeries2 funnel : new FunnelSeries2[] { first, second }) {
			IntPredicate fill = near(funnel.getColourAt(0));
			assertTrue(count(b, x.valueToPixelAuto(funnel.getShadow()), y.valueToPixelAuto(3), 3, fill) > 10);
			assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(3), 3, fill));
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

	@Test
	public void pieIn3DDrawsASliceAddedAfterItsFirstDraw() throws IOException {
		PieSeries series = add(new PieSeries(), true);
		series.addValue(1, "a");
		series.addValue(2, "b");
		export("pie3d-two");
		series.addValue(3, "c");
		// The new slice, a half of the pie, shows in its own colour.
		assertTrue(centroid(export("pie3d-three"), near(series.getColourAt(2)))[2] > 2000);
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
		// Colour each: the points' own colours instead of the palette's.
		series.a_(true);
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
	public void paletteSeriesColourTheirPointsByValue() throws IOException {
		for (Class<? extends ZValuesSeries> type : Arrays.asList(SurfaceSeries.class, TriangulatedSurface.class,
				fh.class, VectorSeries.class)) {
			TChart own = new TChart(RuntimeEnvironment.getApplication());
			ZValuesSeries series = create(type);
			own.a(series);
			own.getLegend().setVisible(false);
			for (int x = 0; x < 4; x++)
				for (int z = 0; z < 4; z++)
					series.addXYZ(x, x + z, z);
			Bitmap b = ChartPixels.export(own, "palette-" + type.getSimpleName());
			// The least value (0, the first point) and the greatest (6, the last) take opaque
			// colours of their own, and the chart shows the palette's blues.
			ChartColor least = series.getColourAt(0), greatest = series.getColourAt(15);
			assertTrue(type.getSimpleName(), Color.alpha(least.getArgb()) == 255 && Color.alpha(greatest.getArgb()) == 255);
			assertTrue(type.getSimpleName(), least.getArgb() != greatest.getArgb());
			assertTrue(type.getSimpleName(), centroid(b, SeriesDrawTest::bluish)[2] > 2000);
		}
	}

	@Test
	public void triangulatedSurfaceFillsItsTriangles() throws IOException {
		TriangulatedSurface series = add(create(TriangulatedSurface.class), true);
		// Colour each: the points' own colours instead of the palette's.
		series.a_(true);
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
	public void triangulatedSurfaceDropsARepeatedPointAndFillsItsTrianglesOnTheNextDraw() throws IOException {
		TriangulatedSurface series = add(create(TriangulatedSurface.class), true);
		grid(series);
		// A second point at x 2, z 2, with another height.
		series.addXYZ(2, 9, 2, "", cell(2, 2));
		export("triangulated-repeat");
		assertEquals(25, series.getDefaultClusterCount());
		// The heights moved down with their points: the last is still that of x 4, z 4.
		assertEquals(8, series.getYStyle().values[24], 0);
		assertTrue(centroid(export("triangulated-repeat-drawn"), SeriesDrawTest::bluish)[2] > 2000);
	}

	@Test
	public void towersRiseToEachValue() throws IOException {
		fh series = add(new fh(), false);
		// Colour each: the points' own colours instead of the palette's.
		series.a_(true);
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

	@Test
	public void labelledMarksDrawEachRowAsALine() throws IOException {
		LabelledMarkSeries series = add(create(LabelledMarkSeries.class), false);
		chart.getLegend().setVisible(false);
		for (int x = 0; x < 3; x++)
			for (int z = 0; z < 3; z++)
				series.addXYZ(x, x + z, z);
		Bitmap b = export("labelled-marks");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate dark = pixel -> Color.red(pixel) < 80 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
		// Each row z is a line through y = x + z, filled below in a palette colour by value.
		for (int z = 0; z < 3; z++)
			assertTrue("row " + z, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(0.5 + z), 1, dark) > 0);
		assertEquals(9, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(0.9), 1, pixel -> Color.blue(pixel) > Color.red(pixel) + 20));
		// The highlight pen drops a line from the point (1, 3) down to the bottom of the axis.
		assertTrue(count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(0.5), 1, dark) > 0);
		assertEquals(0, count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(3.5), 1, dark));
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

	@Test
	public void mapLoadsItsRegionAndDrawsEachShapeWhereItLies() throws IOException {
		MapSeries map = add(new MapSeries(), false);
		chart.getLegend().setVisible(false);

		// The default region, Europe: of the world file's shapes only the three that Europe.txt
		// names are kept, renumbered 0..2, each with its name.
		PolygonList shapes = map.k();
		assertEquals(3, shapes.size());
		String[] names = { "Europe West", "Europe Centre", "Europe East" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], map.getLegendItems().get(i));
			assertEquals(i, shapes.getSeries(i).getIndex());
		}
		// Europe West is the world file's first rectangle, (-10, 40) to (5, 55).
		assertEquals(-10, shapes.getSeries(0).getSeries().getXStyle().getMinimum(), 0);
		assertEquals(55, shapes.getSeries(0).getSeries().getYStyle().getMaximum(), 0);

		Bitmap b = export("map");
		Axis x = map.getXAxis(), y = map.getYAxis();
		IntPredicate outline = pixel -> Color.red(pixel) < 90 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
		// An outline runs along each rectangle's edges: left of West (x -10), the top of Centre
		// (y 55) and the right of East (x 40).
		assertTrue("West", count(b, x.valueToPixelAuto(-10), y.valueToPixelAuto(47), 2, outline) > 0);
		assertTrue("Centre", count(b, x.valueToPixelAuto(12), y.valueToPixelAuto(55), 2, outline) > 0);
		assertTrue("East", count(b, x.valueToPixelAuto(40), y.valueToPixelAuto(52), 2, outline) > 0);
		// Inside a region, away from every edge, no outline.
		assertEquals(0, count(b, x.valueToPixelAuto(-2), y.valueToPixelAuto(47), 3, outline));

		// The projection pass: a reversed projection element (right edge left of its left edge,
		// raw width -4) moves the next drawing of a shape 4 pixels up and to the left.
		VisualElement projection = new VisualElement(chart.getBaseChart());
		projection.setWidth(-4);
		assertTrue(projection.isReversed());
		PolygonShape west = shapes.getSeries(0);
		Point corner = west.buildPoints()[0];
		west.applyProjection(projection.getRawWidth(), projection.isReversed());
		Point moved = west.buildPoints()[0];
		assertEquals(corner.x - 4, moved.x);
		assertEquals(corner.y - 4, moved.y);
	}

	@Test
	public void labelledPointerFillsTheEllipseBetweenItsTwoPoints() throws IOException {
		LabelledPointer series = add(new LabelledPointer(), false);
		chart.getLegend().setVisible(false);
		// By default the two points are the corners of the box and the shape is the ellipse in it.
		series.indexOf(2, 3);
		series.indexOf(8, 9);
		Bitmap b = export("labelled-pointer");
		Axis x = series.getXAxis(), y = series.getYAxis();
		int left = x.valueToPixelAuto(2), right = x.valueToPixelAuto(8);
		int top = y.valueToPixelAuto(9), bottom = y.valueToPixelAuto(3);
		int cx = (left + right) / 2, cy = (top + bottom) / 2;
		IntPredicate fill = near(series.getMarkerColour());
		IntPredicate dark = pixel -> Color.red(pixel) < 110 && Color.green(pixel) < 110 && Color.blue(pixel) < 110;
		// Filled inside, an outline on each side, and the corners of the box left out.
		for (int[] p : new int[][] { { cx, cy }, { left + 8, cy }, { right - 8, cy }, { cx, top + 8 }, { cx, bottom - 8 } })
			assertTrue(p[0] + "," + p[1], fill.test(b.getPixel(p[0], p[1])));
		for (int[] p : new int[][] { { left, cy }, { right, cy }, { cx, top }, { cx, bottom } })
			assertTrue("outline " + p[0] + "," + p[1], count(b, p[0], p[1], 1, dark) > 0);
		for (int[] p : new int[][] { { left + 8, top + 8 }, { right - 8, top + 8 }, { left + 8, bottom - 8 }, { right - 8, bottom - 8 } })
			assertEquals(p[0] + "," + p[1], 0, count(b, p[0], p[1], 2, fill));
	}

	// ---- arrows and vectors

	/** Adds one arrow; the end values are taken from the end lists' pending value, as the sample data does. */
	private static void arrow(ArrowSeries series, double x0, double y0, double x1, double y1) {
		series.findValuesByName(LanguageText.getText("ValuesArrowEndX")).scale = x1;
		series.findValuesByName(LanguageText.getText("ValuesArrowEndY")).scale = y1;
		series.addXYColor(x0, y0, "", ChartColor.DEFAULT_RED);
	}

	@Test
	public void eachArrowRunsFromItsStartToItsEndWithTheHeadAtTheEnd() throws IOException {
		ArrowSeries series = add(new ArrowSeries(), false);
		chart.getLegend().setVisible(false);
		double[][] arrows = { { 0, 0, 3, 2 }, { 1, 8, 3, 5 }, { 2, 1, 2, 4 } };
		for (double[] a : arrows)
			arrow(series, a[0], a[1], a[2], a[3]);
		Bitmap b = export("arrow");
		Axis x = series.getXAxis(), y = series.getYAxis();
		for (double[] a : arrows) {
			int x0 = x.valueToPixelAuto(a[0]), y0 = y.valueToPixelAuto(a[1]);
			int x1 = x.valueToPixelAuto(a[2]), y1 = y.valueToPixelAuto(a[3]);
			String name = "arrow " + Arrays.toString(a);
			// The shaft: a quarter, half and three quarters of the way along.
			for (int q = 1; q <= 3; q++)
				assertTrue(name + " at " + q + "/4",
						count(b, x0 + (x1 - x0) * q / 4, y0 + (y1 - y0) * q / 4, 1, SeriesDrawTest::red) > 0);
			assertTrue(name + " tip", count(b, x1, y1, 1, SeriesDrawTest::red) > 0);
			// The head (4 long, 4 wide): its wings spread the red across the shaft just before
			// the tip, so more pixels are red there than around the middle of the shaft.
			double len = Math.hypot(x1 - x0, y1 - y0);
			int hx = (int) Math.round(x1 - (x1 - x0) * 3 / len), hy = (int) Math.round(y1 - (y1 - y0) * 3 / len);
			assertTrue(name + " head", count(b, hx, hy, 2, SeriesDrawTest::red)
					> count(b, (x0 + x1) / 2, (y0 + y1) / 2, 2, SeriesDrawTest::red));
		}
		// Nothing where no arrow runs: halfway between the first two arrows' starts.
		assertEquals(0, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(4), 3, SeriesDrawTest::red));
	}

	@Test
	public void vectorsRunFromEachPointToItsEnd() throws IOException {
		VectorSeries series = add(create(VectorSeries.class), false);
		// The end values are 0 here, so each vector runs from its point to (0, 0), which the
		// series' own extent keeps on the axes. Colour each, so their own colours show.
		series.a_(true);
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

	@Test
	public void linearGaugeWithItsLegendOnGetsTheChartArea() throws IOException {
		cw gauge = add(new cw(), false);
		gauge.formatValue2(60);
		// The legend has no rows for a gauge: the bar runs out to 60 over more than half the width.
		int[] run = fillRun(export("linear-gauge-legend"), pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 160 && Color.red(pixel) > 60);
		assertTrue("fill from " + run[0] + " to " + run[1], run[0] > 0 && run[1] - run[0] > 150);
	}

	@Test
	public void linearGaugeWithItsScaleHiddenStillFillsItsBar() throws IOException {
		cw gauge = add(new cw(), false);
		gauge.formatValue2(60);
		gauge.w().hide();
		assertTrue(fillRun(export("linear-gauge-no-scale"), pixel -> Color.blue(pixel) > 200 && Color.red(pixel) < 160 && Color.red(pixel) > 60)[0] > 0);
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
	public void radarSpreadsItsPointsEvenlyFromTheTop() throws IOException {
		PieSeries2 series = add(new PieSeries2(), false);
		chart.getLegend().setVisible(false);
		series.addValue(10, "a");
		series.addValue(2, "b");
		series.addValue(6, "c");
		series.addValue(2, "d");
		Bitmap b = export("radar-sides");
		// Four points, four sides: 90 degrees apart, starting at 12 o'clock and turning left.
		assertEquals(90.0, series.getXAxis().getIncrement(), 1e-9);
		IntPredicate fill = near(series.getColourAt(0));
		Point a = polar(series, 90, 1), c = polar(series, 270, 0.5);
		assertTrue("a at " + a.x + "," + a.y, count(b, a.x, a.y, 2, fill) > 8);
		assertTrue("c at " + c.x + "," + c.y, count(b, c.x, c.y, 2, fill) > 8);
		Point right = polar(series, 0, 0.8);
		assertEquals(0, count(b, right.x, right.y, 3, fill));
	}

	@Test
	public void compassPutsNorthAtTheTopAndWestOnTheLeft() throws IOException {
		CompassLabels series = add(new CompassLabels(), false);
		chart.getLegend().setVisible(false);
		// Bearings counterclockwise from north: 0 is N, 90 is W, 180 is S, 270 is E.
		series.indexOf(0, 10);
		series.indexOf(90, 2);
		series.indexOf(180, 6);
		series.indexOf(270, 2);
		Bitmap b = export("compass");
		IntPredicate fill = near(series.getColourAt(0));
		// Turned by 90 degrees: north (10, the rim) straight above the centre, south (6) halfway
		// down, and nothing out at 3 o'clock, where north would be unturned.
		Point north = polar(series, 90, 1), south = polar(series, 270, 0.5);
		assertTrue("north at " + north.x + "," + north.y, count(b, north.x, north.y, 2, fill) > 8);
		assertTrue("south at " + south.x + "," + south.y, count(b, south.x, south.y, 2, fill) > 8);
		Point east = polar(series, 0, 0.8);
		assertEquals(0, count(b, east.x, east.y, 3, fill));
		// The bearing labels are drawn round the rim, "N" above the top point.
		assertEquals("N", series.formatLabel(0, 0));
		assertTrue(count(b, north.x, north.y - 10, 6, pixel -> Color.red(pixel) < 100 && Color.blue(pixel) < 100) > 0);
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

	/** Grid pixels at the rim between two spokes (45 degrees) and none out to the corner. */
	private static void assertRimAndNoDiagonal(Bitmap b, CircularSeries2 series, String name) {
		Point rim = polar(series, 45, 1), corner = polar(series, -45, 1.3);
		assertTrue(name + " rim at " + rim.x + "," + rim.y, count(b, rim.x, rim.y, 1, SeriesDrawTest::dark) > 0);
		assertEquals(name + " diagonal", 0, count(b, corner.x, corner.y, 2, SeriesDrawTest::dark));
	}

	@Test
	public void polarRadarAndSmithDrawTheirOwnRoundGrid() throws IOException {
		chart.getLegend().setVisible(false);
		PolarSeries polar = add(new PolarSeries(), false);
		double[] values = { 4, 9, 2, 6, 8, 5 };
		for (int i = 0; i < 6; i++)
			polar.indexOf(60 * i, values[i]);
		Bitmap b = export("polar-grid");
		assertRimAndNoDiagonal(b, polar, "polar");
		// Rings cross the ray at 45 degrees, and the value labels go up the radius at 12 o'clock.
		int rings = 0;
		boolean on = false;
		for (int i = 30; i < 95; i++) {
			Point p = polar(polar, 45, i / 100.0);
			if (dark(b.getPixel(p.x, p.y)) && !on)
				rings++;
			on = dark(b.getPixel(p.x, p.y));
		}
		assertTrue("rings " + rings, rings >= 3);
		int cx = polar.getCenterX(), cy = polar.getCenterY();
		assertTrue("labels", count(b, cx + 8, cy - polar.getRadiusY() / 2, 4, SeriesDrawTest::dark) > 0);

		// The radar's grid is the same left and right of its upright radius: below its centre,
		// where its one spike (Feb) does not reach, no row of labels runs across.
		chart = new TChart(RuntimeEnvironment.getApplication());
		chart.getLegend().setVisible(false);
		PieSeries2 radar = add(new PieSeries2(), false);
		for (int i = 0; i < 6; i++)
			radar.addValue(i == 1 ? 9 : 2, "Jan Feb Mar Apr May Jun".split(" ")[i]);
		b = export("radar-grid");
		cx = radar.getCenterX();
		cy = radar.getCenterY();
		int text = 0;
		for (int x = cx - radar.getRadius(); x < cx - 4; x++)
			for (int y = cy + 3; y < cy + radar.getRadiusY() / 2 - 4; y++)
				if (dark(b.getPixel(x, y)) && count(b, 2 * cx - x, y, 1, SeriesDrawTest::dark) == 0)
					text++;
		assertEquals("labels across the radar", 0, text);

		// The Smith chart's unit circle.
		chart = new TChart(RuntimeEnvironment.getApplication());
		chart.getLegend().setVisible(false);
		SmithSeries smith = add(new SmithSeries(), false);
		smith.indexOf(1, 1);
		assertRimAndNoDiagonal(export("smith-grid"), smith, "smith");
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

	// ---- error bars, high-low ranges, Gantt

	@Test
	public void errorBarsDrawARedBoxForAFallAndAWhiteOneForARise() throws IOException {
		ErrorBarSeries3 series = add(create(ErrorBarSeries3.class), false);
		chart.getLegend().setVisible(false);
		// x, open, high, low, close; the first and last only stretch the axes.
		double[][] points = { { 1, 1, 1, 0, 0 }, { 2, 8, 9, 2, 4 }, { 3, 3, 9, 1, 7 }, { 4, 10, 10, 10, 10 } };
		for (double[] p : points)
			series.computeCandle(new com.talverex.teechart.DateValue(p[0]), p[1], p[2], p[3], p[4]);
		Bitmap b = export("error-bars");
		Axis x = series.getXAxis(), y = series.getYAxis();
		int x2 = x.valueToPixelAuto(2), x3 = x.valueToPixelAuto(3);
		IntPredicate red = pixel -> Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
		// Open 8 over close 4: red between them; open 3 under close 7: white between them; above
		// the opens and closes neither.
		assertTrue(count(b, x2, y.valueToPixelAuto(6), 1, red) > 4);
		assertTrue(count(b, x3, y.valueToPixelAuto(5), 1, SeriesDrawTest::white) > 4);
		assertEquals(0, count(b, x2, y.valueToPixelAuto(9.5), 2, red));
		assertEquals(0, count(b, x3, y.valueToPixelAuto(9.5), 2, SeriesDrawTest::white));
	}

	@Test
	public void rangeDrawsTheBandBetweenItsHighAndLowValues() throws IOException {
		RangeSeries series = add(new RangeSeries(), false);
		chart.getLegend().setVisible(false);
		// Highs 10, 4, 10, 8 and lows 6, 0, 6, 2: each point takes its low from the low list's
		// pending value as it is added. The left axis spans the lows too, 0 to 10.
		ValueList low = series.findValuesByName(LanguageText.getText("ValuesLow"));
		double[] highs = { 10, 4, 10, 8 }, lows = { 6, 0, 6, 2 };
		for (int i = 0; i < highs.length; i++) {
			low.scale = lows[i];
			series.indexOf(i, highs[i]);
		}
		Bitmap b = export("range");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Points 1 and 2 each join their high and low by a line in the series' blue, and it goes
		// no further.
		assertTrue(count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(2), 1, SeriesDrawTest::bluish) > 0);
		assertTrue(count(b, x.valueToPixelAuto(2), y.valueToPixelAuto(8), 1, SeriesDrawTest::bluish) > 0);
		assertEquals(0, count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(6), 3, SeriesDrawTest::bluish));
		assertEquals(0, count(b, x.valueToPixelAuto(2), y.valueToPixelAuto(4), 3, SeriesDrawTest::bluish));
		// Halfway between points 0 and 1 the band runs from 3 to 7: black edges along the highs
		// and along the lows, and nothing above, below or inside it.
		int mid = x.valueToPixelAuto(0.5);
		assertTrue("high edge", count(b, mid, y.valueToPixelAuto(7), 2, SeriesDrawTest::dark) > 0);
		assertTrue("low edge", count(b, mid, y.valueToPixelAuto(3), 2, SeriesDrawTest::dark) > 0);
		for (double outside : new double[] { 9, 5, 1 })
			assertEquals("at " + outside, 0, count(b, mid, y.valueToPixelAuto(outside), 3, SeriesDrawTest::dark));
	}

	/** Gantt bars as start, end and row: 1 to 4 on row 0, 3 to 7 on row 1, 6 to 9 on row 2. */
	public static final double[][] BARS = { { 1, 4, 0 }, { 3, 7, 1 }, { 6, 9, 2 } };
	private static final int[] BAR_COLOURS = { Color.rgb(220, 30, 30), Color.rgb(30, 160, 30), Color.rgb(30, 30, 220) };

	/** Gives a Gantt series already in a chart the BARS, each in its own colour (ToolTest uses it too). */
	public static GanttSeries bars(GanttSeries gantt) {
		// No links between the tasks: the connecting lines stay out of the pixels counted.
		gantt.getLinePen().setVisible(false);
		for (int i = 0; i < BARS.length; i++) {
			// The end of the next bar added is taken from the end list's scale.
			gantt.getEndValues().scale = BARS[i][1];
			gantt.addXYColor(BARS[i][0], BARS[i][2], "", ChartColor.fromRgb(Color.red(BAR_COLOURS[i]), Color.green(BAR_COLOURS[i]), Color.blue(BAR_COLOURS[i])));
		}
		// A row of room above and below, so the bars of rows 0 and 2 are drawn whole.
		gantt.getYAxis().setRange(-1, 3);
		return gantt;
	}

	/** Pixels of the bar's colour within 2 pixels of (value, its row). */
	public static int barAt(Bitmap b, GanttSeries gantt, int bar, double value) {
		return count(b, gantt.getXAxis().valueToPixelAuto(value), gantt.getYAxis().valueToPixelAuto(BARS[bar][2]), 2, near(BAR_COLOURS[bar], 12));
	}

	@Test
	public void ganttSeriesDrawsEachBarFromItsStartToItsEndOnItsRow() throws IOException {
		GanttSeries gantt = bars(add(new GanttSeries(), false));
		Bitmap b = export("gantt");
		for (int i = 0; i < BARS.length; i++) {
			double start = BARS[i][0], end = BARS[i][1];
			// Filled in its own colour inside, from a quarter to three quarters of its length...
			assertTrue("bar " + i, barAt(b, gantt, i, start + (end - start) / 4) > 20);
			assertTrue("bar " + i, barAt(b, gantt, i, (start + end) / 2) > 20);
			assertTrue("bar " + i, barAt(b, gantt, i, end - (end - start) / 4) > 20);
			// ...and not one unit before its start or after its end.
			assertEquals("bar " + i, 0, barAt(b, gantt, i, start - 1));
			assertEquals("bar " + i, 0, barAt(b, gantt, i, end + 1));
		}
	}
}
