package com.talverex.teechart;

import android.graphics.Bitmap;

import com.talverex.teechart.series.ShapeSeries;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TChartTest {

	private static Bitmap export(TChart chart, String name) throws Exception {
		Bitmap b = chart.createBitmap(400, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return b;
	}

	@Test
	public void empty() throws Exception {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		export(chart, "empty");
	}

	@Test
	public void line() throws Exception {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		s.addValue(3, "a");
		s.addValue(7, "b");
		s.addValue(5, "c");
		chart.a("Title");
		export(chart, "line");
	}
}
