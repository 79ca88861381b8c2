package com.talverex.teechart.series;

import android.graphics.Bitmap;

import com.talverex.teechart.TChart;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeriesDrawTest {

	private static final Class<?>[] GRID = {ContourSeries.class, ShadedSeries.class, fh.class, SurfaceSeries.class, TriangulatedSurface.class, VectorSeries.class};

	static String r(com.talverex.teechart.Rectangle q) { return q.left + "," + q.top + " " + q.width + "x" + q.height; }

	static String trace(Throwable t) {
		java.io.StringWriter w = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(w));
		String[] lines = w.toString().split("\n");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Math.min(10, lines.length); i++) sb.append(lines[i]).append('\n');
		return sb.toString();
	}

	@Test
	public void explore() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (boolean threeD : new boolean[] {false, true})
		for (Class<?> c : GRID) {
			String name = c.getSimpleName() + (threeD ? "-3d" : "-2d");
			try {
				TChart chart = new TChart(RuntimeEnvironment.getApplication());
				chart.getBaseChart().getFormat().setShowAxes(threeD);
				chart.getLegend().setVisible(false);
				java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
				k.setAccessible(true);
				ZValuesSeries s = (ZValuesSeries) k.newInstance();
				chart.a(s);
				for (int x = 0; x < 5; x++)
					for (int z = 0; z < 5; z++)
						s.addXYZ(x, x + z, z, "", com.talverex.teechart.drawing.ChartColor.fromRgb(200, 40 * x, 40 * z));
				Bitmap b = chart.createBitmap(400, 300).bitmap;
				try (FileOutputStream out = new FileOutputStream("target/y-" + name + ".png")) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				sb.append(name).append(" ok count=").append(s.getDefaultClusterCount()).append(" clip=").append(r(chart.getBaseChart().getClipRect()))
					.append(" legend=").append(r(chart.getLegend().getBounds())).append(" x=").append(s.getXAxis().getMinimum()).append("..").append(s.getXAxis().getMaximum())
					.append(" y=").append(s.getYAxis().getMinimum()).append("..").append(s.getYAxis().getMaximum()).append(" colours=").append(s.getColourAt(0)).append("/").append(s.getColourAt(12)).append(" alpha=").append(s.getColourAt(12).getAlpha()).append(" brush=").append(s.getDrawBrush().visible).append(s.getDrawBrush().getColor()).append(" xaxis=").append(s.getXAxis().startPixel).append("..").append(s.getXAxis().endPixel).append('\n');
			} catch (Throwable t) {
				sb.append(name).append(" FAIL ").append(trace(t));
			}
		}
		for (Class<?> c : new Class<?>[] {MultiBarSeries.class, SideBarSeries.class, PolarPointSeries.class, ThemedSeries.class, cw.class}) {
			String name = c.getSimpleName();
			try {
				TChart chart = new TChart(RuntimeEnvironment.getApplication());
				chart.getBaseChart().getFormat().setShowAxes(false);
				SeriesBase s = (SeriesBase) c.getDeclaredConstructor().newInstance();
				chart.a(s);
				s.addValue(3, "a");
				s.addValue(7, "b");
				s.addValue(5, "c");
				Bitmap b = chart.createBitmap(400, 300).bitmap;
				try (FileOutputStream out = new FileOutputStream("target/y-" + name + ".png")) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				sb.append(name).append(" ok count=").append(s.getDefaultClusterCount()).append('\n');
			} catch (Throwable t) {
				sb.append(name).append(" FAIL ").append(trace(t));
			}
		}
		try (FileOutputStream out = new FileOutputStream("target/y-report.txt")) {
			out.write(sb.toString().getBytes());
		}
	}
}
