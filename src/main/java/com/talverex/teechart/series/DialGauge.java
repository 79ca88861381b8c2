package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.maths.ChartUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A round dial gauge: a framed face with two coloured bands along the scale, major and minor
 * ticks, value labels and a hand pointing at the current value. The series' vertical axis holds
 * the scale settings: its increment spaces the major ticks and labels, its labels font draws the
 * labels, and its major and minor ticks switch the ticks on and off.
 * <p>
 * Angles are in degrees clockwise from 9 o'clock, as the canvas measures arcs. startAngle is
 * where the minimum sits, measured clockwise from 6 o'clock, and sweep is how far the scale runs
 * clockwise from there. The defaults, 45 and 270, run from half past seven to half past four.
 * <p>
 * Colours come from the palette by index, wrapping past its end: 0 the face, 2 the rim line, 6 the
 * hand, 13 the low band, 14 the high band, 17 the hub, 18 the hub ring, 19 the frame, 22 the minor
 * ticks and 23 the major ticks. The other slots are left for subclasses.
 */
public class DialGauge extends SeriesBase {
	private static final int FACE = 0;
	private static final int RIM = 2;
	private static final int HAND = 6;
	private static final int LOW_BAND = 13;
	private static final int HIGH_BAND = 14;
	private static final int HUB = 17;
	private static final int HUB_RING = 18;
	private static final int FRAME = 19;
	private static final int MINOR_TICKS = 22;
	private static final int MAJOR_TICKS = 23;

	// Part of the scale below the high band: with 0 to 7000 the high band starts at 5600.
	private static final double HIGH_BAND_FRACTION = 0.8;
	// Minor ticks drawn between two major ticks.
	private static final int MINOR_TICK_COUNT = 4;
	// More major ticks than this fall back to ten steps, so a tiny increment cannot stall a draw.
	private static final int MAX_MAJOR_TICKS = 1000;

	/** Rectangle the dial is laid out in, taken afresh on every draw. */
	protected Rectangle area = new Rectangle();
	/** Center of the dial. */
	protected Point center = new Point();
	/** Maximum less minimum, as of the last layout. */
	protected double range;
	/** Square that holds the dial, frame included. */
	protected Rectangle dialBounds = new Rectangle();
	/** Polygon buffer for bands; cleared before each use. */
	protected final ArrayList<PointD> polygon = new ArrayList<PointD>();
	protected float startAngle;
	protected double sweep;
	protected boolean labelsInside;
	protected boolean labelsRotated;
	/** Distance in pixels by which minor ticks sit inside the major ones. */
	protected int minorTickDistance;

	private Rectangle customArea = Rectangle.EMPTY;
	private double minimum;
	private double maximum;
	private double lowBandStart;
	private double lowBandEnd;
	private double highBandStart;
	private double highBandEnd;
	private boolean valueTextVisible;
	private ChartColor[] palette;

	// Parts for subclasses that draw bands, ticks, hand and hub themselves; built on first use.
	private Pointer lowBandMarks;
	private Pointer highBandMarks;
	private Pointer minorTickMarks;
	private Pointer majorTickMarks;
	private Pointer extraMarks;
	private Pointer handMarks;
	private Pointer hubMarks;

	private int frameWidth;
	private int majorTickLength;
	private int minorTickSize;
	private int handWidth;
	private int hubRadius;

	// Drawing brush and pen; without a chart, setting their colours repaints nothing.
	private final Brush fill = new Brush(null, ChartColor.DEFAULT_WHITE);
	private final ColorBrush line = new ColorBrush(null, ChartColor.DEFAULT_BLACK);

	public DialGauge() {
		this((byte) 0);
	}

	/**
	 * The scale runs from 0 to 100 over 270 degrees, with the bands fitted to it and one value of
	 * 0, so the gauge always has a point to draw.
	 */
	protected DialGauge(byte flag) {
		super(null);
		startAngle = 45.0F;
		sweep = 270.0;
		labelsInside = true;
		minimum = 0.0;
		maximum = 100.0;
		fitHighBandEnd();
		fitHighBandStart();
		fitLowBandStart();
		fitLowBandEnd();
		addValue(0.0, "");
	}

	/**
	 * The gauge draws its scale itself: it uses none of the chart's axes (Q off, as the linear
	 * gauge cw sets it), so the chart draws none, and the chart is flat.
	 */
	@Override
	public void setChart(ChartHost2 chart) {
		super.setChart(chart);
		Q = false;
		if (this.chart != null) {
			this.chart.getFormat().setShowAxes(false);
		}
		// Parts built before the series joined a chart take the chart now.
		for (Pointer marks : new Pointer[] { lowBandMarks, highBandMarks, minorTickMarks, majorTickMarks, extraMarks,
				handMarks, hubMarks }) {
			if (marks != null) {
				marks.setChart(chart);
			}
		}
	}

	/**
	 * The current value; the first point is re-added if the series was emptied.
	 */
	private double getValue() {
		if (G.count == 0) {
			addValue(0.0, "");
		}
		return G.values[0];
	}

	/**
	 * Sets the value the hand points at and repaints when it changed.
	 */
	public final void setValue(double value) {
		if (getValue() != value) {
			G.setValue(0, value);
			invalidate3();
		}
	}

	public final double getMinimum() {
		return minimum;
	}

	public final void setMinimum(double value) {
		minimum = updateDouble(minimum, value);
	}

	/**
	 * Sets the top of the scale. The bands keep their values; the fit methods move them.
	 */
	public final void setMaximum(double value) {
		maximum = updateDouble(maximum, value);
	}

	/**
	 * Degrees the scale covers, clockwise from startAngle.
	 */
	public final double getSweep() {
		return sweep;
	}

	/**
	 * Sweep for stroking the scale arc: a sweep past a full turn still strokes one circle.
	 */
	public final float getArcSweep() {
		return (float) Math.min(sweep, 360.0);
	}

	public final boolean isLabelsInside() {
		return labelsInside;
	}

	public final void placeLabelsOutside() {
		labelsInside = updateBoolean(labelsInside, false);
	}

	public final boolean isLabelsRotated() {
		return labelsRotated;
	}

	/**
	 * Turns each label to follow the dial instead of standing upright.
	 */
	public final void rotateLabels() {
		labelsRotated = updateBoolean(labelsRotated, true);
	}

	public final int getMinorTickDistance() {
		return minorTickDistance;
	}

	/**
	 * Shows the current value as text under the hub.
	 */
	public final void showValueText() {
		valueTextVisible = updateBoolean(valueTextVisible, true);
	}

	/**
	 * The palette, created with the default dark dial colours when none is set. The array is the
	 * gauge's own: changes to it show at the next draw, or at once through setPalette.
	 */
	public final ChartColor[] getPalette() {
		if (palette == null || palette.length == 0) {
			palette = new ChartColor[] { ChartColor.fromRgb(40, 40, 40), ChartColor.fromRgb(60, 60, 60),
					ChartColor.fromRgb(200, 200, 200), ChartColor.fromRgb(90, 90, 90), ChartColor.fromRgb(150, 150, 150),
					ChartColor.fromRgb(30, 30, 30), ChartColor.fromRgb(230, 40, 30), ChartColor.fromRgb(120, 20, 15),
					ChartColor.fromRgb(255, 255, 255), ChartColor.fromRgb(220, 220, 220), ChartColor.fromRgb(120, 120, 120),
					ChartColor.fromRgb(30, 200, 30), ChartColor.fromRgb(253, 190, 91), ChartColor.fromRgb(40, 170, 60),
					ChartColor.fromRgb(220, 30, 30), ChartColor.fromRgb(240, 200, 40), ChartColor.fromRgb(100, 100, 100),
					ChartColor.fromRgb(20, 20, 20), ChartColor.fromRgb(160, 160, 160), ChartColor.fromRgb(100, 100, 100),
					ChartColor.fromRgb(230, 230, 230), ChartColor.fromRgb(230, 230, 230), ChartColor.fromRgb(200, 200, 200),
					ChartColor.fromRgb(240, 240, 240) };
		}
		return palette;
	}

	/**
	 * Sets the palette the parts take their colours from and repaints.
	 */
	public final void setPalette(ChartColor[] value) {
		palette = value;
		invalidate3();
	}

	private ChartColor paletteColor(int index) {
		return ThemedSeries.pickPaletteColor(index, getPalette());
	}

	/**
	 * Builds a part in the palette colour at the index, or in the owner's colour for an index
	 * below 0. The colour is read once: a palette set later shows only in parts not yet built.
	 */
	private Pointer newMarks(int colorIndex) {
		Pointer marks = new Pointer(chart, this);
		if (colorIndex >= 0) {
			marks.setColor(paletteColor(colorIndex));
			marks.getShadowPen().setColor(paletteColor(colorIndex));
		}
		return marks;
	}

	/** Part for the low band, in the low band colour. */
	public final Pointer getLowBandMarks() {
		if (lowBandMarks == null) {
			lowBandMarks = newMarks(LOW_BAND);
		}
		return lowBandMarks;
	}

	/** Part for the high band, in the high band colour. */
	public final Pointer getHighBandMarks() {
		if (highBandMarks == null) {
			highBandMarks = newMarks(HIGH_BAND);
		}
		return highBandMarks;
	}

	/** Part for the minor ticks: its pen outlines them and its height is their length. */
	public final Pointer getMinorTickMarks() {
		if (minorTickMarks == null) {
			minorTickMarks = newMarks(MINOR_TICKS);
		}
		return minorTickMarks;
	}

	/** Part for the major ticks: its pen outlines them, its height is their length. */
	public final Pointer getMajorTickMarks() {
		if (majorTickMarks == null) {
			majorTickMarks = newMarks(MAJOR_TICKS);
		}
		return majorTickMarks;
	}

	/** A further part with no palette slot, left to subclasses; it starts in the owner's colour. */
	public final Pointer getExtraMarks() {
		if (extraMarks == null) {
			extraMarks = newMarks(-1);
		}
		return extraMarks;
	}

	/** Part for the hand, in the hand colour. */
	public final Pointer getHandMarks() {
		if (handMarks == null) {
			handMarks = newMarks(HAND);
		}
		return handMarks;
	}

	/** Part for the hub: its width and height are the hub's half extents. */
	public final Pointer getHubMarks() {
		if (hubMarks == null) {
			hubMarks = newMarks(HUB);
		}
		return hubMarks;
	}

	/**
	 * Area set for the dial, or Rectangle.EMPTY to use the chart's.
	 */
	public final Rectangle getArea() {
		return customArea;
	}

	public final void setArea(Rectangle value) {
		customArea = value == null ? Rectangle.EMPTY : value;
		invalidate3();
	}

	/** End of the high band. */
	public final double getHighBandEnd() {
		return highBandEnd;
	}

	/** Moves the end of the high band to the maximum. */
	public final void fitHighBandEnd() {
		highBandEnd = updateDouble(highBandEnd, maximum);
	}

	/** Start of the high band. */
	public final double getHighBandStart() {
		return highBandStart;
	}

	/** Moves the start of the high band to 80 % of the scale. */
	public final void fitHighBandStart() {
		highBandStart = updateDouble(highBandStart, minimum + (maximum - minimum) * HIGH_BAND_FRACTION);
	}

	/** End of the low band. */
	public final double getLowBandEnd() {
		return lowBandEnd;
	}

	/** Moves the end of the low band to where the high band starts by default. */
	public final void fitLowBandEnd() {
		lowBandEnd = updateDouble(lowBandEnd, minimum + (maximum - minimum) * HIGH_BAND_FRACTION);
	}

	/** Start of the low band. */
	public final double getLowBandStart() {
		return lowBandStart;
	}

	/** Moves the start of the low band to the minimum. */
	public final void fitLowBandStart() {
		lowBandStart = updateDouble(lowBandStart, minimum);
	}

	/**
	 * Angle of a value on the scale, in degrees clockwise from 9 o'clock: the minimum lands on
	 * startAngle - 90 and the maximum sweep degrees further.
	 */
	public final double valueToAngle(double value) {
		double full = maximum - minimum;
		if (full == 0.0) {
			return startAngle - 90.0;
		}
		return startAngle - 90.0 + sweep * (value - minimum) / full;
	}

	/**
	 * Point at the angle, in radians clockwise from 9 o'clock, on the ellipse with these radii
	 * around origin: 0 gives (origin.x - radiusX, origin.y), pi/2 gives (origin.x, origin.y -
	 * radiusY).
	 */
	protected final Point polarPoint(double angle, Point origin, double radiusX, double radiusY) {
		return new Point(origin.x - ChartUtils.round(Math.cos(angle) * radiusX),
				origin.y - ChartUtils.round(Math.sin(angle) * radiusY));
	}

	private PointD polarPointD(double angle, double radius) {
		return new PointD(center.x - Math.cos(angle) * radius, center.y - Math.sin(angle) * radius);
	}

	/**
	 * Angle in radians that a text this wide takes up at the distance of at from the center.
	 */
	protected final double textAngle(Point at, double textWidth) {
		double distance = Math.hypot(at.x - center.x, at.y - center.y);
		return distance == 0.0 ? 0.0 : textWidth / distance;
	}

	public final int getCenterX() {
		return center.x;
	}

	public final int getCenterY() {
		return center.y;
	}

	/** Horizontal radius of the dial, frame included. */
	public final int getRadiusX() {
		return dialBounds.width / 2;
	}

	/** Vertical radius of the dial, frame included. */
	public final int getRadiusY() {
		return dialBounds.height / 2;
	}

	private int getFaceRadius() {
		return Math.min(getRadiusX(), getRadiusY()) - frameWidth;
	}

	/**
	 * Lays the dial out: range, then the dial square from area, then the part sizes.
	 */
	protected void computeLayout() {
		computeRange();
		layoutDial();
		sizeParts();
	}

	protected void computeRange() {
		range = maximum - minimum;
	}

	/**
	 * The largest square centered in area; at least 4 pixels.
	 */
	protected void layoutDial() {
		int size = Math.max(4, Math.min(area.width, area.height));
		dialBounds = new Rectangle(area.left + (area.width - size) / 2, area.top + (area.height - size) / 2, size, size);
		center = dialBounds.getCenter();
	}

	/**
	 * Part sizes follow the radius: radius 120 gives a 10 pixel frame, 17 pixel major ticks, a 2
	 * pixel minor tick dot, an 8 pixel hand and a 13 pixel hub.
	 */
	protected void sizeParts() {
		int radius = Math.min(getRadiusX(), getRadiusY());
		frameWidth = Math.max(2, radius / 12);
		majorTickLength = Math.max(4, radius / 7);
		minorTickSize = Math.max(1, radius / 60);
		handWidth = Math.max(2, radius / 14);
		hubRadius = Math.max(3, radius / 9);
	}

	/**
	 * Draws the dial in the area set with setArea, or else in the chart's clip rectangle.
	 */
	@Override
	protected void getLeft() {
		ChartCanvas canvas = (ChartCanvas) chart.getGraphics();
		area = getArea() == Rectangle.EMPTY || getArea().isEmpty() ? chart.getClipRect().copy() : getArea().copy();
		computeLayout();
		drawFace(canvas);
		drawBands(canvas);
		drawScale(canvas);
		drawHand(canvas);
	}

	private void drawFace(ChartCanvas canvas) {
		int radius = Math.min(getRadiusX(), getRadiusY());
		fillShape(canvas, circlePoints(center, radius), paletteColor(FRAME), paletteColor(FRAME), 1);
		fillShape(canvas, circlePoints(center, getFaceRadius()), paletteColor(FACE), paletteColor(RIM),
				Math.max(1, frameWidth / 4));
	}

	/**
	 * Draws the low and the high band as rings under the outer half of the major ticks.
	 */
	protected void drawBands(ChartCanvas canvas) {
		double outer = getFaceRadius() - 2;
		double inner = outer - majorTickLength * 0.5;
		drawBand(canvas, lowBandStart, lowBandEnd, paletteColor(LOW_BAND), outer, inner);
		drawBand(canvas, highBandStart, highBandEnd, paletteColor(HIGH_BAND), outer, inner);
	}

	// Fills the ring between the radii from one value to the other, both kept on the scale.
	private void drawBand(ChartCanvas canvas, double from, double to, ChartColor color, double outer, double inner) {
		double low = clampToScale(Math.min(from, to));
		double high = clampToScale(Math.max(from, to));
		if (high <= low || inner <= 0.0) {
			return;
		}
		double startRad = Math.toRadians(valueToAngle(low));
		double endRad = Math.toRadians(valueToAngle(high));
		// One point every 2 degrees or so, ends included.
		int steps = Math.max(2, (int) Math.ceil(Math.abs(Math.toDegrees(endRad - startRad)) / 2.0));
		polygon.clear();
		for (int i = 0; i <= steps; i++) {
			polygon.add(polarPointD(startRad + (endRad - startRad) * i / steps, outer));
		}
		for (int i = steps; i >= 0; i--) {
			polygon.add(polarPointD(startRad + (endRad - startRad) * i / steps, inner));
		}
		fill.setColor(color);
		line.setColor(color);
		line.visible = false;
		canvas.setPen(fill);
		canvas.setStyle(line);
		canvas.drawSeries(polygon.toArray(new PointD[polygon.size()]));
	}

	private double clampToScale(double value) {
		return Math.max(Math.min(minimum, maximum), Math.min(Math.max(minimum, maximum), value));
	}

	/**
	 * Draws the major ticks with their labels and the minor ticks between them. An unset
	 * increment gives ten steps: 0 to 100 is labelled every 10.
	 */
	protected void drawScale(ChartCanvas canvas) {
		Axis axis = getYAxis();
		if (axis == null || range <= 0.0) {
			return;
		}
		double increment = axis.getIncrement();
		if (increment <= 0.0 || range / increment > MAX_MAJOR_TICKS) {
			increment = range / 10.0;
		}
		boolean majorTicks = axis.getMajorTicks().visible;
		boolean minorTicks = axis.getMinorTicks().visible;
		boolean labels = axis.getAxisLabels().isVisible();
		canvas.setFont(axis.getAxisLabels().getFont());
		int fontHeight = canvas.getDepth();
		double outer = getFaceRadius() - 2;
		double inner = outer - majorTickLength;
		double halfWidth = Math.max(1.0, majorTickLength / 8.0);
		DecimalFormat format = new DecimalFormat("0.##");
		// A small allowance keeps 7000 / 1000 at 7 steps despite rounding.
		int steps = (int) Math.floor(range / increment + 1e-9);
		for (int i = 0; i <= steps; i++) {
			double value = minimum + i * increment;
			// On a full circle the last step would fall on the first one.
			if (sweep >= 360.0 && i == steps && value >= maximum) {
				break;
			}
			double angle = Math.toRadians(valueToAngle(value));
			if (majorTicks) {
				// Wide at the rim, half as wide toward the center.
				double outerSpread = halfWidth / outer;
				double innerSpread = halfWidth * 0.5 / inner;
				drawMajorTick(canvas, polarPoint(angle - innerSpread, center, inner, inner),
						polarPoint(angle + innerSpread, center, inner, inner), polarPoint(angle, center, outer, outer),
						polarPoint(angle - outerSpread, center, outer, outer),
						polarPoint(angle + outerSpread, center, outer, outer));
			}
			if (minorTicks && i < steps) {
				double minorRadius = outer - majorTickLength * 0.25 - minorTickDistance;
				for (int tick = 1; tick <= MINOR_TICK_COUNT; tick++) {
					double minorValue = value + increment * tick / (MINOR_TICK_COUNT + 1);
					double minorAngle = Math.toRadians(valueToAngle(minorValue));
					drawMinorTick(canvas, polarPoint(minorAngle, center, minorRadius, minorRadius));
				}
			}
			if (labels) {
				drawLabel(canvas, format.format(value), angle, inner, outer, fontHeight);
			}
		}
	}

	// Centers the label on the radius just inside the ticks, or just outside the dial.
	private void drawLabel(ChartCanvas canvas, String text, double angle, double inner, double outer, int fontHeight) {
		int width = canvas.stringWidth(text);
		double radius;
		if (labelsInside) {
			// Half the text's extent along the radius, so wide labels clear the ticks.
			double extent = Math.abs(Math.cos(angle)) * width / 2.0 + Math.abs(Math.sin(angle)) * fontHeight / 2.0;
			radius = inner - 2 - extent;
		} else {
			radius = Math.min(getRadiusX(), getRadiusY()) + fontHeight;
		}
		Point at = polarPoint(angle, center, radius, radius);
		VerticalAlignment old = canvas.getVerticalAlign();
		canvas.setVerticalAlign(VerticalAlignment.MIDDLE);
		if (labelsRotated) {
			// Text reads along the tangent; the canvas turns it counterclockwise by the angle given.
			canvas.drawTextRotated(at.x, at.y, 0, text, 90.0 - Math.toDegrees(angle));
		} else {
			canvas.drawTextCentered(at.x, at.y - fontHeight / 2, text);
		}
		canvas.setVerticalAlign(old);
	}

	/**
	 * Fills a major tick from its narrow end to its base: the polygon runs endFrom, endTo, baseTo,
	 * baseMiddle and baseFrom, so endFrom and baseFrom lie on one side of the tick.
	 */
	protected final void drawMajorTick(ChartCanvas canvas, Point endFrom, Point endTo, Point baseMiddle, Point baseFrom,
			Point baseTo) {
		fillShape(canvas, new Point[] { endFrom, endTo, baseTo, baseMiddle, baseFrom }, paletteColor(MAJOR_TICKS),
				paletteColor(MAJOR_TICKS), 1);
	}

	/**
	 * Fills a minor tick as a dot centered on at.
	 */
	protected final void drawMinorTick(ChartCanvas canvas, Point at) {
		fillShape(canvas, circlePoints(at, minorTickSize), paletteColor(MINOR_TICKS), paletteColor(MINOR_TICKS), 1);
	}

	/**
	 * Draws the hand from a short tail behind the hub to the ticks, then the hub over it, and the
	 * value under the hub when showValueText was called. Values off the scale pin the hand at its
	 * end.
	 */
	protected void drawHand(ChartCanvas canvas) {
		double value = getValue();
		double angle = Math.toRadians(valueToAngle(clampToScale(value)));
		double length = getFaceRadius() - majorTickLength * 0.5;
		double tail = hubRadius * 1.6;
		double half = handWidth / 2.0;
		Point tip = polarPoint(angle, center, length, length);
		Point back = polarPoint(angle + Math.PI, center, tail, tail);
		Point side1 = polarPoint(angle + Math.PI / 2.0, center, half, half);
		Point side2 = polarPoint(angle - Math.PI / 2.0, center, half, half);
		fillShape(canvas, new Point[] { tip, side1, back, side2 }, paletteColor(HAND), paletteColor(HAND), 1);
		fillShape(canvas, circlePoints(center, hubRadius), paletteColor(HUB), paletteColor(HUB_RING),
				Math.max(1, hubRadius / 5));
		Axis axis = getYAxis();
		if (valueTextVisible && axis != null) {
			canvas.setFont(axis.getAxisLabels().getFont());
			VerticalAlignment old = canvas.getVerticalAlign();
			canvas.setVerticalAlign(VerticalAlignment.MIDDLE);
			canvas.drawTextCentered(center.x, center.y + getFaceRadius() / 2, new DecimalFormat("0").format(value));
			canvas.setVerticalAlign(old);
		}
	}

	private void fillShape(ChartCanvas canvas, Point[] points, ChartColor fillColor, ChartColor lineColor, int lineWidth) {
		fill.setColor(fillColor);
		line.setColor(lineColor);
		line.width = lineWidth;
		line.visible = true;
		canvas.setPen(fill);
		canvas.setStyle(line);
		canvas.drawPath(points);
	}

	// A circle as a polygon of 48 points, or 12 for tiny ones.
	private static Point[] circlePoints(Point origin, int radius) {
		int count = radius < 4 ? 12 : 48;
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++) {
			double angle = 2.0 * Math.PI * i / count;
			points[i] = new Point(origin.x + ChartUtils.round(Math.cos(angle) * radius),
					origin.y + ChartUtils.round(Math.sin(angle) * radius));
		}
		return points;
	}
}
