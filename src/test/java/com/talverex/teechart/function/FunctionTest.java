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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each function is set on a series whose data source is another series, the way a caller wires
 * it, and the values it computes are checked against values worked out by hand. The step line,
 * the helper series some functions draw on, is checked in the chart's export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionTest {

	private static final double EPS = 1e-9;

	private TChart chart;

	@Before
	public void setUp() {
		chart = new TChart(RuntimeEnvironment.getApplication());
	}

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

	private ShapeSeries apply(BaseFunction f, double period, Object dataSource) {
		f.setPeriod(period);
		return apply(f, dataSource);
	}

	/** Candles at X (dates) 1..4 as open, high, low, close. */
	private CandleSeries2 candles() {
		CandleSeries2 c = new CandleSeries2();
		chart.a(c);
		double[][] ohlc = { { 9, 12, 8, 10 }, { 10, 13, 9, 12 }, { 12, 12, 7, 8 }, { 8, 11, 6, 10 } };
		for (int i = 0; i < ohlc.length; i++)
			c.computeCandle(new DateValue(i + 1), ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3]);
		return c;
	}

	private static double[] xs(double... v) {
		return v;
	}

	private static void assertValues(String what, double[] expected, com.talverex.teechart.series.ValueList actual, double eps) {
		assertEquals(what + " count", expected.length, actual.count);
		for (int i = 0; i < expected.length; i++)
			assertEquals(what + "[" + i + "]", expected[i], actual.values[i], eps);
	}

	private static void assertPoints(SeriesBase r, double[] x, double... y) {
		assertPoints(r, EPS, x, y);
	}

	/** The points within eps, for values that come back through pixels or long sums. */
	private static void assertPoints(SeriesBase r, double eps, double[] x, double... y) {
		assertValues("x", x, r.getXStyle(), eps);
		assertValues("y", y, r.getYStyle(), eps);
	}

	private static boolean red(int pixel) {
		return Color.red(pixel) > 150 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
	}

	/** The chart draws every series, function series included. */
	private void draw() {
		assertEquals(400, chart.createBitmap(400, 300).bitmap.getWidth());
	}

	@Test
	public void statisticsOfOneSeriesWholeAndByPeriod() {
		// Period 0: one value for the whole source, placed halfway along X (0..3).
		assertPoints(apply(new SumFunction(), source(2, 4, 8, 6)), xs(1.5), 20);
		assertPoints(apply(new AverageFunction(), source(2, 4, 8, 6)), xs(1.5), 5);
		assertPoints(apply(new MaximumFunction(), source(2, 4, 8, 6)), xs(1.5), 8);
		assertPoints(apply(new MinFunction(), source(2, 4, 8, 6)), xs(1.5), 2);
		assertPoints(apply(new CountFunction(), source(2, 4, 8, 6)), xs(1.5), 4);
		// Period 2: windows {0,1} and {2,3}, each placed at the middle of its X.
		assertPoints(apply(new SumFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 6, 14);
		assertPoints(apply(new AverageFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 3, 7);
		assertPoints(apply(new MaximumFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 4, 8);
		assertPoints(apply(new MinFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 2, 6);
		assertPoints(apply(new CountFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 2, 2);
		draw();
	}

	@Test
	public void deviationsOfOneSeries() {
		// Values 2, 4, 8, 6: sum 20, sum of squares 120, mean 5.
		// StandardDeviation: sqrt(sum of squares / (n - 1)); SumsStandardDeviation: sample
		// deviation from the sums; VarianceFunction: population variance.
		assertPoints(apply(new StandardDeviation(), source(2, 4, 8, 6)), xs(1.5), Math.sqrt(120 / 3.0));
		assertPoints(apply(new SumsStandardDeviation(), source(2, 4, 8, 6)), xs(1.5), Math.sqrt((4 * 120 - 400) / 12.0));
		assertPoints(apply(new VarianceFunction(), source(2, 4, 8, 6)), xs(1.5), (9 + 1 + 9 + 1) / 4.0);
		assertPoints(apply(new StandardDeviation(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), Math.sqrt(4 + 16), Math.sqrt(64 + 36));
		assertPoints(apply(new SumsStandardDeviation(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), Math.sqrt(2), Math.sqrt(2));
		assertPoints(apply(new VarianceFunction(), 2, source(2, 4, 8, 6)), xs(0.5, 2.5), 1, 1);
		draw();
	}

	@Test
	public void valuesCombinedAcrossSources() {
		// Two sources point by point: (2, 5), (3, 6), (4, 1) at X 0, 1, 2.
		double[] x = xs(0, 1, 2);
		assertPoints(apply(new SumFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 7, 9, 5);
		assertPoints(apply(new AverageFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 3.5, 4.5, 2.5);
		assertPoints(apply(new MaximumFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 5, 6, 4);
		assertPoints(apply(new MinFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 2, 3, 1);
		assertPoints(apply(new CountFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 2, 2, 2);
		// Running total of the per-point sums 7, 9, 5.
		assertPoints(apply(new SumFunction2(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 7, 16, 21);
		assertPoints(apply(new ProductFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 10, 18, 4);
		assertPoints(apply(new RatioFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 0.4, 0.5, 4);
		assertPoints(apply(new SpreadIndicator(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, -3, -3, 3);
		// The base fold step returns 0 for the second value.
		assertPoints(apply(new AggregateFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 0, 0, 0);
		assertPoints(apply(new StandardDeviation(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x,
				Math.sqrt(4 + 25), Math.sqrt(9 + 36), Math.sqrt(16 + 1));
		// (2 * sum of squares - sum^2) / 2 is 4.5 at every point.
		assertPoints(apply(new SumsStandardDeviation(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x,
				Math.sqrt(4.5), Math.sqrt(4.5), Math.sqrt(4.5));
		assertPoints(apply(new VarianceFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), x, 2.25, 2.25, 2.25);
		draw();
	}

	@Test
	public void movingWindows() {
		// Period 2 over 2, 4, 8, 6: one value per window ending at X 1, 2, 3.
		double[] x = xs(1, 2, 3);
		// last minus first of the window
		assertPoints(apply(new RangeFunction(), 2, source(2, 4, 8, 6)), x, 2, 4, -2);
		// 100 * last / first
		assertPoints(apply(new PercentChangeFunction(), 2, source(2, 4, 8, 6)), x, 200, 200, 75);
		// change from the source's first value, in percent
		assertPoints(apply(new PercentChangeFromFirst(), 2, source(2, 4, 8, 6)), x, 100, 300, 200);
		// 0.2 * value + 0.8 * previous value
		assertPoints(apply(new SmoothingFunction(), 2, source(2, 4, 8, 6)), x, 0.2 * 4 + 0.8 * 2, 0.2 * 8 + 0.8 * 4, 0.2 * 6 + 0.8 * 8);
		// plain mean of the window
		assertPoints(apply(new WeightedAverageFunction(), 2, source(2, 4, 8, 6)), x, 3, 6, 7);
		// period 1: running total
		assertPoints(apply(new SumFunction2(), source(2, 4, 8, 6)), xs(0, 1, 2, 3), 2, 6, 14, 20);
		draw();
	}

	@Test
	public void exponentialAverages() {
		// r = 2 / (period + 1); each value is old * (1 - r) + value * r, starting from the first.
		assertPoints(apply(new ExponentialFunction(), source(2, 4, 8, 6)), xs(0, 1, 2, 3),
				2, 26 / 11.0, 410 / 121.0, 410 / 121.0 * 9 / 11 + 12 / 11.0);
		assertPoints(apply(new ExponentialFunction(), 2, source(2, 4, 8, 6)), xs(0, 1, 2, 3),
				2, 10 / 3.0, 58 / 9.0, 166 / 27.0);
		// Relative change of the period-12 average against the period-26 one, in percent.
		ShapeSeries r = apply(new RelativeChangeIndicator(), source(2, 4, 8, 6));
		double c1 = 2 + 2 * 2 / 13.0;
		double b1 = 2 + 2 * 2 / 27.0;
		assertEquals(4, r.getYStyle().count);
		assertEquals(0, r.getYStyle().values[0], EPS);
		assertEquals(100 * (c1 - b1) / c1, r.getYStyle().values[1], EPS);
		assertEquals(3, r.getXStyle().values[3], EPS);
		draw();
	}

	@Test
	public void differenceOfTheShortAndLongExponentialAverages() {
		// Over 2, 4, 8, 6: the period-12 average (r = 2/13) minus the period-26 one (r = 2/27),
		// each starting from the first value: 2, 30/13, 538/169, 7946/2197 against 2, 58/27,
		// 1882/729, 55798/19683.
		ShapeSeries r = apply(new DifferenceFunction(), source(2, 4, 8, 6));
		assertPoints(r, xs(0, 1, 2, 3), 0, 30 / 13.0 - 58 / 27.0, 538 / 169.0 - 1882 / 729.0,
				7946 / 2197.0 - 55798 / 19683.0);
	}

	@Test
	public void upperVolatilityBandIsTheAveragePlusTwiceTheDeviation() {
		// Period 2 over 2, 4, 8, 6, 5. The band at the end of each window (X 1, 2, 3) is twice
		// the window's population deviation (1, 2, 1) plus the period-2 exponential average
		// (r = 2/3) there: 10/3, 58/9, 166/27.
		ShapeSeries r = apply(new StdDevFunction(), 2, source(2, 4, 8, 6, 5));
		assertPoints(r, xs(1, 2, 3), 2 + 10 / 3.0, 4 + 58 / 9.0, 2 + 166 / 27.0);
	}

	@Test
	public void regressions() {
		// Least squares over (0,2), (1,4), (2,8), (3,6): slope 1.6, intercept 2.6, drawn at X 0
		// and 3.
		assertPoints(apply(new Regression(), source(2, 4, 8, 6)), xs(0, 3), 2.6, 2.6 + 3 * 1.6);
		assertPoints(apply(new RegressionFunction(), source(2, 4, 8, 6)), xs(0, 3), 2.6, 2.6 + 3 * 1.6);
		// Two-point windows: each line runs through its own two points.
		assertPoints(apply(new RegressionFunction(), 2, source(2, 4, 8, 6)), xs(0, 1, 2, 3), 2, 4, 8, 6);
		// Correlation: (38 - 6 * 20 / 4) / sqrt((14 - 9) * (120 - 100)) = 8 / 10.
		assertPoints(apply(new RegressionLineFunction(), source(2, 4, 8, 6)), xs(0), 0.8);
		// A window of two rising points correlates 1, of two falling points -1.
		assertPoints(apply(new RegressionLineFunction(), 2, source(2, 4, 8, 6)), xs(0, 1), 1, -1);
		draw();
	}

	@Test
	public void histogramCountsValuesIn20Buckets() {
		// 2..8 in 20 buckets of 0.3: 2 falls in bucket 0, 4 in 6, 6 in 13, 8 (the maximum) in 19.
		ShapeSeries r = apply(new Histogram(), source(2, 4, 8, 6));
		double[] centers = new double[20];
		double[] counts = new double[20];
		for (int i = 0; i < 20; i++)
			centers[i] = 2 + 0.15 + 0.3 * i;
		counts[0] = counts[6] = counts[13] = counts[19] = 1;
		assertPoints(r, centers, counts);
		draw();
	}

	@Test
	public void splines() {
		// The polynomial fit passes through the source points; one subdivision plots them.
		assertPoints(apply(new SplineFunction(), source(2, 4, 8, 6)), xs(0, 1, 2, 3), 2, 4, 8, 6);
		// A natural spline through points on y = 2x + 2 is that line: 4 points * 4 + 1 samples
		// from X 0 to 3.
		ShapeSeries r = apply(new SplineCurve(), source(2, 4, 6, 8));
		assertEquals(17, r.getXStyle().count);
		assertEquals(0, r.getXStyle().values[0], 1e-6);
		assertEquals(3, r.getXStyle().values[16], 1e-6);
		for (int i = 0; i < 17; i++)
			assertEquals("y at " + i, 2 * r.getXStyle().values[i] + 2, r.getYStyle().values[i], 1e-5);
		draw();
	}

	@Test
	public void candleFunctionAveragesPointsWithinOneXUnit() {
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		double[] x = { 0, 0.5, 1, 1.5, 2 };
		double[] y = { 2, 4, 8, 6, 5 };
		for (int i = 0; i < x.length; i++)
			s.a(x[i], y[i], "");
		// Groups {0, 0.5}, {1, 1.5}, {2}: the mean at the middle of each group's X.
		assertPoints(apply(new CandleFunction(), s), xs(0.25, 1.25, 2), 3, 7, 5);
		draw();
	}

	@Test
	public void intersectionOfTwoSources() {
		// y = x + 2 and y = 11 - 5x between X 1 and 2 cross at (1.5, 3.5); the first segments
		// are parallel.
		assertPoints(apply(new IntersectionFunction(), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) }), xs(1.5), 3.5);
		draw();
	}

	@Test
	public void generatorPlotsCountPointsSteppedByPeriod() {
		ShapeSeries r = new ShapeSeries();
		chart.a(r);
		GeneratorFunction f = new GeneratorFunction();
		f.setPeriod(2);
		r.setFunction(f);
		// 100 points from X 0 in steps of the period; without an evaluator Y is 0.
		assertEquals(100, r.getXStyle().count);
		for (int i = 0; i < 100; i++) {
			assertEquals(2.0 * i, r.getXStyle().values[i], EPS);
			assertEquals(0, r.getYStyle().values[i], EPS);
		}
		draw();
	}

	@Test
	public void candleIndicators() {
		// Candles (open, high, low, close) at X 1..4: (9,12,8,10) (10,13,9,12) (12,12,7,8)
		// (8,11,6,10).
		// Money flow: (close - low - (high - close)) / (high - low), accumulated: 0, 2/4, -3/5, 3/5.
		assertPoints(apply(new MoneyFlowFunction(), candles()), xs(1, 2, 3, 4), 0, 0.5, -0.1, 0.5);
		// SAR seeds 10 and 13; at 3: 13 + 0.02 * (12 - 13) is above the low 7, so it reverses
		// to the high 12; at 4: 12 + 0.02 * (7 - 12) = 11.9, raised to the higher previous high 13.
		assertPoints(apply(new ParabolicSar(), candles()), xs(3, 4), 12, 13);
		// Simple RSI: closes of falling candles count down, others up; 100 - 100 / (1 + up/down).
		assertPoints(apply(new RelativeStrengthIndex(), candles()), xs(1, 2, 3, 4), 100, 100, 0, 100);
		assertPoints(apply(new RelativeStrengthIndex(), 2, candles()), xs(2, 3, 4), 100, 100 - 100 / 2.5, 100 - 100 / 2.25);
		// Stochastic: 100 * (close - lowest low) / (highest high - lowest low) over the window.
		assertPoints(apply(new StochasticOscillator(), candles()), xs(1, 2, 3, 4), 50, 75, 20, 80);
		assertPoints(apply(new StochasticOscillator(), 2, candles()), xs(2, 3, 4), 80, 100 / 6.0, 400 / 6.0);
		// CCI, period 2: typical prices 10, 34/3, 9, 9; their averages over index a-2..a are 91/9
		// and 88/9; (tp - average) / (0.015 * sum of |average - tp| over a-2..a / 2).
		assertPoints(apply(new CciFunction(), 2, candles()), xs(3, 4), -10 / 11.0 / 0.015, -0.5 / 0.015);
		draw();
	}

	@Test
	public void offsetAddsTheSourceOnRisingCandlesAndSubtractsItOnFallingOnes() throws Exception {
		OffsetIndicator f = new OffsetIndicator();
		// No member in the files sets OffsetIndicator.source, so this test sets the field directly.
		java.lang.reflect.Field field = OffsetIndicator.class.getDeclaredField("source");
		field.setAccessible(true);
		field.set(f, source(3, 5, 2, 4));
		// Candles (open, close) at X 1..4: (9,10) up, (10,12) up, (12,8) down, (8,10) up.
		// First point raw: 3; then 3 + 5 = 8; 8 - 2 = 6; 6 + 4 = 10. (Swapped: 3, -2, 0, -4.)
		assertPoints(apply(f, candles()), xs(1, 2, 3, 4), 3, 8, 6, 10);
	}

	@Test
	public void oscillatorSmoothsTheSpreadOfTheDirectionalMoves() {
		// The four candles and a fifth at X 5 (open, high, low, close), period 2.
		CandleSeries2 c = candles();
		c.computeCandle(new DateValue(5), 10, 14, 9, 13);
		ShapeSeries r = apply(new OscillatorIndicator(), 2, c);
		// True ranges of points 1..4: 4, 5, 5, 5; upward moves 1, 0, 0, 3; downward 0, 2, 1, 0.
		// Sums from index 2, then sum - sum / 2 + next: ranges 9, 9.5, 9.75, up 1, 0.5, 3.25,
		// down 2, 2, 1. Spread |up - down| / (up + down): 1/3, 1.5/2.5, 2.25/4.25, in percent.
		// The first spread starts the result; each next one is averaged with it.
		double first = 100 / 3.0;
		double second = (first + 60) / 2;
		assertPoints(r, 1e-6, xs(3, 4, 5), first, second, (second + 900 / 17.0) / 2);
	}

	@Test
	public void pointAggregateGroupsEveryPeriodPointsIntoCandles() {
		CandleSeries2 r = new CandleSeries2();
		chart.a(r);
		PointAggregateFunction f = new PointAggregateFunction();
		f.setPeriod(2);
		r.setFunction(f);
		r.setDataSource(source(2, 4, 8, 6, 5));
		// Candles from points {0,1}, {2,3}, {4}: open the first value, close and X the last.
		assertPoints(r, xs(1, 3, 4), 4, 6, 5);
		assertValues("open", xs(2, 8, 5), r.getOpenSeriesValues(), EPS);
		assertValues("high", xs(4, 8, 5), r.getHighSeries(), EPS);
		assertValues("low", xs(2, 6, 5), r.getLowSeries(), EPS);
		draw();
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
		assertTrue(count(b, x.valueToPixelAuto(0.5), y.valueToPixelAuto(4), 2, FunctionTest::red) > 0);
		assertTrue(count(b, x.valueToPixelAuto(1.5), y.valueToPixelAuto(5), 2, FunctionTest::red) > 0);
		// Not stepped: nothing at the corner (1, 2) below the second point.
		assertEquals(0, count(b, x.valueToPixelAuto(1), y.valueToPixelAuto(2.5), 3, FunctionTest::red));
	}
}
