package com.talverex.teechart.tools2;

import android.graphics.Bitmap;
import com.talverex.teechart.TChart;
import com.talverex.teechart.series.ShapeSeries;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollPagerProbeTest {
	@Test
	public void probe() throws Exception {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		chart.getBaseChart().getFormat().setShowAxes(false);
		ShapeSeries series = new ShapeSeries();
		chart.a(series);
		for (int i = 0; i < 10; i++) series.addValue(i % 3 + 2, "");
		java.lang.reflect.Constructor<ScrollPager> c = ScrollPager.class.getDeclaredConstructor();
		c.setAccessible(true);
		ScrollPager tool = c.newInstance();
		java.lang.reflect.Field f = ScrollPager.class.getDeclaredField("context");
		f.setAccessible(true);
		f.set(tool, RuntimeEnvironment.getApplication());
		tool.seriesRef = series;
		chart.getBaseChart().getPanel().addTool(tool);
		TChart sub = tool.getChart3();
		sub.getBaseChart().getFormat().setShowAxes(false);
		if (System.getenv("NOREF") != null) tool.seriesRef = null;
		ShapeSeries copy = new ShapeSeries();
		sub.a(copy);
		for (int i = 0; i < 10; i++) copy.addValue(i % 3 + 2, "");
		tool.getPager().series = copy.getXAxis();
		tool.getPager().setEndValue(2);
		tool.getPager().setStartValue(5);
		sub.getBaseChart().setBounds(new com.talverex.teechart.Rectangle(20, 200, 360, 90));
		for (int k = 0; k < 2; k++) {
			chart.createBitmap(400, 300);
			com.talverex.teechart.Rectangle r = sub.getBaseChart().getClipRect();
			System.out.println("PROBE k=" + k + " " + r.left + "," + r.top + "," + r.width + "," + r.height);
		}
		Bitmap bitmap = chart.createBitmap(400, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/probe-pager.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		com.talverex.teechart.axes.Axis sx = copy.getXAxis();
		int px = sx.valueToPixelAuto(3.5), py = sub.getBaseChart().getClipRect().top + sub.getBaseChart().getClipRect().height / 2;
		int to = sx.valueToPixelAuto(4.5);
		System.out.println("PROBE px=" + px + " py=" + py + " to=" + to + " contains=" + tool.getPager().containsPoint(px, py));
		long now = android.os.SystemClock.uptimeMillis();
		int[][] ev = { {android.view.MotionEvent.ACTION_DOWN, px}, {android.view.MotionEvent.ACTION_MOVE, (px + to) / 2}, {android.view.MotionEvent.ACTION_MOVE, to}, {android.view.MotionEvent.ACTION_UP, to} };
		for (int[] e : ev) {
			android.view.MotionEvent m = android.view.MotionEvent.obtain(now, now, e[0], e[1], py, 0);
			chart.dispatchTouchEvent(m);
			System.out.println("PROBE ev " + e[0] + " end=" + tool.getPager().getEndValue() + " start=" + tool.getPager().getStartValue()
				+ " hostX=" + series.getXAxis().getMinimum() + ".." + series.getXAxis().getMaximum()
				+ " hostY=" + series.getYAxis().getMinimum() + ".." + series.getYAxis().getMaximum()
				+ " depth=" + chart.getBaseChart().getChartBounds().getDepthAxis().getMinimum() + ".." + chart.getBaseChart().getChartBounds().getDepthAxis().getMaximum()
				+ " subX=" + sx.getMinimum() + ".." + sx.getMaximum());
		}
		System.out.println("PROBE page=" + tool.subChartTChart.getBaseChart().getClipRect()
			+ " x=" + series.getXAxis().getMinimum() + ".." + series.getXAxis().getMaximum());
	}
}
