package com.talverex.teechart;

import com.talverex.teechart.series.ShapeSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchProbeTest {
	@Test
	public void probe() throws Exception {
		TChart chart = new TChart(RuntimeEnvironment.getApplication());
		ShapeSeries s = new ShapeSeries();
		chart.a(s);
		s.addValue(3, "a");
		s.addValue(7, "b");
		chart.createBitmap(400, 300);
		ChartHost c = chart.getBaseChart();
		System.out.println("PROBE rect=" + c.getClipRect().left + "," + c.getClipRect().top + "," + c.getClipRect().width + "," + c.getClipRect().height);
		System.out.println("PROBE 3d=" + c.getFormat().is3D() + " sw=" + c.getFormat().getStrokeWidth() + " elev=" + c.getFormat().getElevation() + " rot=" + c.getFormat().getRotation());
		System.out.println("PROBE bottomVis=" + c.getAxisSet().getBottomShadow().isVisible() + " hidden=" + c.isPanelHidden(c.getFormat().getStrokeWidth()) + " enabled=" + c.getAxisSet().isEnabled());
		System.out.println("PROBE axesVis=" + c.getChartBounds().isVisible() + " count=" + c.getChartBounds().getAxisCount() + " active=" + s.isActive() + " cnt=" + s.getCount());
		for (int t = 0; t < c.getChartBounds().getAxisCount(); t++) {
			com.talverex.teechart.axes.Axis a = c.getChartBounds().getAxis(t);
			System.out.println("PROBE axis " + t + " " + (a == null ? null : a.isVisible() + " need=" + c.needsAxis(a) + " h=" + a.isHorizontal()
				+ " cnt=" + a.ticks.getCount() + " sp=" + a.startPixel + " ep=" + a.endPixel + " min=" + a.getMinimum() + " max=" + a.getMaximum() + " lineVis=" + a.getLabels().isVisible() + " lblVis=" + a.getAxisLabels().isVisible() + " step=" + a.getStepValue() + " style=" + a.getLabelsStyle().getValue() + " ownP=" + a.ownPanel + " tol=" + a.isTickOnLabelsOnly() + " inc=" + a.getIncrement() + " prec=" + a.getAxisLabels().getPrecision() + " ss=" + a.getScreenStart() + " lsize=" + a.getLabelsSize()));
			if (a != null && c.needsAxis(a)) { a.setLabelsVisible(true); System.out.println("PROBE after gen cnt=" + a.ticks.getCount() + " p0=" + a.valueToPixelAuto(a.getMinimum()) + " p1=" + a.valueToPixelAuto(a.getMaximum())); }
		}
	}
}
