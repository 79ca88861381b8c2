package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.ShapeStyle;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

public class CircularSeries2 extends SeriesBase {

	protected int width;
	protected int height;
	protected int radius;

	protected int radiusY;
	protected int centerX;
	protected int centerY;

	protected Rectangle bounds;

	protected double angle;

	protected boolean active2;

	/**
	 * Static, so every instance shares one saved copy of the 3D options: the first series to
	 * disable saves it, and any enabling call restores and clears it.
	 */
	private static View3DOptions savedState;
	private boolean autoFit = true;

	private ChartColor color = ChartColor.AUTOMATIC;
	private boolean circled;
	private int startAngle;
	/** Degrees the dial is turned by on top of startAngle; see setRotation. */
	private int rotation;

	private int fixedRadius;
	private int fixedRadiusY;
	private ShapeStyle labelsDrawer;

	public CircularSeries2() {
		super(null);
		init();
	}

	/**
	 * Passing false saves the chart's 3D options once and then overrides them; passing true
	 * restores the saved options.
	 */
	private void setEnabled(boolean enabled) {

		// Saves or restores the parent chart's 3D options

		if (chart != null) {

			chart.getGraphics();

			if (enabled) {
				if (savedState != null)
					chart.getFormat().copyFrom(savedState);

				savedState = null;
			} else {

				// Saving only when nothing is saved yet keeps the first options, so repeated calls
				// never capture the overridden ones.
				if (savedState == null) {
					savedState = new View3DOptions();
					View3DOptions cf = chart.getFormat();

					// save current options, then set tilt = 360

					savedState.copyFrom(cf);

					if (cf.isSmoothing()) {
						cf.toggleSmoothing();
						cf.setTilt(360);
						cf.setRotation(315);
						cf.resetHorizontalOffset();
					}

					cf.resetOrtho();
				}
			}
		}
	}

	/**
	 * Horizontal diameter.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * Vertical diameter.
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * Returns the bounds of the series.
	 */
	public final Rectangle getBounds2() {
		return bounds;
	}

	/**
	 * Returns the series color.
	 * 
	 * @see #setColor
	 */
	public final ChartColor getColor() {
		return color;
	}

	/**
	 * Returns whether the series is fitted into a circle.
	 */
	public final boolean isCircled() {
		return circled;
	}

	/**
	 * Returns the Series object index based on the specified mouse (x, y)
	 * position.
	 */
	@Override
	public int hitTest(int x, int y) {
		// The whole series is one target: 0 inside bounds, -1 outside.
		return ChartCanvas.isPointInBox(new Point(x, y), bounds) ? 0 : -1;
	}

	/**
	 * Returns the point at the given angle offset and radii.
	 */
	public final Point pointAt(double diffAngle, double rx, double ry) {
		// y is subtracted so angles run counterclockwise on screen: angle 0, diffAngle π/2 and ry
		// 50 give a point 50 pixels above the center.
		double tmpSin = Math.sin(angle + diffAngle);
		double tmpCos = Math.cos(angle + diffAngle);

		int x = centerX + ChartUtils.round(tmpCos * rx);
		int y = centerY - ChartUtils.round(tmpSin * ry);

		return new Point(x, y);
	}

	@Override
	public final boolean matchesFilter(Axis axis) {
		return true;
	}

	/**
	 * Changes the active drawing Color of the CircularSeries object.
	 */
	public final void setColor(ChartColor value) {
		// A transparent brush carries its transparency into the new colour.
		if (brush.getTransparency() != 0)
			color = value.withTransparency(brush.getTransparency());
		else
			color = updateColor(color, value);
	}

	@Override
	protected void drawSeries(Painter g, int index, ChartColor dark, Brush p) {
		resolveColor();
	}

	@Override
	protected Object init() {
		super.init();

		// x values hold angles, and active2 lets isHidden reserve room for the axes.
		Q = false;
		S = false;

		A.name = LanguageText.getText("ValuesAngle");
		active2 = true;
		return this;
	}

	@Override
	public void setChart(ChartHost2 value) {

		// Restores the options on the current chart before detaching from it.
		if (value == null)
			setEnabled(true);

		// Options are saved and overridden only when the chart actually changes.
		if (value != chart) {
			super.setChart(value);

			if (chart != null)
				setEnabled(false);
		}
	}

	@Override
	public void setActive(boolean value) {
		super.setActive(value);
		// An active series overrides the chart's 3D options; an inactive one restores them.
		setEnabled(!x);
	}

	/**
	 * Returns the current counterclockwise angle in radians for the (x, y) mouse
	 * position.
	 */
	public final double angleAt(int x, int y) {
		// The radii scale the offsets so an ellipse maps onto a circle. The result lies in [0, 2π)
		// measured from the start angle; a point straight below the center gives 3π/2 before that
		// shift.
		double a;
		if (x - centerX == 0) {
			if (y > centerY)
				a = -Math.PI / 2;
			else
				a = Math.PI / 2;
		} else if (radiusY == 0 || radiusY == 0)
			a = 0;
		else
			a = ChartUtils.atan2(1.0 * (centerY - y) / radiusY, 1.0 * (x - centerX) / radius);

		if (a < 0)
			a = a + 2 * Math.PI;

		a = a - angle;

		if (a < 0)
			return a + 2 * Math.PI;
		else
			return a;
	}

	/**
	 * Sets the start angle in degrees.
	 */
	public final void setStartAngle(int value) {
		// Java's % keeps the sign, so 450 becomes 90 while -90 stays -90. angle is in radians, so
		// 90 gives π/2.
		startAngle = updateInt(startAngle, value % 360);
		angle = (startAngle + rotation) * (Math.PI / 180.0);
	}

	/**
	 * Turns the whole dial counterclockwise by value degrees on top of the start angle, like
	 * setStartAngle: with start angle 0, a rotation of 90 puts angle 0 at 12 o'clock.
	 */
	public final void setRotation(int value) {
		rotation = updateInt(rotation, value % 360);
		angle = (startAngle + rotation) * (Math.PI / 180.0);
	}

	public final int getRadiusY() {
		return radiusY;
	}

	/**
	 * Y series coordinate in pixels of the center of the CircularSeries.
	 */
	public final int getCenterY() {
		return centerY;
	}

	/**
	 * Returns the labels drawer, creating it when needed.
	 */
	public final ShapeStyle getLabelsDrawer() {
		if (labelsDrawer == null)
			labelsDrawer = new ShapeStyle(chart);

		return labelsDrawer;
	}

	/**
	 * Toggles the circled value of the CircularSeries object.
	 */
	public final void toggleCircled() {
		// Passes true rather than the negation of circled.
		circled = updateBoolean(circled, true);
	}

	/**
	 * Forces even dimensions of at least 4, so the center and the halved radii are whole pixels:
	 * 101 by 3 becomes 100 by 4.
	 */
	protected void getPenStroke() {
		if (bounds.width % 2 == 1)
			bounds.width--;

		if (bounds.height % 2 == 1)
			bounds.height--;

		if (bounds.width < 4)
			bounds.width = 4;

		if (bounds.height < 4)
			bounds.height = 4;

		width = bounds.width;
		height = bounds.height;

		Point center = bounds.getCenter();

		centerX = center.x;
		centerY = center.y;
	}

	// Recalculates the bounds, radii and center
	protected final void isHidden() {

		getPenStroke();

		if ((getAxes().isVisible()) && (active2)) {
			int pad = getAxes().getMargin().getLength();

			if (getAxes().getLabel().visible) {
				pad += ChartUtils.round(getAxes().getLabel().width * 2);
			}

			// The axes font is set first so stringHeight measures axis text.
			chart.getGraphics().setFont(getAxes().getFont());

			int tmp = chart.getGraphics().getDepth() + pad;

			// The vertical margin on each side is depth plus pad. The horizontal margin further
			// adds maxStackIndex and a text height, then is scaled.
			bounds.top += tmp;
			bounds.height -= 2 * tmp;

			pad += (maxStackIndex() + chart.getGraphics().stringHeight(LanguageText.getText("CharForHeight")));

			pad = ChartUtils.round(pad);

			bounds.left += pad;
			bounds.width -= 2 * pad;

			getPenStroke(); // recalc center
		}

		if (circled) {
			double ratio = 1.0 * chart.getTop() / chart.getIndex();
			int i = chart.getIndex();
			int t = chart.getTop();

			if (i != 0) {
				double temp = 1.0 * t / i;
				if (temp != 0)
					ratio = 1.0 * ratio / temp;
			}

			updateBounds();

			// Shrinks the wider side until radius matches radiusY scaled by ratio: radius 100,
			// radiusY 80 and ratio 1 cut the width by 40, down to radius 80.
			if (ChartUtils.round(radiusY * ratio) < radius) {
				int tmp = radius - ChartUtils.round(ratio * radiusY);
				bounds.left += tmp;
				bounds.width -= 2 * tmp;
			} else {
				int tmp = radiusY - ChartUtils.round(1.0 * radius / ratio);
				bounds.top += tmp;
				bounds.height -= 2 * tmp;
			}

			getPenStroke(); // recalc center
		}

		updateBounds();
	}

	@Override
	public final void onAttach() {
		setEnabled(true);
	}

	protected final ChartColor resolveColor() {
		ChartColor result = color;

		// An automatic colour becomes white when the chart is monochrome, else the marker colour
		// when the axis set options are disabled, else the palette default.
		if (result.isAutomatic())
			if (chart.getViewSettings().isMonochrome())
				result = ChartColor.DEFAULT_WHITE;
			else
				if (!chart.getAxisSet().isEnabled())
					result = getMarkerColour();

		if (result.isAutomatic())
			result = ChartUtils.getDefaultColor();

		return result;
	}

	/**
	 * Returns the current counterclockwise angle (in degrees) relative to 3
	 * o'clock.
	 * <p>
	 * <h4>Description</h4>
	 * By default, the angle is zero degrees.
	 * </p>
	 */
	public final int getStartAngle() {
		return startAngle;
	}

	/**
	 * Horizontal radius in pixels, calculated automatically unless a fixed
	 * radius is set.
	 */
	public final int getRadius() {
		return radius;
	}

	/**
	 * X series coordinate in pixels of the center of the CircularSeries.
	 */
	public final int getCenterX() {
		return centerX;
	}

	protected final ShapeStyle getLabelsHelper() {
		return labelsDrawer;
	}

	protected final void updateBounds() {
		// A nonzero fixed radius overrides the computed one and resets width. bounds are then
		// rebuilt around the center: centerX 200 and radius 50 give left 150 and width 100.
		if (fixedRadius != 0) {
			radius = fixedRadius;
			width = radius * 2;
		} else
			radius = width / 2;

		if (fixedRadiusY != 0) {
			radiusY = fixedRadiusY;
			height = radiusY * 2;
		} else
			radiusY = height / 2;

		bounds.left = centerX - radius;
		bounds.width = radius * 2;
		bounds.top = centerY - radiusY;
		bounds.height = radiusY * 2;
	}

	void initBounds() {
		bounds = chart.getClipRect().copy();
	}

	@Override
	protected void fireBegin() {
		super.fireBegin();

		// bounds is reset from the clip rectangle on every draw, so isHidden shrinks a fresh
		// rectangle rather than the previous draw's result.
		initBounds();
		isHidden();
	}

}
