package com.talverex.teechart;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.series.DialGauge;
import com.talverex.teechart.series.PieSeries;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShapeSeries;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The chart view exports what it draws, and a finger on it reaches the chart's zoom. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TChartTest {

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	/** A flat (2-D) chart with a line of three values, titled. */
	private ShapeSeries line() {
		chart.getBaseChart().getFormat().setShowAxes(false);
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		series.addValue(3, "a");
		series.addValue(7, "b");
		series.addValue(5, "c");
		chart.a("Title");
		return series;
	}

	/** The 400x300 export, also kept as a PNG under target/ to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "tchart-" + name);
	}

	private static boolean dark(int pixel) {
		return Color.red(pixel) < 110 && Color.green(pixel) < 110 && Color.blue(pixel) < 110;
	}

	private static boolean blue(int pixel) {
		return Color.blue(pixel) > Color.red(pixel) + 40;
	}

	private void touch(int action, int x, int y) {
		ChartPixels.touch(chart, action, x, y);
	}

	@Test
	public void emptyChartExportsItsWallAndAxes() throws IOException {
		Bitmap b = export("empty");
		Rectangle area = chart.getBaseChart().getClipRect();
		int midX = area.left + area.width / 2;
		int midY = area.top + area.height / 2;

		// The back wall (silver) fills the chart area, unlike the panel around it.
		assertEquals(Color.rgb(192, 192, 192), b.getPixel(midX, midY));
		assertNotEquals(b.getPixel(midX, midY), b.getPixel(3, midY));
		// The left and bottom axis lines run along the area's edges.
		assertTrue(dark(b.getPixel(area.left - 1, midY)));
		assertTrue(dark(b.getPixel(midX, area.getBottom())));
	}

	@Test
	public void lineSeriesDrawsItsPointsLabelsLegendAndTitle() throws IOException {
		ShapeSeries series = line();
		Bitmap b = export("line");
		Axis x = series.getXAxis();
		Axis y = series.getYAxis();
		double[] values = {3, 7, 5};
		int[] px = new int[3];
		int[] py = new int[3];
		for (int i = 0; i < 3; i++) {
			px[i] = x.valueToPixelAuto(i);
			py[i] = y.valueToPixelAuto(values[i]);
			// The point of each value, and the axis label under it ("a", "b", "c").
			assertTrue("point " + i + " at " + px[i] + "," + py[i], count(b, px[i], py[i], 2, TChartTest::blue) > 2);
			assertTrue("label " + i, count(b, px[i], x.getAxisLabels().getPrecision() + 8, 6, TChartTest::dark) > 0);
		}
		// The line between the points, and no line away from it.
		assertTrue(count(b, (px[0] + px[1]) / 2, (py[0] + py[1]) / 2, 2, TChartTest::blue) > 0);
		assertEquals(0, count(b, (px[0] + px[1]) / 2, (py[0] + 3 * py[1]) / 4 + 40, 3, TChartTest::blue));
		// Labels of the left axis: "3" at the lowest point and "7" at the highest. The axis reaches
		// past both by the pointer's half height and a pixel, so both pointers are drawn whole.
		int room = series.getMedianMarks().getHeight() + 1;
		assertEquals(y.endPixel - room, py[0], 1);
		assertEquals(y.startPixel + room, py[1], 1);
		assertTrue(count(b, y.getAxisLabels().getPrecision() - 6, py[0], 5, TChartTest::dark) > 0);
		assertTrue(count(b, y.getAxisLabels().getPrecision() - 6, py[1], 5, TChartTest::dark) > 0);
		// The legend right of the chart area: its symbols in the series colour and its texts.
		Rectangle legend = chart.getLegend().getBounds();
		assertTrue(legend.left > chart.getBaseChart().getClipRect().getRight());
		assertTrue(count(b, legend.left + legend.width / 2, legend.top + legend.height / 2, legend.height / 2, TChartTest::blue) > 0);
		assertTrue(count(b, legend.left + legend.width / 2, legend.top + legend.height / 2, legend.height / 2, TChartTest::dark) > 0);
		// The title, centred above the chart area.
		assertTrue(count(b, 200, chart.getBaseChart().getClipRect().top / 2, 12, TChartTest::dark) > 0);
	}

	@Test
	public void fingerDraggedDownRightZoomsIn() throws IOException {
		ShapeSeries series = line();
		export("before-zoom");
		Rectangle area = chart.getBaseChart().getClipRect();
		int x0 = area.left + area.width / 2, y0 = area.top + area.height * 3 / 5;
		int x1 = area.left + area.width * 9 / 10, y1 = area.top + area.height * 9 / 10;
		double left = series.getXAxis().pixelToValue(x0), right = series.getXAxis().pixelToValue(x1);
		double bottom = series.getYAxis().pixelToValue(y1), top = series.getYAxis().pixelToValue(y0);

		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		// A broad finger (contact size over 1) whose move carries no history drags on too.
		long now = SystemClock.uptimeMillis();
		assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (x0 + 3 * x1) / 4, (y0 + 3 * y1) / 4, 1f, 2f, 0, 1f, 1f, 0, 0)));
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		export("after-zoom");

		// The axes now show only the dragged rectangle.
		assertEquals(left, series.getXAxis().getMinimum(), 1e-9);
		assertEquals(right, series.getXAxis().getMaximum(), 1e-9);
		assertEquals(bottom, series.getYAxis().getMinimum(), 1e-9);
		assertEquals(top, series.getYAxis().getMaximum(), 1e-9);
		assertFalse(chart.getZoom().isSelected());
	}

	// ---- axes only where a series uses them

	/** Dark pixels (axis lines, labels) in the strips left of and below the chart area. */
	private int darkAroundArea(String name) throws IOException {
		Bitmap b = export(name);
		Rectangle area = chart.getBaseChart().getClipRect();
		int result = 0;
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 300; y++)
				if ((x < area.left - 2 || y > area.getBottom() + 2) && dark(b.getPixel(x, y)))
					result++;
		return result;
	}

	private void add(SeriesBase series) {
		chart.getBaseChart().getFormat().setShowAxes(false);
		chart.getLegend().setVisible(false);
		chart.a(series);
	}

	@Test
	public void seriesThatUseNoAxesDrawNoneAndACartesianOneKeepsItsOwn() throws IOException {
		PieSeries pie = new PieSeries();
		add(pie);
		for (int i = 0; i < 6; i++)
			pie.addValue(new double[] { 4, 9, 2, 6, 8, 5 }[i], "Jan Feb Mar Apr May Jun".split(" ")[i]);
		assertEquals("pie", 0, darkAroundArea("pie-axes"));
		ShapeSeries line = new ShapeSeries();
		add(line);
		line.addValue(3, "a");
		line.addValue(7, "b");
		assertTrue("line beside the pie", darkAroundArea("pie-line-axes") > 20);
		chart.getBaseChart().removeSeries(pie);
		chart.getBaseChart().removeSeries(line);
		// The app's dial gauge draws its own scale, with no axis lines or "0" labels around it.
		add(new DialGauge());
		assertEquals("dial", 0, darkAroundArea("dial-axes"));
	}

	@Test
	public void aDashIsLongerThanItsGapAndADotAsLong() {
		// As in DASH_DOT, whose long dash comes before its short dot.
		float[] dash = DashStyle.DASH.getDashPattern(), dot = DashStyle.DOT.getDashPattern();
		assertTrue(dash[0] > dash[1]);
		assertEquals(dot[1], dot[0], 0);
	}
}
