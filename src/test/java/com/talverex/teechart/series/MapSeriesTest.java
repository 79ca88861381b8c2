package com.talverex.teechart.series;

import static com.talverex.teechart.ChartPixels.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.TChart;
import com.talverex.teechart.VisualElement;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Point;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A map series, attached to a TChart, loads its region's shapes and names from the bundled map
 * files and draws each region where its outline lies in the chart's export.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSeriesTest {

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());

	private static boolean dark(int pixel) {
		return Color.red(pixel) < 90 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
	}

	@Test
	public void mapLoadsItsRegionAndDrawsEachShapeWhereItLies() throws IOException {
		MapSeries map = new MapSeries();
		chart.getBaseChart().getFormat().setShowAxes(false);
		chart.a(map);
		chart.getLegend().setVisible(false);

		// The default region, Europe: of the world file's shapes only the three that Europe.txt
		// names are kept, renumbered 0..2, each with its name.
		PolygonList shapes = map.k();
		assertEquals(3, shapes.size());
		String[] names = { "Europe West", "Europe Centre", "Europe East" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], map.getLegendItems().get(i));
			assertEquals(i, shapes.getSeries(i).getIndex());
		}
		// Europe West is the world file's first rectangle, (-10, 40) to (5, 55).
		assertEquals(-10, shapes.getSeries(0).getSeries().getXStyle().getMinimum(), 0);
		assertEquals(55, shapes.getSeries(0).getSeries().getYStyle().getMaximum(), 0);

		Bitmap b = ChartPixels.export(chart, "series-map");
		Axis x = map.getXAxis(), y = map.getYAxis();
		// An outline runs along each rectangle's edges: left of West (x -10), the top of Centre
		// (y 55) and the right of East (x 40).
		assertTrue("West", count(b, x.valueToPixelAuto(-10), y.valueToPixelAuto(47), 2, MapSeriesTest::dark) > 0);
		assertTrue("Centre", count(b, x.valueToPixelAuto(12), y.valueToPixelAuto(55), 2, MapSeriesTest::dark) > 0);
		assertTrue("East", count(b, x.valueToPixelAuto(40), y.valueToPixelAuto(52), 2, MapSeriesTest::dark) > 0);
		// Inside a region, away from every edge, no outline.
		assertEquals(0, count(b, x.valueToPixelAuto(-2), y.valueToPixelAuto(47), 3, MapSeriesTest::dark));

		// The projection pass: a reversed projection element (right edge left of its left edge,
		// raw width -4) moves the next drawing of a shape 4 pixels up and to the left.
		VisualElement projection = new VisualElement(chart.getBaseChart());
		projection.setWidth(-4);
		assertTrue(projection.isReversed());
		PolygonShape west = shapes.getSeries(0);
		Point corner = west.buildPoints()[0];
		west.applyProjection(projection.getRawWidth(), projection.isReversed());
		Point moved = west.buildPoints()[0];
		assertEquals(corner.x - 4, moved.x);
		assertEquals(corner.y - 4, moved.y);
	}
}
