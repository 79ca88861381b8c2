package com.talverex.teechart.tools2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.series.GanttSeries;
import com.talverex.teechart.series.MarkPosition;
import com.talverex.teechart.series.PieSeries;
import com.talverex.teechart.series.SeriesDrawTest;
import com.talverex.teechart.series.ShapeSeries;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each tool of the chart, added to a TChart with a line of three values (3, 7, 5), does what it is
 * for when a finger presses, moves and lifts on the view, or draws what it is for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolTest {

	private static final int SILVER = Color.rgb(192, 192, 192);

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
	private ShapeSeries series;
	private Axis x;
	private Axis y;

	@Before
	public void line() throws IOException {
		chart.getBaseChart().getFormat().setShowAxes(false);
		series = new ShapeSeries();
		chart.a(series);
		// Pointers ask the axes for room; without them the axes span exactly 3 to 7.
		series.getMedianMarks().setVisible(false);
		series.addValue(3, "a");
		series.addValue(7, "b");
		series.addValue(5, "c");
		x = series.getXAxis();
		y = series.getYAxis();
		export("before");
	}

	private <T extends ChartTool> T add(T tool) {
		chart.getBaseChart().getPanel().addTool(tool);
		return tool;
	}

	/** The 400x300 export (which also lays the chart out), kept under target/ to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "tool-" + name);
	}

	private Rectangle area() {
		return chart.getBaseChart().getClipRect();
	}

	private void touch(int action, int px, int py) {
		ChartPixels.touch(chart, action, px, py);
	}

	/** Press at (x0, y0), move half way and on to (x1, y1), and lift there. */
	private void drag(int x0, int y0, int x1, int y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** Pixels of the rectangle (inclusive) that differ from the colour. */
	private static int countNot(Bitmap b, int left, int top, int right, int bottom, int color) {
		int result = 0;
		for (int i = left; i <= right; i++)
			for (int j = top; j <= bottom; j++)
				if (b.getPixel(i, j) != color)
					result++;
		return result;
	}

	/** Pixels other than the silver wall inside the chart area, two pixels in from its edges. */
	private int notSilverInArea(Bitmap b) {
		Rectangle a = area();
		return countNot(b, a.left + 2, a.top + 2, a.left + a.width - 2, a.top + a.height - 2, SILVER);
	}

	/** Pixels of the rectangle (inclusive) that differ between the two pictures. */
	private static int changed(Bitmap was, Bitmap b, int left, int top, int right, int bottom) {
		int result = 0;
		for (int i = left; i <= right; i++)
			for (int j = top; j <= bottom; j++)
				if (b.getPixel(i, j) != was.getPixel(i, j))
					result++;
		return result;
	}

	private static boolean dark(int pixel) {
		return Color.red(pixel) < 110 && Color.green(pixel) < 110 && Color.blue(pixel) < 110;
	}

	/** Dark pixels below the chart area, right of the middle axis label. */
	private int darkBelowArea(Bitmap b) {
		int result = 0;
		for (int i = 190; i <= 240; i++)
			for (int j = area().getBottom() + 2; j < b.getHeight(); j++)
				if (dark(b.getPixel(i, j)))
					result++;
		return result;
	}

	private void assertAxes(double xMin, double xMax, double yMin, double yMax) {
		assertEquals(xMin, x.getMinimum(), 1e-9);
		assertEquals(xMax, x.getMaximum(), 1e-9);
		assertEquals(yMin, y.getMinimum(), 1e-9);
		assertEquals(yMax, y.getMaximum(), 1e-9);
	}

	// ------------------------------------------------------------ the chart's own tools

	@Test
	public void zoomDraggedUpLeftUndoesTheZoom() throws IOException {
		Rectangle a = area();
		drag(a.left + a.width / 2, a.top + a.height / 2, a.left + a.width - 5, a.top + a.height - 5);
		export("zoomed");
		assertNotEquals(0, x.getMinimum(), 1e-6);

		drag(a.left + a.width / 2, a.top + a.height / 2, a.left + 5, a.top + 5);
		export("unzoomed");
		assertAxes(0, 2, 3, 7);
		assertFalse(chart.getZoom().isSelected());
	}

	@Test
	public void footerPanelDrawsItsText() throws IOException {
		int before = darkBelowArea(export("no-footer"));
		chart.getBaseChart().getFooter().setText("Footer");
		int after = darkBelowArea(export("footer"));
		assertTrue(after + " vs " + before, after > before + 10);
	}

	// ------------------------------------------------------------ tools a finger drives

	@Test
	public void lineDrawToolDrawsTheDraggedLineAndMovesIt() throws IOException {
		LineDrawTool tool = add(new LineDrawTool());
		Rectangle a = area();
		int x0 = a.left + a.width / 4, y0 = a.top + a.height / 4;
		int x1 = a.left + a.width * 3 / 4, y1 = a.top + a.height * 3 / 4;
		drag(x0, y0, x1, y1);

		// One line, held in axis values, and no zoom.
		assertEquals(1, tool.getLines().size());
		Handle line = tool.getLines().getHandle(0);
		assertEquals(x.pixelToValue(x0), line.startAnchor.x, 1e-9);
		assertEquals(y.pixelToValue(y0), line.startAnchor.y, 1e-9);
		assertEquals(x.pixelToValue(x1), line.endAnchor.x, 1e-9);
		assertEquals(y.pixelToValue(y1), line.endAnchor.y, 1e-9);
		assertAxes(0, 2, 3, 7);
		Bitmap b = export("linedraw");
		assertTrue(dark(b.getPixel((x0 + x1) / 2, (y0 + y1) / 2)));

		// A finger on the line drags it whole.
		drag((x0 + x1) / 2, (y0 + y1) / 2, (x0 + x1) / 2 + 10, (y0 + y1) / 2 - 20);
		assertEquals(1, tool.getLines().size());
		assertEquals(x.pixelToValue(x0 + 10), line.startAnchor.x, 1e-9);
		assertEquals(y.pixelToValue(y0 - 20), line.startAnchor.y, 1e-9);
		assertEquals(y.pixelToValue(y1 - 20), line.endAnchor.y, 1e-9);

		// The dragged line is selected: its end squares are drawn in the contrasting black, not
		// in the line's pen and the series' fill.
		b = export("linedraw-selected");
		Rectangle square = line.getStartBounds();
		assertEquals(9, ChartPixels.count(b, square.left + 1, square.top + 1, 1, ToolTest::dark));
	}

	@Test
	public void axisArrowToolScrollsTheAxisByItsArrows() throws IOException {
		AxisArrowTool tool = add(new AxisArrowTool());
		tool.setAxis(y);
		Bitmap b = export("axisarrow");
		int axisX = y.getScreenStartValue();
		// The arrows are drawn at both ends of the axis.
		assertTrue(countNot(b, axisX - 4, y.startPixel + 1, axisX + 4, y.startPixel + 12, SILVER) > 0);

		// A press on the end arrow scrolls by 10 % of the range one way, on the start arrow back.
		touch(MotionEvent.ACTION_DOWN, axisX, y.endPixel - 5);
		touch(MotionEvent.ACTION_UP, axisX, y.endPixel - 5);
		export("axisarrow-down");
		assertEquals(3 - 0.4, y.getMinimum(), 1e-9);
		assertEquals(7 - 0.4, y.getMaximum(), 1e-9);
		touch(MotionEvent.ACTION_DOWN, axisX, y.startPixel + 5);
		touch(MotionEvent.ACTION_UP, axisX, y.startPixel + 5);
		export("axisarrow-up");
		assertEquals(3, y.getMinimum(), 1e-9);
		assertEquals(7, y.getMaximum(), 1e-9);
	}

	@Test
	public void colorLineToolFollowsTheFinger() throws IOException {
		ColorLineTool tool = add(new ColorLineTool());
		tool.setAxis(y);
		tool.setValue(5);
		Bitmap b = export("colorline");
		int midX = area().left + area().width / 3;
		int py = y.valueToPixelAuto(5);
		assertNotEquals(SILVER, b.getPixel(midX, py));

		int to = y.valueToPixelAuto(4);
		drag(midX, py, midX, to);
		assertEquals(y.pixelToValue(to), tool.getValue(), 1e-9);
		assertFalse(tool.isActive());
		assertAxes(0, 2, 3, 7);
		b = export("colorline-moved");
		assertNotEquals(SILVER, b.getPixel(midX, to));
	}

	@Test
	public void colorBandToolFillsBetweenItsValuesAndItsHandlesMoveThem() throws IOException {
		ColorBandTool tool = add(new ColorBandTool());
		tool.setAxis(y);
		tool.setStartValue(4);
		tool.setEndValue(6);
		Bitmap b = export("colorband");
		int midX = area().left + area().width / 3;
		assertNotEquals(SILVER, b.getPixel(midX, y.valueToPixelAuto(5)));
		assertEquals(SILVER, b.getPixel(midX, y.valueToPixelAuto(6.5)));
		assertEquals(SILVER, b.getPixel(midX, y.valueToPixelAuto(3.5)));

		// An enabled handle, on the band's chart and axis, drags the band's start; the handles
		// are fixed, so the band takes it on release.
		ColorLineTool handle = tool.getStartHandle();
		handle.setEnabled(true);
		int from = y.valueToPixelAuto(4), to = y.valueToPixelAuto(3.5);
		touch(MotionEvent.ACTION_DOWN, midX, from);
		touch(MotionEvent.ACTION_MOVE, midX, to);
		assertEquals(4, tool.getStartValue(), 0);
		touch(MotionEvent.ACTION_UP, midX, to);
		assertEquals(y.pixelToValue(to), tool.getStartValue(), 1e-9);
		b = export("colorband-moved");
		assertAxes(0, 2, 3, 7);
		assertNotEquals(SILVER, b.getPixel(midX, y.valueToPixelAuto(3.7)));
	}

	@Test
	public void dragMarksToolMovesTheMarkUnderTheFinger() throws IOException {
		DragMarksTool tool = add(new DragMarksTool());
		series.getAxes().setVisible(true);
		Bitmap before = export("marks");
		// The mark of the highest point starts where the series draws it, inside the picture.
		MarkPosition mark = series.getAxes().getPositions().elementAt(1);
		Rectangle bounds = mark.getBounds();
		assertTrue(bounds.top + " above the picture", bounds.top >= 0);
		int back = before.getPixel(bounds.left + 2, bounds.top + 2);
		assertNotEquals(SILVER, back);
		assertEquals(SILVER, before.getPixel(bounds.left + 2 - 40, bounds.top + 2 + 30));
		double yMax = y.getMaximum();
		int lx = mark.labelPoint.x, ly = mark.labelPoint.y;
		int px = bounds.left + bounds.width / 2, py = bounds.top + bounds.height / 2;
		drag(px, py, px - 40, py + 30);
		assertTrue(mark.fixed);
		assertEquals(lx - 40, mark.labelPoint.x);
		assertEquals(ly + 30, mark.labelPoint.y);

		// The mark is drawn at its new place, and the chart did not zoom.
		Bitmap b = export("marks-moved");
		assertAxes(0, 2, 3, yMax);
		assertEquals(back, b.getPixel(bounds.left + 2 - 40, bounds.top + 2 + 30));
		assertNotEquals(back, b.getPixel(bounds.left + 2, bounds.top + 2));
	}

	@Test
	public void dragPointToolMovesThePointUnderTheFinger() throws IOException {
		add(new DragPointTool());
		int px = x.valueToPixelAuto(1), py = y.valueToPixelAuto(7);
		int to = y.valueToPixelAuto(5.5);
		drag(px, py, px, to);
		assertEquals(y.pixelToValue(to), series.getYStyle().values[1], 1e-9);
		assertEquals(x.pixelToValue(px), series.getXStyle().values[1], 1e-9);
		assertEquals(3, series.getYStyle().values[0], 0);
	}

	@Test
	public void ganttToolDragsTheBarUnderTheFingerAlongTheAxis() throws IOException {
		// Gantt bars beside the line: 1 to 4 on row 0, 3 to 7 on row 1, 6 to 9 on row 2.
		GanttSeries gantt = new GanttSeries();
		chart.a(gantt);
		SeriesDrawTest.bars(gantt);
		export("gantt");
		GanttTool tool = add(new GanttTool());
		tool.setSeries(gantt);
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
		Bitmap b = export("gantt-dragged");
		assertTrue(SeriesDrawTest.barAt(b, gantt, 1, 7 + shift - 0.25) > 20);
	}

	@Test
	public void marksTipToolShowsTheMarkOfThePointUnderTheFinger() throws IOException {
		add(new MarksTipTool());
		int px = x.valueToPixelAuto(1), py = y.valueToPixelAuto(7);
		touch(MotionEvent.ACTION_DOWN, px, py);
		touch(MotionEvent.ACTION_MOVE, px, py);
		assertEquals(" " + series.formatLabel(1), chart.getBaseChart().getToolTip().getText());
		assertEquals(" " + series.formatLabel(1), ShadowToast.getTextOfLatestToast());
		touch(MotionEvent.ACTION_UP, px, py);
	}

	@Test
	public void nearestToolSelectsAndHighlightsThePointNearestTheFinger() throws IOException {
		NearestTool tool = add(new NearestTool());
		tool.setSeries(series);
		int px = x.valueToPixelAuto(2), py = y.valueToPixelAuto(5);
		touch(MotionEvent.ACTION_DOWN, px - 15, py + 10);
		touch(MotionEvent.ACTION_MOVE, px - 10, py + 5);
		assertEquals(2, tool.selectedIndex);
		Bitmap b = export("nearest");
		assertTrue(countNot(b, px - 19, py - 19, px + 19, py + 19, SILVER) > 100);
		touch(MotionEvent.ACTION_MOVE, x.valueToPixelAuto(0) + 3, y.valueToPixelAuto(3));
		assertEquals(0, tool.selectedIndex);
		touch(MotionEvent.ACTION_UP, x.valueToPixelAuto(0) + 3, y.valueToPixelAuto(3));
	}

	@Test
	public void cursorToolLinesFollowTheFinger() throws Exception {
		CursorTool tool = add(new CursorTool());
		tool.setSeries(series);
		// The first paint crosses the two lines at the middle of the axes.
		Bitmap b = export("cursor");
		int cx = (x.startPixel + x.endPixel) / 2, cy = (y.startPixel + y.endPixel) / 2;
		assertTrue(dark(b.getPixel(cx, cy + 20)));
		assertTrue(dark(b.getPixel(cx + 30, cy)));
		assertFalse(dark(b.getPixel(cx + 30, cy + 20)));

		// A finger on the vertical line, away from the crossing, drags only that line.
		int to = cx + 40;
		drag(cx, cy + 20, to, cy + 20);
		java.lang.reflect.Field xValue = CursorTool.class.getDeclaredField("xValue");
		xValue.setAccessible(true);
		assertEquals(x.pixelToValue(to), xValue.getDouble(tool), 1e-9);
		assertAxes(0, 2, 3, 7);
		b = export("cursor-moved");
		assertTrue(dark(b.getPixel(to, cy + 20)));
		assertFalse(dark(b.getPixel(cx, cy + 20)));
		assertTrue(dark(b.getPixel(cx, cy)));
	}

	/** A pie of 1, 1 and 2 beside the line, laid out by an export. */
	private PieSeries pie() throws IOException {
		PieSeries pie = new PieSeries();
		chart.a(pie);
		pie.addValue(1, "a");
		pie.addValue(1, "b");
		pie.addValue(2, "c");
		export("pie");
		return pie;
	}

	@Test
	public void pieToolSelectsTheSliceUnderTheFinger() throws Exception {
		PieTool tool = add(new PieTool());
		PieSeries pie = pie();
		tool.setSeries(pie);
		java.lang.reflect.Field selected = PieTool.class.getDeclaredField("selectedSlice");
		selected.setAccessible(true);
		// Slice c is the lower half of the pie, slice a its upper right quarter.
		int cx = pie.getCenterX(), cy = pie.getCenterY();
		touch(MotionEvent.ACTION_DOWN, cx, cy + pie.getRadiusY() / 2);
		touch(MotionEvent.ACTION_MOVE, cx, cy + pie.getRadiusY() / 2);
		assertEquals(2, selected.getInt(tool));
		touch(MotionEvent.ACTION_MOVE, cx + pie.getRadius() / 3, cy - pie.getRadiusY() / 3);
		assertEquals(0, selected.getInt(tool));
		touch(MotionEvent.ACTION_UP, cx + pie.getRadius() / 3, cy - pie.getRadiusY() / 3);
	}

	@Test
	public void rotateToolTurnsThePieByTheHorizontalDrag() throws IOException {
		add(new RotateTool());
		PieSeries pie = pie();
		Rectangle a = area();
		int x0 = a.left + a.width / 4, y0 = a.top + a.height / 2;
		drag(x0, y0, x0 + 100, y0);
		// Each of the two moves of 50 pixels turns the pie by 50 * 90 / width degrees, and the
		// chart's tilt is held at 360, which reads as 0.
		int step = Math.round(50 * 90f / chart.getBaseChart().getWidth());
		assertTrue(step > 0);
		assertEquals(2 * step, pie.getStartAngle());
		assertEquals(0, chart.getBaseChart().getFormat().getTilt());
	}

	@Test
	public void scrollPagerBandDraggedInItsSubChartScrollsTheChart() throws IOException {
		ScrollPager tool = new ScrollPager(RuntimeEnvironment.getApplication());
		tool.setSeries(series);
		add(tool);

		// Its sub chart, flat, over the lower part of the view, shows the line again; the band
		// lies on the sub chart's bottom axis, from 0.5 to 1.5.
		TChart sub = tool.getChart3();
		sub.getBaseChart().getFormat().setShowAxes(false);
		sub.getBaseChart().setBounds(new Rectangle(20, 200, 360, 90));
		ShapeSeries copy = new ShapeSeries();
		sub.a(copy);
		copy.addValue(3, "a");
		copy.addValue(7, "b");
		copy.addValue(5, "c");
		ColorBandTool pager = tool.getPager();
		pager.setEndValue(0.5);
		pager.setStartValue(1.5);
		export("scrollpager");
		// Once the host is drawn, its bottom axis is set to the band's range for the next draw.
		assertEquals(0.5, x.getDesiredMinimum(), 1e-9);
		assertEquals(1.5, x.getDesiredMaximum(), 1e-9);
		Axis band = copy.getXAxis();
		Rectangle s = sub.getBaseChart().getClipRect();
		assertTrue(s.top >= 200 && s.getBottom() <= 290);

		// A finger in the band drags it one unit along; the chart's bottom axis takes its range.
		int py = s.top + s.height - 4;
		drag(band.valueToPixelAuto(1), py, band.valueToPixelAuto(2), py);
		double onePixel = Math.abs(band.pixelToValue(1) - band.pixelToValue(0));
		assertEquals(1.5, pager.getEndValue(), onePixel);
		assertEquals(2.5, pager.getStartValue(), onePixel);
		Bitmap b = export("scrollpager-dragged");
		assertEquals(pager.getEndValue(), x.getMinimum(), 1e-9);
		assertEquals(pager.getStartValue(), x.getMaximum(), 1e-9);
		assertEquals(Color.WHITE, b.getPixel(band.valueToPixelAuto(2), py));
		assertNotEquals(Color.WHITE, b.getPixel(band.valueToPixelAuto(1), py));
	}

	@Test
	public void subChartToolDrawsItsChartInsideTheHostAndPassesItTheFinger() throws IOException {
		Bitmap before = export("no-subchart");
		SubChartTool tool = add(new SubChartTool(RuntimeEnvironment.getApplication()));
		TChart sub = tool.getSubCharts().addChart("Sub");
		assertEquals(1, tool.getSubCharts().size());
		sub.getBaseChart().setBounds(new Rectangle(60, 40, 200, 150));
		ShapeSeries copy = new ShapeSeries();
		sub.a(copy);
		copy.addValue(1, "a");
		copy.addValue(4, "b");
		Bitmap b = export("subchart");
		Rectangle s = sub.getBaseChart().getClipRect();
		assertTrue(s.left >= 60 && s.top >= 40 && s.getRight() <= 260 && s.getBottom() <= 190);
		assertTrue(countNot(b, 60, 40, 259, 189, before.getPixel(100, 100)) > 2000);
		// The host outside it is drawn as before.
		assertEquals(before.getPixel(300, 250), b.getPixel(300, 250));

		// A drag inside it, from above its line, zooms the sub chart, not the host.
		Axis subX = copy.getXAxis(), subY = copy.getYAxis();
		int x0 = s.left + s.width / 8, y0 = s.top + s.height / 8;
		int x1 = s.left + s.width / 2, y1 = s.top + s.height / 2;
		double left = subX.pixelToValue(x0), right = subX.pixelToValue(x1);
		double bottom = subY.pixelToValue(y1), top = subY.pixelToValue(y0);
		drag(x0, y0, x1, y1);
		assertNotNull(export("subchart-zoomed"));
		assertEquals(left, subX.getMinimum(), 1e-9);
		assertEquals(right, subX.getMaximum(), 1e-9);
		assertEquals(bottom, subY.getMinimum(), 1e-9);
		assertEquals(top, subY.getMaximum(), 1e-9);
		assertAxes(0, 2, 3, 7);
	}

	// ------------------------------------------------------------ tools that draw

	@Test
	public void gridBandToolHatchesTheBandsOverTheWall() throws IOException {
		GridBandTool tool = add(new GridBandTool());
		tool.setAxis(y);
		Bitmap b = export("gridband");
		// Both bands hatch black backward diagonals (the tool's brushes, which nothing public
		// changes): black lines alternate with the silver wall along every row.
		Rectangle a = area();
		int row = y.valueToPixelAuto(4.9), from = a.left + a.width / 3;
		int black = 0, silver = 0, changes = 0;
		for (int i = from; i < from + 40; i++) {
			if (b.getPixel(i, row) == Color.BLACK)
				black++;
			else if (b.getPixel(i, row) == SILVER)
				silver++;
			if (b.getPixel(i, row) != b.getPixel(i + 1, row))
				changes++;
		}
		assertEquals(5, black);
		assertEquals(35, silver);
		assertEquals(10, changes);
	}

	@Test
	public void imageToolStretchesItsImageOverTheAxesRange() throws IOException {
		ImageTool tool = add(new ImageTool());
		BitmapCanvas image = new BitmapCanvas(4, 4);
		image.bitmap.eraseColor(Color.RED);
		tool.setImage(image);
		Bitmap b = export("image");
		// The image lies under the series, over the whole range of the axes.
		assertEquals(Color.RED, b.getPixel(x.valueToPixelAuto(1.5), y.valueToPixelAuto(3.5)));
		assertEquals(Color.RED, b.getPixel(x.valueToPixelAuto(0.05), y.valueToPixelAuto(6.9)));
		assertEquals(Color.RED, b.getPixel(x.valueToPixelAuto(1.95), y.valueToPixelAuto(3.1)));
		assertNotEquals(Color.RED, b.getPixel(x.valueToPixelAuto(1), y.valueToPixelAuto(7)));
		assertNotEquals(Color.RED, b.getPixel(area().left - 5, y.valueToPixelAuto(5)));
	}

	@Test
	public void legendToolDrawsASecondLegendInTheChartArea() throws IOException {
		Bitmap before = export("no-legendtool");
		LegendTool tool = add(new LegendTool());
		tool.setSeries(series);
		Bitmap b = export("legendtool");
		int plain = notSilverInArea(before);
		int legend = notSilverInArea(b);
		assertTrue(legend + " vs " + plain, legend > plain + 100);
	}

	/** An annotation's box, at the top left from (6, 8), is drawn over what was there before. */
	private static void assertBoxDrawnTopLeft(Bitmap before, Bitmap b, Rectangle box) {
		assertTrue(box.width > 30 && box.height > 8);
		int plain = countNot(before, 6, 8, 6 + box.width - 1, 8 + box.height - 1, SILVER);
		int drawn = countNot(b, 6, 8, 6 + box.width - 1, 8 + box.height - 1, SILVER);
		assertTrue(drawn + " vs " + plain, drawn > plain + 50);
	}

	@Test
	public void annotationToolDrawsItsTextTopLeftAndReportsATouchOnIt() throws IOException {
		Bitmap before = export("no-annotation");
		AnnotationTool tool = add(new AnnotationTool());
		tool.setText("Note here");
		Bitmap b = export("annotation");
		// At the ALL position the text starts at (10, 10), in a box 4 pixels wider on each side
		// and 2 higher above and below.
		Rectangle box = tool.getAnnotation().getBounds();
		assertBoxDrawnTopLeft(before, b, box);
		// Beside the box (and its shadow) the chart is as it was.
		assertEquals(countNot(before, 6 + box.width + 10, 8, 6 + 2 * box.width, 8 + box.height - 1, SILVER),
				countNot(b, 6 + box.width + 10, 8, 6 + 2 * box.width, 8 + box.height - 1, SILVER));

		// A press on it tells the tool's listeners; a press elsewhere does not.
		int[] after = new int[1];
		tool.addListener((com.talverex.teechart.events.AfterListener) () -> after[0]++);
		touch(MotionEvent.ACTION_DOWN, 6 + box.width / 2, 8 + box.height / 2);
		touch(MotionEvent.ACTION_UP, 6 + box.width / 2, 8 + box.height / 2);
		assertEquals(1, after[0]);
		touch(MotionEvent.ACTION_DOWN, 200, 150);
		touch(MotionEvent.ACTION_UP, 200, 150);
		assertEquals(1, after[0]);

		// The series' marks leave the canvas centring text; the annotation's text still starts
		// inside its box.
		series.getAxes().setVisible(true);
		b = export("annotation-marks");
		assertEquals(0, ChartPixels.count(b, 2, box.top + box.height / 2, 2, ToolTest::dark));

		// With its text cleared, an annotation that draws its own lines draws none.
		tool.getAnnotation().showText = true;
		tool.setText("");
		export("annotation-cleared");
	}

	@Test
	public void annotationLabelIsDrawnAndHitInItsBoundsOrInTheChartWithout() throws IOException {
		Bitmap before = export("no-label");
		AnnotationLabel inside = add(new AnnotationLabel());
		inside.setText("Inside");
		inside.bounds = new Rectangle(100, 60, 200, 150);
		AnnotationLabel loose = add(new AnnotationLabel());
		loose.setText("Loose");
		Bitmap b = export("label");
		int[] after = new int[2];
		inside.addListener((com.talverex.teechart.events.AfterListener) () -> after[0]++);
		loose.addListener((com.talverex.teechart.events.AfterListener) () -> after[1]++);
		// At the X position each box lies at the bottom left, inside the bounds or the chart.
		Rectangle[] boxes = {inside.getAnnotation().getBounds(), loose.getAnnotation().getBounds()};
		int[][] corners = {{100, 210}, {0, 300}};
		for (int k = 0; k < 2; k++) {
			Rectangle r = boxes[k];
			assertTrue(r.left + " vs " + corners[k][0], r.left > corners[k][0] && r.left < corners[k][0] + 10);
			assertTrue(r.getBottom() + " vs " + corners[k][1], r.getBottom() < corners[k][1] && r.getBottom() > corners[k][1] - 10);
			assertTrue(r.width > 30 && r.height > 8);
			assertTrue(changed(before, b, r.left, r.top, r.getRight() - 1, r.getBottom() - 1) > 50);
			// A press on what is drawn tells the label's listeners.
			touch(MotionEvent.ACTION_DOWN, r.left + r.width / 2, r.top + r.height / 2);
			touch(MotionEvent.ACTION_UP, r.left + r.width / 2, r.top + r.height / 2);
			assertEquals(1, after[k]);
		}
		touch(MotionEvent.ACTION_DOWN, 30, 10);
		touch(MotionEvent.ACTION_UP, 30, 10);
		assertEquals("[1, 1]", java.util.Arrays.toString(after));
	}

	@Test
	public void pageNumberToolDrawsTheCurrentPageOfThePages() throws Exception {
		Bitmap before = export("no-pagenumber");
		PageNumberTool tool = add(new PageNumberTool());
		// Without paging the chart is one page.
		assertEquals("Page 1 of 1", tool.getText().trim());

		// Nothing public pages the chart: one point a page gives three pages, here the second.
		com.talverex.teechart.RepeatSettings paging = chart.getBaseChart().getAxes();
		java.lang.reflect.Field size = paging.getClass().getDeclaredField("start");
		size.setAccessible(true);
		size.setInt(paging, 1);
		java.lang.reflect.Field current = paging.getClass().getDeclaredField("count");
		current.setAccessible(true);
		current.setInt(paging, 2);
		assertEquals("Page 2 of 3", tool.getText().trim());

		// It is drawn like an annotation, at the top left.
		Bitmap b = export("pagenumber");
		Rectangle box = tool.getAnnotation().getBounds();
		assertBoxDrawnTopLeft(before, b, box);
	}

	@Test
	public void axisBreaksToolDrawsItsZigzagBlanksTheLabelsAndMovesThePointsInTheBreak() throws Exception {
		chart.getBaseChart().getHeader().setText("Title");
		Bitmap before = export("no-axisbreak");
		AxisBreaksTool tool = add(new AxisBreaksTool());
		tool.setAxis(y);
		// A visible LARGE_ZIGZAG break (the defaults) from 4 (its end, where it is drawn) to 4.5.
		AxisBreak cut = new AxisBreak();
		cut.setEnd(4);
		cut.setStart(4.5);
		tool.getBreaks().add(cut);
		Bitmap b = export("axisbreak");

		// Ticks across the axis at the break's pixel and markSize (5) above it; the zigzag starts
		// 5 pixels left of the area at pos - 5, stays flat for 10 pixels, then runs 15 pixels down
		// and back up every 32 pixels; its return pass lies 5 pixels lower.
		Rectangle a = area();
		int pos = y.valueToPixelAuto(4), axisX = y.getScreenStartValue();
		int[][] marks = {{axisX + 3, pos}, {axisX + 3, pos - 5},
				{a.left + 20, pos + 10}, {a.left + 20, pos + 15}, {a.left + 68, pos - 5}, {a.left + 68, pos}};
		for (int[] m : marks) {
			assertEquals(m[0] + "," + m[1], 0, ChartPixels.count(before, m[0], m[1], 1, ToolTest::dark));
			assertTrue(m[0] + "," + m[1], ChartPixels.count(b, m[0], m[1], 1, ToolTest::dark) > 0);
		}
		// Inside the V above a peak nothing is drawn: the marks are a zigzag, not a band.
		assertEquals(0, ChartPixels.count(b, a.left + 20, pos + 3, 1, ToolTest::dark));
		// The marks are clipped to the area, which leaves the rest of it as it was: no diagonal.
		int qx = a.left + a.width / 4, qy = a.top + a.height / 4;
		assertEquals(ChartPixels.count(before, qx, qy, 2, ToolTest::dark), ChartPixels.count(b, qx, qy, 2, ToolTest::dark));

		// Beside the area the chart is as it was: the title above, the legend right, the labels
		// below the break.
		int right = a.getRight() + 2, bottom = y.valueToPixelAuto(3.8);
		assertEquals(0, changed(before, b, 0, 0, 399, a.top - 2));
		assertEquals(0, changed(before, b, right, 0, 399, 299));
		assertEquals(0, changed(before, b, 0, bottom, axisX - 8, 299));
		assertTrue(countNot(before, right, 0, 399, 299, before.getPixel(399, 299)) > 100);

		// The chart's label formatter, the tool's, blanks labels strictly inside the break.
		assertEquals("", chart.getLabelFormatter().formatLabel(y, "4.2"));
		assertEquals("4", chart.getLabelFormatter().formatLabel(y, "4"));
		assertEquals("4.6", chart.getLabelFormatter().formatLabel(y, "4.6"));
		// A label in the axis format, with a grouping separator, is read with that format: 1,000
		// lies above the axis and is blanked.
		assertEquals("", chart.getLabelFormatter().formatLabel(y, "1,000"));

		// A second break over point c (5), from 4.8 to 5.5: the tool, the chart's draw tool,
		// moves c to the break's edge, markSize / 2 pixels above 5.5, so at X 1.75 the line from
		// b (7) runs near 5.875 instead of 5.5.
		AxisBreak overC = new AxisBreak();
		overC.setEnd(4.8);
		overC.setStart(5.5);
		tool.getBreaks().add(overC);
		Bitmap moved = export("axisbreak-point");
		java.util.function.IntPredicate line = p -> Color.blue(p) > Color.red(p) + 50;
		int lx = x.valueToPixelAuto(1.75);
		assertTrue(ChartPixels.count(moved, lx, y.valueToPixelAuto(5.875), 2, line) > 0);
		assertEquals(0, ChartPixels.count(moved, lx, y.valueToPixelAuto(5.5), 2, line));
	}

	/** Tools that neither draw nor take touches leave the finger to the chart's zoom. */
	@Test
	public void toolsWithoutTouchLeaveTheFingerToTheZoom() throws IOException {
		add(new SeriesAnimTool());
		add(new GridTransposeTool());
		add(new SeriesBandTool());
		Rectangle a = area();
		int x0 = a.left + a.width / 2, y0 = a.top + a.height / 2;
		int x1 = a.left + a.width - 5, y1 = a.top + a.height - 5;
		double left = x.pixelToValue(x0), right = x.pixelToValue(x1);
		double bottom = y.pixelToValue(y1), top = y.pixelToValue(y0);
		drag(x0, y0, x1, y1);
		assertNotNull(export("passive-tools"));
		assertAxes(left, right, bottom, top);
	}
}
