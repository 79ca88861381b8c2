package com.talverex.teechart.tools2;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.series.GanttSeries;

import java.io.IOException;
import java.util.function.IntPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * A Gantt series of three bars, from 1 to 4 on row 0, 3 to 7 on row 1 and 6 to 9 on row 2, each in
 * its own colour, draws each bar from its start to its end on its row; the Gantt tool drags a bar
 * under the finger along the horizontal axis.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// No public member hands a tool its series (SeriesTool.seriesRef), so the tool test, in the tools'
// package, sets that field directly.
public class GanttTest {

	private static final double[][] BARS = { { 1, 4, 0 }, { 3, 7, 1 }, { 6, 9, 2 } };
	private static final int[] COLOURS = { Color.rgb(220, 30, 30), Color.rgb(30, 160, 30), Color.rgb(30, 30, 220) };

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
	private GanttSeries gantt;
	private Axis x;
	private Axis y;

	@Before
	public void bars() throws IOException {
		chart.getBaseChart().getFormat().setShowAxes(false);
		gantt = new GanttSeries();
		chart.a(gantt);
		// No links between the tasks: the connecting lines stay out of the pixels counted.
		gantt.getLinePen().setVisible(false);
		for (int i = 0; i < BARS.length; i++) {
			// The end of the next bar added is taken from the end list's scale.
			gantt.getEndValues().scale = BARS[i][1];
			gantt.addXYColor(BARS[i][0], BARS[i][2], "", ChartColor.fromRgb(Color.red(COLOURS[i]), Color.green(COLOURS[i]), Color.blue(COLOURS[i])));
		}
		x = gantt.getXAxis();
		y = gantt.getYAxis();
		// A row of room above and below, so the bars of rows 0 and 2 are drawn whole.
		y.setRange(-1, 3);
		export("before");
	}

	/** The 400x300 export, also kept as target/gantt-NAME.png to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "gantt-" + name);
	}

	private static IntPredicate near(int rgb) {
		return pixel -> Math.abs(Color.red(pixel) - Color.red(rgb)) <= 12
				&& Math.abs(Color.green(pixel) - Color.green(rgb)) <= 12
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) <= 12;
	}

	/** Pixels of the bar's colour within 2 pixels of (value, row). */
	private int at(Bitmap b, int bar, double value) {
		return count(b, x.valueToPixelAuto(value), y.valueToPixelAuto(BARS[bar][2]), 2, near(COLOURS[bar]));
	}

	private void touch(int action, int px, int py) {
		ChartPixels.touch(chart, action, px, py);
	}

	@Test
	public void ganttSeriesDrawsEachBarFromItsStartToItsEndOnItsRow() throws IOException {
		Bitmap b = export("bars");
		for (int i = 0; i < BARS.length; i++) {
			double start = BARS[i][0], end = BARS[i][1];
			// Filled in its own colour inside, from a quarter to three quarters of its length...
			assertTrue("bar " + i, at(b, i, start + (end - start) / 4) > 20);
			assertTrue("bar " + i, at(b, i, (start + end) / 2) > 20);
			assertTrue("bar " + i, at(b, i, end - (end - start) / 4) > 20);
			// ...and not one unit before its start or after its end.
			assertEquals("bar " + i, 0, at(b, i, start - 1));
			assertEquals("bar " + i, 0, at(b, i, end + 1));
		}
	}

	@Test
	public void ganttToolDragsTheBarUnderTheFingerAlongTheAxis() throws IOException {
		GanttTool tool = new GanttTool();
		tool.seriesRef = gantt;
		chart.getBaseChart().getPanel().addTool(tool);
		// A finger on the middle of bar 1, away from its ends, moves the whole bar by the
		// horizontal distance it travels, in two steps.
		int px = x.valueToPixelAuto(5), py = y.valueToPixelAuto(1);
		int to = px + 40;
		double shift = x.pixelToValue(to) - x.pixelToValue(px);
		touch(MotionEvent.ACTION_DOWN, px, py);
		touch(MotionEvent.ACTION_MOVE, px + 15, py + 3);
		touch(MotionEvent.ACTION_MOVE, to, py + 3);
		touch(MotionEvent.ACTION_UP, to, py + 3);
		assertEquals(3 + shift, gantt.getBaseSize().values[1], 1e-9);
		assertEquals(7 + shift, gantt.getEndValues().values[1], 1e-9);
		// The other bars stay where they were.
		assertEquals(1, gantt.getBaseSize().values[0], 0);
		assertEquals(9, gantt.getEndValues().values[2], 0);

		// A later move, with the finger lifted, drags nothing.
		touch(MotionEvent.ACTION_MOVE, to + 30, py);
		assertEquals(3 + shift, gantt.getBaseSize().values[1], 1e-9);
		Bitmap b = export("dragged");
		assertTrue(at(b, 1, 7 + shift - 0.25) > 20);
	}
}
