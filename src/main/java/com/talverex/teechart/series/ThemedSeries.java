/*
 * Draws a themed series shape inside a clip area, with every visual part styled from one color
 * palette picked by fixed indices. Pointer marks and the border brush are built lazily on first
 * access and take their colors at that moment. setPalette clears most of them so that the next
 * access rebuilds them with the new colors. drawSeries runs a fixed pipeline: computeLayout sets
 * clipArea and innerArea, optional fill painting follows, then the prepareDraw, drawFrontLayer and
 * drawBackLayer hooks each get the canvas with different styles applied. One stored value is kept
 * capped by minimum and maximum. Axis formatting goes through w(), which returns null here, so
 * those steps run only in subclasses that override it.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ShadowPainter;

import java.util.Random;

public class ThemedSeries extends SeriesBase {
	// Predefined theme palettes, read by index through pickPaletteColor.
	public static com.talverex.teechart.drawing.ChartColor[] darkPalette = new com.talverex.teechart.drawing.ChartColor[] {
			com.talverex.teechart.drawing.ChartColor.fromRgb(0, 0, 254), com.talverex.teechart.drawing.ChartColor.fromRgb(170, 206, 255),
			com.talverex.teechart.drawing.ChartColor.fromRgb(26, 58, 104), com.talverex.teechart.drawing.ChartColor.fromRgb(147, 172, 209),
			com.talverex.teechart.drawing.ChartColor.fromRgb(207, 220, 233), com.talverex.teechart.drawing.ChartColor.fromRgb(147, 172, 209),

			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 40, 40), com.talverex.teechart.drawing.ChartColor.AUTOMATIC,
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.AUTOMATIC,
			com.talverex.teechart.drawing.ChartColor.fromRgb(30, 200, 30),

			com.talverex.teechart.drawing.ChartColor.fromRgb(171, 139, 72), com.talverex.teechart.drawing.ChartColor.fromRgb(253, 190, 91),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.fromRgb(255, 213, 142),
			com.talverex.teechart.drawing.ChartColor.fromRgb(4, 85, 131), com.talverex.teechart.drawing.ChartColor.fromRgb(9, 92, 138),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC,

			com.talverex.teechart.drawing.ChartColor.fromRgb(22, 66, 112), com.talverex.teechart.drawing.ChartColor.fromRgb(207, 220, 233),
			com.talverex.teechart.drawing.ChartColor.fromRgb(207, 220, 233), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),

			com.talverex.teechart.drawing.ChartColor.fromRgb(128, 128, 128), com.talverex.teechart.drawing.ChartColor.fromRgb(192, 192, 192),
			com.talverex.teechart.drawing.ChartColor.fromRgb(224, 224, 224) };

	public static com.talverex.teechart.drawing.ChartColor[] greyPalette = new com.talverex.teechart.drawing.ChartColor[] {
			com.talverex.teechart.drawing.ChartColor.fromRgb(40, 40, 40), com.talverex.teechart.drawing.ChartColor.fromRgb(50, 50, 50),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(15, 15, 15),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(15, 15, 15),

			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 40, 40), com.talverex.teechart.drawing.ChartColor.AUTOMATIC,
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.fromRgb(30, 200, 30),

			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60),
			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(150, 50, 10),
			com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130), com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC,

			com.talverex.teechart.drawing.ChartColor.fromRgb(30, 30, 30), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100) };

	public static com.talverex.teechart.drawing.ChartColor[] lightPalette = new com.talverex.teechart.drawing.ChartColor[] {
			com.talverex.teechart.drawing.ChartColor.fromRgb(40, 40, 40), com.talverex.teechart.drawing.ChartColor.fromRgb(50, 50, 50),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(170, 170, 130),
			com.talverex.teechart.drawing.ChartColor.fromRgb(170, 170, 130), com.talverex.teechart.drawing.ChartColor.fromRgb(170, 170, 130),

			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 40, 40), com.talverex.teechart.drawing.ChartColor.AUTOMATIC,
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.fromRgb(30, 200, 30),

			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60),
			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(150, 50, 10),
			com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130), com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC,
			com.talverex.teechart.drawing.ChartColor.fromRgb(30, 30, 30), com.talverex.teechart.drawing.ChartColor.fromRgb(40, 40, 40),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100) };

	public static com.talverex.teechart.drawing.ChartColor[] bluePalette = new com.talverex.teechart.drawing.ChartColor[] {
			com.talverex.teechart.drawing.ChartColor.fromRgb(5, 55, 125), com.talverex.teechart.drawing.ChartColor.fromRgb(10, 120, 200),
			com.talverex.teechart.drawing.ChartColor.fromRgb(5, 90, 160), com.talverex.teechart.drawing.ChartColor.fromRgb(10, 10, 10),
			com.talverex.teechart.drawing.ChartColor.fromRgb(10, 10, 10), com.talverex.teechart.drawing.ChartColor.fromRgb(10, 10, 10),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 40, 40), com.talverex.teechart.drawing.ChartColor.AUTOMATIC,

			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.fromRgb(30, 200, 30),
			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60),
			com.talverex.teechart.drawing.ChartColor.fromRgb(200, 115, 60), com.talverex.teechart.drawing.ChartColor.fromRgb(150, 50, 10),
			com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130), com.talverex.teechart.drawing.ChartColor.fromRgb(130, 130, 130),
			com.talverex.teechart.drawing.ChartColor.AUTOMATIC, com.talverex.teechart.drawing.ChartColor.fromRgb(30, 30, 30),
			com.talverex.teechart.drawing.ChartColor.fromRgb(255, 30, 30),

			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100), com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100),
			com.talverex.teechart.drawing.ChartColor.fromRgb(100, 100, 100) };
	/**
	 * titleMarks, valueMarks, highlightMarks, cursorMarks and axisMarks are each created by their
	 * getter on first call and cached in these fields.
	 */
	private Pointer titleMarks;
	private Pointer valueMarks;

	private int seriesIndex;
	protected com.talverex.teechart.Rectangle innerArea;
	/**
	 * Set by computeLayout to maximum minus minimum, the span of the value range.
	 */
	protected double c_4;

	protected double minimum;
	protected double maximum;

	/**
	 * upperLimit, startLimit, endLimit and extentLimit are only read through getters that cap them
	 * at maximum, or floor upperLimit at minimum.
	 */
	protected double upperLimit;
	protected double startLimit;
	protected double endLimit;
	protected double extentLimit;

	private ShadowPainter fill;
	/**
	 * Set to true only by the byte constructor. It is read when the border is built: flat gives
	 * the border shape NONE fill, otherwise SOLID.
	 */
	private boolean flat;
	/**
	 * The getters use fixed indices into this array: 3 to 5 for the border, 6 to 8 for title
	 * marks, 9 to 11 for value marks, 12 for highlight marks, 20 and 21 for fonts, 22 for cursor
	 * marks and 23 for axis marks.
	 */
	private com.talverex.teechart.drawing.ChartColor[] palette;
	private com.talverex.teechart.drawing.Brush border;
	private Pointer cursorMarks;
	private Pointer axisMarks;
	private Pointer highlightMarks;

	/**
	 * An empty rectangle means computeClipArea uses the chart's clip rectangle instead.
	 */
	private com.talverex.teechart.Rectangle baseArea = com.talverex.teechart.Rectangle.EMPTY;
	/**
	 * Assigned only by computeClipArea, so hitTest and fill painting need a layout pass first.
	 */
	protected com.talverex.teechart.Rectangle clipArea;

	public ThemedSeries() {
		super(null);
	}

	public ThemedSeries(byte marker) {
		super(null);
		flat = true;
	}

	/**
	 * Applies the theme's fonts and colors while the chart's text elements still have their default formatting.
	 */
	private void applyDefaultFormatting() {
		boolean applyDefaults = false;
		// Every test must hold for the theme to apply. The axis labels and title must be visible,
		// each with font "Default", size 11, not bold, italic, struck or underlined, and black.
		// The title text must be empty, and the labels' pen must still be at its initial color,
		// width 2, miter join, solid and opaque. Any single change by the user leaves all
		// formatting as it is.
		if (w() != null && w().getAxisLabels().isVisible() && w().getAxisLabels().getFont().getName().equals("Default")
				&& w().getAxisLabels().getFont().getSize() == 11 && !w().getAxisLabels().getFont().isBold()
				&& !w().getAxisLabels().getFont().isItalic()
				&& (w().getAxisLabels().getFont().getColor().equals(com.talverex.teechart.drawing.ChartColor.fromArgb(255, 0, 0, 0)) || w().getAxisLabels()
						.getFont().getColor().equals(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK)) && !w().getAxisLabels().getFont().isStrikeout()
				&& !w().getAxisLabels().getFont().isUnderline() && w().getTitle().isVisible()
				&& w().getTitle().getFont().getName().equals("Default")
				&& w().getTitle().getText().length() == 0 && w().getTitle().getFont().getSize() == 11
				&& !w().getTitle().getFont().isBold() && !w().getTitle().getFont().isItalic()
				&& (w().getTitle().getFont().getColor().equals(com.talverex.teechart.drawing.ChartColor.fromArgb(255, 0, 0, 0)) || w().getTitle()
						.getFont().getColor().equals(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK)) && !w().getTitle().getFont().isStrikeout()
				&& !w().getTitle().getFont().isUnderline()
				&& w().getLabels().getColor().equals(com.talverex.teechart.drawing.ChartColor.fromArgb(255, 64, 64, 64))
				&& w().getLabels().width == 2 && w().getLabels().visible
				&& w().getLabels().getJoin() == com.talverex.teechart.drawing.LineJoin.MITER
				&& w().getLabels().getEndCap() == com.talverex.teechart.drawing.HorizontalAlignment.LEFT
				&& w().getLabels().getStyle() == com.talverex.teechart.drawing.DashStyle.SOLID && w().getLabels().getTransparency() == 0) {
			applyDefaults = true;
		}
		// The theme sets font name, size, boldness and palette colors 20 and 21, so the check
		// above fails on the next call and the theme is applied only once.
		if (applyDefaults) {
			w().getLabels().setVisible(true);
			w().getAxisLabels().setVisible(true);
			w().getAxisLabels().getFont().setColor(pickPaletteColor(20, palette));
			w().getTitle().setVisible(true);
			w().getTitle().getFont().setSize(12);
			w().getTitle().getFont().setColor(pickPaletteColor(21, palette));
			w().getAxisLabels().getFont().setName("Arial");
			w().getAxisLabels().getFont().setSize(16);
			w().getAxisLabels().getFont().setBold(true);
		}
	}

	/**
	 * Returns the palette entry at the index, wrapping indices past the end of the array.
	 */
	public static com.talverex.teechart.drawing.ChartColor pickPaletteColor(int colorIndex, com.talverex.teechart.drawing.ChartColor[] colors) {
		// The index is reduced by the array length until it fits: index 23 in a 20-entry palette
		// gives entry 3. Negative indices are not adjusted.
		while (colorIndex > (colors.length - 1))
			colorIndex -= colors.length;
		return colors[colorIndex];
	}

	private static com.talverex.teechart.drawing.Painter applyStyles(com.talverex.teechart.drawing.Painter canvas,
			com.talverex.teechart.drawing.ColorBrush background, com.talverex.teechart.drawing.Brush pen) {
		// A null background or pen leaves that part of the canvas style as it was, and the same
		// canvas is returned so callers can apply and use it in one expression.
		if (background != null) {
			canvas.setStyle(background);
		}
		if (pen != null)
			canvas.setPen(pen);
		return canvas;
	}

	public final double getClippedEnd() {
		return Math.min(endLimit, maximum);
	}

	public final double getClippedStart() {
		return Math.min(startLimit, maximum);
	}

	public final double getLowerBound() {
		// upperLimit is floored at minimum here, unlike the other limit getters, which cap at
		// maximum.
		return Math.max(upperLimit, minimum);
	}

	public final Pointer getTitleMarks() {
		if (titleMarks == null) {
			// The colors are read from the palette field directly, not through getPalette, so a
			// palette must be in place before the first call.
			titleMarks = new Pointer(chart, this);
			titleMarks.setStyle(PointStyle.style19);
			titleMarks.setHeight(5);
			titleMarks.getPen().setVisible(true);
			titleMarks.getPen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
			titleMarks.getBrush().setRounded(true);
			titleMarks.getBrush().setFillMode(com.talverex.teechart.drawing.FillMode.SOLID_MODE);
			titleMarks.getBrush().setColor(pickPaletteColor(8, palette));
			titleMarks.getBrush().setBorderColor(pickPaletteColor(7, palette));
			titleMarks.getBrush().setShadowColor(pickPaletteColor(6, palette));
		}
		return titleMarks;
	}

	@Override
	public void destroy() {
		// Resets the labels, title, axis font and tick counts to fixed values before the base
		// destroy runs; with w() null nothing is reset.
		if (w() != null) {
			w().getLabels().setVisible(true);
			w().getAxisLabels().setVisible(true);
			w().getAxisLabels().getFont().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
			w().getTitle().getFont().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
			w().getTitle().setVisible(true);
			w().getAxisLabels().getFont().setName("Verdana");
			w().getTitle().setText("");
			w().getAxisLabels().getFont().setSize(8);
			w().getAxisLabels().getFont().setBold(false);
			w().getMajorTicks().setValue(4);
			w().getMinorTicks().setValue(2);
		}
		super.destroy();
	}

	public final void refreshStyle() {
		// flat is passed through updateBoolean with false, then the theme formatting check runs
		// again.
		flat = updateBoolean(flat, false);
		applyDefaultFormatting();
	}

	public final Pointer getValueMarks() {
		if (valueMarks == null) {
			valueMarks = new Pointer(chart, this);
			valueMarks.setStyle(PointStyle.style15);
			valueMarks.setHeight(5);
			valueMarks.getPen().setVisible(true);
			valueMarks.getPen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK);
			valueMarks.getBrush().setRounded(true);
			valueMarks.getBrush().setFillMode(com.talverex.teechart.drawing.FillMode.SOLID_MODE);
			valueMarks.getBrush().setColor(pickPaletteColor(11, palette));
			valueMarks.getBrush().setBorderColor(pickPaletteColor(10, palette));
			valueMarks.getBrush().setShadowColor(pickPaletteColor(9, palette));
		}
		return valueMarks;
	}

	public final Pointer getHighlightMarks() {
		if (highlightMarks == null) {
			highlightMarks = new Pointer(chart, this);
			highlightMarks.setVisible(true);
			highlightMarks.setStyle(PointStyle.style15);
			highlightMarks.getPen().setVisible(true);
			highlightMarks.getPen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_BLUE);
			highlightMarks.getPen().setTransparency(50);
			highlightMarks.getShadowPen().setColor(pickPaletteColor(12, palette));
		}
		return highlightMarks;
	}

	public final Pointer getAxisMarks() {
		if (axisMarks == null) {
			axisMarks = new Pointer(chart, this);
			axisMarks.setStyle(PointStyle.style18);
			axisMarks.setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE);
			axisMarks.setHeight(2);
			axisMarks.setWidth(2);
			axisMarks.getShadowPen().setColor(pickPaletteColor(23, palette));
		}
		return axisMarks;
	}

	public final double getFirstValue() {
		// With no values, v(0) runs first so that index 0 can be read; the result is never above
		// maximum.
		if (getDefaultClusterCount() == 0)
			v(0);
		return Math.min(G.values[0], maximum);
	}

	public final double P() {
		return minimum;
	}

	public final double Q() {
		return maximum;
	}

	public final Pointer getCursorMarks() {
		if (cursorMarks == null) {
			cursorMarks = new Pointer(chart, this);
			cursorMarks.setStyle(PointStyle.style17);
			cursorMarks.setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE);
			cursorMarks.setHeight(20);
			cursorMarks.getShadowPen().setColor(pickPaletteColor(22, palette));
		}
		return cursorMarks;
	}

	public final com.talverex.teechart.drawing.Brush getBorder() {
		if (border == null) {
			border = new com.talverex.teechart.drawing.Brush(chart);
			border.setVisible(true);
			border.setSolid(true);
			border.setTransparency(0);
			border.getShapeStyle().setRounded(true);
			border.getShapeStyle().setColor(pickPaletteColor(3, getPalette()));
			border.getShapeStyle().setBorderColor(pickPaletteColor(4, getPalette()));
			border.getShapeStyle().setShadowColor(pickPaletteColor(5, getPalette()));
			border.getShapeStyle().setRounded(true);
			if (flat) {
				border.getShapeStyle().setFillMode(com.talverex.teechart.drawing.FillMode.NONE_MODE);
			} else {
				border.getShapeStyle().setFillMode(com.talverex.teechart.drawing.FillMode.SOLID_MODE);
			}
		}
		return border;
	}

	/**
	 * Returns the palette, taking the chart's colors when none is set.
	 */
	public final com.talverex.teechart.drawing.ChartColor[] getPalette() {
		// A null or empty palette is replaced by the chart graphics' colors and cached, so later
		// calls keep that array.
		if (palette == null || palette.length == 0)
			palette = chart.getGraphics().getColors();
		return palette;
	}

	public final ShadowPainter getFill() {
		// The fill is built with the palette in effect at that moment; setPalette passes later
		// palettes to it through a().
		if (fill == null)
			fill = new ShadowPainter(chart, getPalette(), false);
		return fill;
	}

	/**
	 * Returns 0 when the point lies inside the clip area, else -1.
	 */
	@Override
	public final int hitTest(int x, int y) {
		int result;
		// Any point inside the clip area counts as a hit on index 0; there is no per-point test.
		if (clipArea.containsPoint(x, y))
			result = 0;
		else
			result = -1;
		return result;
	}

	protected final com.talverex.teechart.drawing.Painter createSurface(com.talverex.teechart.drawing.ColorBrush background,
			com.talverex.teechart.drawing.Brush pen) {
		return applyStyles(chart.getGraphics(), background, pen);
	}

	public void formatValue2(double value) {
		// The comparison uses the capped value from getFirstValue. With maximum 50 and a stored
		// 80, passing 50 writes nothing. Otherwise the value at index 0 is replaced and
		// invalidate3 runs.
		if (getFirstValue() != value) {
			G.setValue(0, value);
			invalidate3();
		}
	}

	public final void setArea(com.talverex.teechart.Rectangle area) {
		baseArea = area;
	}

	/**
	 * Setup anything necessary to start the draw process of all the points of the series.
	 * 
	 * @param canvas
	 *            The graphics associated to this series.
	 */
	protected void prepareDraw(com.talverex.teechart.drawing.Painter canvas) {
	}

	protected final void drawBar(com.talverex.teechart.drawing.Painter canvas, Point p0, Point p1) {
		// Four corner points lie half the axis mark width either side of p0: two at p0's height
		// and two lowered by the mark height. With width 2 the offset is round(1.0) = 1 pixel. p1
		// is passed in the middle of them.
		Point p2 = new Point(p0.x + com.talverex.teechart.maths.ChartUtils.round(getAxisMarks().getWidth() / 2.), p0.y);
		Point p3 = new Point(p0.x - com.talverex.teechart.maths.ChartUtils.round(getAxisMarks().getWidth() / 2.), p0.y);
		Point p4 = new Point(p0.x + com.talverex.teechart.maths.ChartUtils.round(getAxisMarks().getWidth() / 2.), p0.y + getAxisMarks().getHeight());
		Point p5 = new Point(p0.x - com.talverex.teechart.maths.ChartUtils.round(getAxisMarks().getWidth() / 2.), p0.y + getAxisMarks().getHeight());
		getAxisMarks().drawSeriesPoint(canvas, p2, p3, p1, p4, p5);
	}

	protected final void drawBarFaces(com.talverex.teechart.drawing.Painter canvas, Point bottom, Point front, Point top,
			Point progress, Point shine) {
		getCursorMarks().drawSeriesPoint(canvas, bottom, front, top, progress, shine);
	}

	/**
	 * Sets the color palette for this series and drops the marks and border built from the old one.
	 * 
	 * @param value
	 *            New color palette.
	 */
	public final void setPalette(com.talverex.teechart.drawing.ChartColor[] value) {
		// The new palette is passed to the fill, and the title, value and highlight marks and the
		// border are cleared so their getters rebuild them with new colors. Cursor and axis marks
		// are not cleared and keep colors from the earlier palette.
		palette = value;
		getFill().a(palette);
		titleMarks = null;
		valueMarks = null;
		highlightMarks = null;
		border = null;
		invalidate3();
	}

	// Sets a random first value between the minimum and the maximum (1000 when unbounded).
	@Override
	protected final void setLeft(int valueIndex) {
		// The value is drawn from minimum to the limit: with minimum 10, an unbounded maximum
		// taken as 1000 and nextDouble 0.5, the value is 505.
		Random randomPicker = new Random();
		double limit = (maximum == Double.POSITIVE_INFINITY) ? 1000. : maximum;
		formatValue2((limit - minimum) * randomPicker.nextDouble() + minimum);
	}

	protected void drawFrontLayer(com.talverex.teechart.drawing.Painter canvas) {
	}

	protected void drawBackLayer(com.talverex.teechart.drawing.Painter canvas) {
	}

	public final void drawSeries(com.talverex.teechart.drawing.Painter canvas) {
		// Nothing is drawn while w() is null. The layout must come first because the fill and the
		// hooks rely on clipArea and innerArea.
		if (w() != null) {
			computeLayout();
			if (getFill().a())
				getFill().a(canvas, clipArea);
			// The canvas must be a ChartCanvas for these casts to succeed. All hooks get the same
			// canvas object, so a style set for one stays for the next unless replaced.
			com.talverex.teechart.drawing.ChartCanvas surface = (com.talverex.teechart.drawing.ChartCanvas) applyStyles(canvas, null,
					getBorder());
			prepareDraw(surface);
			// Only the front layer gets w().getLabels() as background. The back layer gets the
			// canvas with no change, so it sees whatever styles were set before.
			drawFrontLayer((com.talverex.teechart.drawing.ChartCanvas) applyStyles(canvas, w().getLabels(), null));
			drawBackLayer((com.talverex.teechart.drawing.ChartCanvas) applyStyles(canvas, (com.talverex.teechart.drawing.ColorBrush) null,
					(com.talverex.teechart.drawing.Brush) null));
		}
	}

	@Override
	public final void getPen() {
		// Theme formatting is checked before the base class runs.
		applyDefaultFormatting();
		super.getPen();
	}

	protected void computeLayout() {
		computeClipArea();
		computeInnerArea();
		c_4 = maximum - minimum;
		// A negative inflate shrinks innerArea on each side by the fill's amount, leaving room for
		// the fill inside the clip area.
		if (getFill().a())
			innerArea.inflate(-getFill().b(innerArea), -getFill().b(innerArea));
	}

	/**
	 * Uses the chart's clip rectangle unless an area was set.
	 */
	protected void computeClipArea() {
		// A copy of baseArea is used, so later changes to clipArea do not alter the stored area.
		if (baseArea.isEmpty())
			clipArea = chart.getClipRect();
		else
			clipArea = new com.talverex.teechart.Rectangle(baseArea.left, baseArea.top, baseArea.width, baseArea.height);
	}

	protected final void computeInnerArea() {
		// A new rectangle is built so that shrinking innerArea in computeLayout leaves clipArea as
		// it was.
		innerArea = com.talverex.teechart.Rectangle.fromLTRB(clipArea.getLeft(), clipArea.getTop(), clipArea.getRight(), clipArea.getBottom());
	}

	@Override
	public void getLeft() {
		// Draws through the chart's own graphics, which must be a ChartCanvas for the cast.
		drawSeries((com.talverex.teechart.drawing.ChartCanvas) chart.getGraphics());
	}

	public final com.talverex.teechart.Rectangle getArea() {
		return baseArea;
	}

	/**
	 * Returns null in this class, which turns off formatting, restoring and drawing until a
	 * subclass returns an axis.
	 */
	public com.talverex.teechart.axes.Axis w() {
		return null;
	}

	public final int x() {
		return seriesIndex;
	}

	public final double getClippedExtent() {
		// extentLimit is capped at maximum, like the start and end limits.
		return Math.min(extentLimit, maximum);
	}

	public final boolean o_() {
		return flat;
	}
}
