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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The series families brought into the build last (compass, radar, bounded area, funnel), each
 * added to a TChart with a few values, draw them where they belong in the chart's export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreSeriesTest {

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	/** Adds the series to a flat (2-D) chart without a legend. */
	private <S extends SeriesBase> S add(S series) {
		chart.getBaseChart().getFormat().setShowAxes(false);
		chart.a(series);
		chart.getLegend().setVisible(false);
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

	/** The 400x300 export, also kept as target/more-NAME.png to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "more-" + name);
	}

	/** The colour, each channel within 12. */
	private static IntPredicate near(ChartColor color) {
		int rgb = color.getArgb();
		return pixel -> Math.abs(Color.red(pixel) - Color.red(rgb)) <= 12
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) <= 12
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) <= 12;
	}

	/** The pixel at degrees counterclockwise from 3 o'clock, share of the radius out from the centre. */
	private static Point polar(CircularSeries2 series, double degrees, double share) {
		double a = Math.toRadians(degrees);
		return new Point(series.getCenterX() + (int) Math.round(Math.cos(a) * share * series.getRadius()),
				series.getCenterY() - (int) Math.round(Math.sin(a) * share * series.getRadiusY()));
	}

	@Test
	public void compassPutsNorthAtTheTopAndWestOnTheLeft() throws IOException {
		CompassLabels series = add(new CompassLabels());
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
	public void radarSpreadsItsPointsEvenlyFromTheTop() throws IOException {
		PieSeries2 series = add(new PieSeries2());
		series.addValue(10, "a");
		series.addValue(2, "b");
		series.addValue(6, "c");
		series.addValue(2, "d");
		Bitmap b = export("radar");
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
	public void boundedSeriesFillsTheAreaUnderItsLine() throws IOException {
		BoundedSeries series = add(new BoundedSeries());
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

	@Test
	public void funnelsStandSideBySideInTheOrderOfTheSeries() throws IOException {
		FunnelSeries2 first = add(create(FunnelSeries2.class));
		FunnelSeries2 second = add(create(FunnelSeries2.class));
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

	@Test
	public void errorBarsDrawARedBoxForAFallAndAWhiteOneForARise() throws IOException {
		ErrorBarSeries3 series = add(create(ErrorBarSeries3.class));
		// x, open, high, low, close; the first and last only stretch the axes.
		double[][] points = { { 1, 1, 1, 0, 0 }, { 2, 8, 9, 2, 4 }, { 3, 3, 9, 1, 7 }, { 4, 10, 10, 10, 10 } };
		for (double[] p : points)
			series.computeCandle(new com.talverex.teechart.DateValue(p[0]), p[1], p[2], p[3], p[4]);
		Bitmap b = export("error-bars");
		Axis x = series.getXAxis(), y = series.getYAxis();
		int x2 = x.valueToPixelAuto(2), x3 = x.valueToPixelAuto(3);
		IntPredicate red = pixel -> Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
		IntPredicate white = pixel -> Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240;
		// Open 8 over close 4: red between them; open 3 under close 7: white between them; above
		// the opens and closes neither.
		assertTrue(count(b, x2, y.valueToPixelAuto(6), 1, red) > 4);
		assertTrue(count(b, x3, y.valueToPixelAuto(5), 1, white) > 4);
		assertEquals(0, count(b, x2, y.valueToPixelAuto(9.5), 2, red));
		assertEquals(0, count(b, x3, y.valueToPixelAuto(9.5), 2, white));
	}

	@Test
	public void labelledMarksDrawEachRowAsALine() throws IOException {
		LabelledMarkSeries series = add(create(LabelledMarkSeries.class));
		for (int x = 0; x < 3; x++)
			for (int z = 0; z < 3; z++)
				series.addXYZ(x, x + z, z);
		Bitmap b = export("labelled-marks");
		Axis x = series.getXAxis(), y = series.getYAxis();
		IntPredicate dark = pixel -> Color.red(pixel) < 80 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
		IntPredicate wall = pixel -> pixel == Color.rgb(192, 192, 192);
		// Wireframe: each row z is a line through y = x + z, and the cells between rows stay
		// unfilled, showing the wall.
		for (int z = 0; z < 3; z++)
			assertTrue("row " + z, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(0.5 + z), 1, dark) > 0);
		assertEquals(9, count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(0.9), 1, wall));
		// The highlight pen drops a line from the point (1, 3) down to the bottom of the axis.
		assertTrue(count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(0.5), 1, dark) > 0);
		assertEquals(0, count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(3.5), 1, dark));
	}
}
