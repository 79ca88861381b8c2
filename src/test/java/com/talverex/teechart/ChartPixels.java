package com.talverex.teechart;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.IntPredicate;

/** What the chart tests share: the export they look at, pixel counts, a finger's touch. */
public final class ChartPixels {

	private ChartPixels() {
	}

	/** The chart's 400x300 export, also kept as target/NAME.png to look at. */
	public static Bitmap export(TChart chart, String name) throws IOException {
		Bitmap bitmap = chart.createBitmap(400, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return bitmap;
	}

	/** Pixels within radius of (x, y) that pass the test. */
	public static int count(Bitmap b, int x, int y, int radius, IntPredicate test) {
		int result = 0;
		for (int i = Math.max(0, x - radius); i <= Math.min(b.getWidth() - 1, x + radius); i++)
			for (int j = Math.max(0, y - radius); j <= Math.min(b.getHeight() - 1, y + radius); j++)
				if (test.test(b.getPixel(i, j)))
					result++;
		return result;
	}

	/** One event of a finger at (x, y), sent to the chart the way the screen sends it. */
	public static void touch(TChart chart, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		assertTrue(chart.dispatchTouchEvent(event));
		event.recycle();
	}
}
