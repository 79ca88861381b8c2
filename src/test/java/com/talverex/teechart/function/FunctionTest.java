package com.talverex.teechart.function;

import static org.junit.Assert.assertEquals;

import com.talverex.teechart.TChart;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShapeSeries;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

	private TChart chart;

	@Before
	public void setUp() {
		chart = new TChart(RuntimeEnvironment.getApplication());
	}

	private ShapeSeries source(double... ys) {
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		for (double y : ys)
			s.addValue(y, "");
		return s;
	}

	private ShapeSeries apply(BaseFunction f, Object src) {
		ShapeSeries r = new ShapeSeries();
		chart.a(r);
		r.setFunction(f);
		r.setDataSource(src);
		return r;
	}

	private static String dump(SeriesBase s) {
		return "x=" + Arrays.toString(Arrays.copyOf(s.getXStyle().values, s.getXStyle().count))
				+ " y=" + Arrays.toString(Arrays.copyOf(s.getYStyle().values, s.getYStyle().count));
	}

	private void show(String tag, BaseFunction f, Object src) {
		try {
			ShapeSeries r = apply(f, src);
			System.out.println("PROBE " + tag + " " + f.getClass().getSimpleName() + " " + dump(r));
		} catch (Throwable t) {
			System.out.println("PROBE " + tag + " " + f.getClass().getSimpleName() + " THROWS " + t);
			for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().contains("teechart")) System.out.println("PROBE    at " + e);
		}
	}

	private com.talverex.teechart.series.CandleSeries2 candles() {
		com.talverex.teechart.series.CandleSeries2 c = new com.talverex.teechart.series.CandleSeries2();
		chart.a(c);
		double[][] ohlc = { { 9, 12, 8, 10 }, { 10, 13, 9, 12 }, { 12, 12, 7, 8 }, { 8, 11, 6, 10 } };
		for (int i = 0; i < ohlc.length; i++)
			c.computeCandle(new com.talverex.teechart.DateValue(i + 1), ohlc[i][0], ohlc[i][1], ohlc[i][2], ohlc[i][3]);
		return c;
	}

	@Test
	public void probe() {
		BaseFunction[] fs = { new SumFunction(), new AverageFunction(), new MaximumFunction(), new MinFunction(), new CountFunction(),
			new SumFunction2(), new RangeFunction(), new PercentChangeFunction(), new PercentChangeFromFirst(), new SmoothingFunction(),
			new ExponentialFunction(), new WeightedAverageFunction(), new StandardDeviation(), new SumsStandardDeviation(), new VarianceFunction(),
			new Regression(), new RegressionFunction(), new RegressionLineFunction(), new Histogram(), new SplineCurve(), new SplineFunction(),
			new CandleFunction(), new RelativeChangeIndicator(), new ProductFunction(), new RatioFunction(), new SpreadIndicator(), new AggregateFunction(),
			new IntersectionFunction(), new GeneratorFunction() };
		for (BaseFunction f : fs) {
			show("1src", f, source(2, 4, 8, 6));
		}
		for (BaseFunction f : fs) {
			f = newOf(f);
			f.setPeriod(2);
			show("p2", f, source(2, 4, 8, 6));
		}
		for (BaseFunction f : fs) {
			show("2src", newOf(f), new SeriesBase[] { source(2, 3, 4), source(5, 6, 1) });
		}
		BaseFunction[] cs = { new CciFunction(), new MoneyFlowFunction(), new ParabolicSar(), new RelativeStrengthIndex(), new StochasticOscillator(), new OffsetIndicator() };
		for (BaseFunction f : cs) {
			show("candle", f, candles());
			f = newOf(f);
			f.setPeriod(2);
			show("candle p2", f, candles());
		}
		try {
			com.talverex.teechart.series.CandleSeries2 r = new com.talverex.teechart.series.CandleSeries2();
			chart.a(r);
			PointAggregateFunction f = new PointAggregateFunction();
			f.setPeriod(2);
			r.setFunction(f);
			r.setDataSource(source(2, 4, 8, 6, 5));
			System.out.println("PROBE PA " + dump(r) + " hi=" + Arrays.toString(r.getHighSeries().values) + " lo=" + Arrays.toString(r.getLowSeries().values) + " open=" + Arrays.toString(r.getOpenSeriesValues().values));
		} catch (Throwable t) {
			System.out.println("PROBE PA THROWS " + t);
			for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().contains("teechart")) System.out.println("PROBE    at " + e);
		}
		chart.createBitmap(400, 300);
	}

	private static BaseFunction newOf(BaseFunction f) {
		try {
			return f.getClass().getConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
