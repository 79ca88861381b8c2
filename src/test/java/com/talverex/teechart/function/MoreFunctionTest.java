package com.talverex.teechart.function;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.DateValue;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.series.CandleSeries2;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShapeSeries;
import com.talverex.teechart.series.StepLineSeries;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The functions that draw on step-line and error-bar helper series, and the step line itself.
 * Each function is set on a series whose data source is another series, and its values are
 * checked against values worked out by hand from what the function's code computes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreFunctionTest {

	private static final double EPS = 1e-9;

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	/** A source series with the given Y values at X 0, 1, 2, ... */
	private ShapeSeries source(double... ys) {
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		for (double y : ys)
			s.addValue(y, "");
		return s;
	}

	/** The series a caller shows a function in: function first, then its source. */
	private ShapeSeries apply(BaseFunction f, Object dataSource) {
		ShapeSeries r = new ShapeSeries();
		chart.a(r);
		r.setFunction(f);
		r.setDataSource(dataSource);
		return r;
	}

	private static void assertPoints(SeriesBase r, double eps, double[] x, double... y) {
		assertEquals("count", x.length, r.getXStyle().count);
		assertEquals("count", y.length, r.getYStyle().count);
		for (int i = 0; i < x.length; i++) {
			assertEquals("x[" + i + "]", x[i], r.getXStyle().values[i], eps);
			assertEquals("y[" + i + "]", y[i], r.getYStyle().values[i], eps);
		}
	}

	private static double[] xs(double... v) {
		return v;
	}

	private static boolean red(int pixel) {
		return Color.red(pixel) > 150 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
	}

	@Test
	public void differenceOfTheShortAndLongExponentialAverages() {
		// Over 2, 4, 8, 6: the period-12 average (r = 2/13) minus the period-26 one (r = 2/27),
		// each starting from the first value: 2, 30/13, 538/169, 7946/2197 against 2, 58/27,
		// 1882/729, 55798/19683.
		ShapeSeries r = apply(new DifferenceFunction(), source(2, 4, 8, 6));
		assertPoints(r, EPS, xs(0, 1, 2, 3), 0, 30 / 13.0 - 58 / 27.0, 538 / 169.0 - 1882 / 729.0,
				7946 / 2197.0 - 55798 / 19683.0);
	}

	@Test
	public void upperVolatilityBandIsTheAveragePlusTwiceTheDeviation() {
		// Period 2 over 2, 4, 8, 6, 5. The band at the end of each window (X 1, 2, 3) is twice
		// the window's population deviation (1, 2, 1) plus the period-2 exponential average
		// (r = 2/3) there: 10/3, 58/9, 166/27.
		StdDevFunction f = new StdDevFunction();
		f.setPeriod(2);
		ShapeSeries r = apply(f, source(2, 4, 8, 6, 5));
		assertPoints(r, EPS, xs(1, 2, 3), 2 + 10 / 3.0, 4 + 58 / 9.0, 2 + 166 / 27.0);
	}

	@Test
	public void oscillatorSmoothsTheSpreadOfTheDirectionalMoves() {
		// Candles at X 1..5 (open, high, low, close), period 2.
		CandleSeries2 c = new CandleSeries2();
		chart.a(c);
		double[][] ohlc = { { 9, 12, 8, 10 }, { 10, 13, 9, 12 }, { 12, 12, 7, 8 }, { 8, 11, 6, 10 },
				{ 10, 14, 9, 13 } };
		for (int i = 0; i < ohlc.length; i++)
			c.computeCandle(new DateValue(i + 1), ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3]);
		OscillatorIndicator f = new OscillatorIndicator();
		f.setPeriod(2);
		ShapeSeries r = apply(f, c);
		// True ranges of points 1..4: 4, 5, 5, 5; upward moves 1, 0, 0, 3; downward 0, 2, 1, 0.
		// Sums from index 2, then sum - sum / 2 + next: ranges 9, 9.5, 9.75, up 1, 0.5, 3.25,
		// down 2, 2, 1. Spread |up - down| / (up + down): 1/3, 1.5/2.5, 2.25/4.25, in percent.
		// The first spread starts the result; each next one is averaged with it.
		double first = 100 / 3.0;
		double second = (first + 60) / 2;
		assertPoints(r, 1e-6, xs(3, 4, 5), first, second, (second + 900 / 17.0) / 2);
	}

	@Test
	public void polygonIsTheConvexHullOfTheSourcePoints() throws IOException {
		// A flat chart, so screen points are the axis pixels themselves.
		chart.getBaseChart().getFormat().setShowAxes(false);
		ShapeSeries s = source(2, 4, 8, 6, 5);
		// The chart is drawn once, so the axes have their pixels.
		ChartPixels.export(chart, "function-polygon");
		ShapeSeries r = apply(new PolygonSeries(), s);
		// (1, 4) and (3, 6) lie inside (0, 2), (2, 8), (4, 5); the outline is closed by
		// repeating its first point. Values come back through pixels, so within a pixel.
		assertPoints(r, 0.1, xs(4, 0, 2, 4), 5, 2, 8, 5);
	}

	@Test
	public void stepLineJoinsEachPointToTheNext() throws IOException {
		chart.getBaseChart().getFormat().setShowAxes(false);
		StepLineSeries series = new StepLineSeries((byte) 0);
		chart.a(series);
		series.setPenColor(ChartColor.DEFAULT_RED);
		series.addValue(2, "");
		series.addValue(6, "");
		series.addValue(4, "");
		Bitmap b = ChartPixels.export(chart, "function-step-line");
		Axis x = series.getXAxis(), y = series.getYAxis();
		// Halfway along each segment: (0.5, 4) and (1.5, 5).
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(4), 2, MoreFunctionTest::red) > 0);
		assertTrue(count(b, x.valueToPixelAuto(1.5), y.valueToPixelAuto(5), 2, MoreFunctionTest::red) > 0);
		// Not stepped: nothing at the corner (1, 2) below the second point.
		assertEquals(0, count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(2.5), 3, MoreFunctionTest::red));
	}
}
