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
public class ScratchProbe2Test {
	TChart make() {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		s.addValue(3, "a");
		s.addValue(7, "b");
		s.addValue(5, "c");
		return chart;
	}
	void save(TChart c, String n) throws Exception {
		Bitmap b = c.createBitmap(400, 300).bitmap;
		try (FileOutputStream out = new FileOutputStream("target/probe-" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
	@Test
	public void probe() throws Exception {
		TChart c = make(); c.getBaseChart().getAxisSet().disable(); save(c, "nowalls");
		c = make(); c.getAxesPanel().toggleVisible(); save(c, "noaxes");
		c = make(); c.getBaseChart().getSeries(0).setActive(false); save(c, "noseries");
	}
}
