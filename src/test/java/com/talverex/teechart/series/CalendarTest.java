package com.talverex.teechart.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talverex.teechart.TChart;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	private Bitmap export(String name) throws IOException {
		Bitmap bitmap = chart.createBitmap(400, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/calendar-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	@Test
	public void probe() throws Exception {
		chart.getBaseChart().getFormat().setShowAxes(false);
		CalendarTool calendar = new CalendarTool();
		chart.a(calendar);
		calendar.addValue(1, "");
		Bitmap b = export("probe");
		System.out.println("PROBE count=" + calendar.getValueCount() + " fv=" + calendar.firstVisible + " aa=" + calendar.aa
				+ " x=" + calendar.getXAxis().startPixel + ".." + calendar.getXAxis().endPixel
				+ " y=" + calendar.getYAxis().startPixel + ".." + calendar.getYAxis().endPixel
				+ " row=" + calendar.firstWeekRow + " col=" + calendar.startColumn);
		java.lang.reflect.Field f = CalendarTool.class.getDeclaredField("nextButton");
		f.setAccessible(true);
		System.out.println("PROBE next=" + f.get(calendar));
	}
}
