/*
 * Maps data values to pixel positions along one chart axis and back, chooses the axis range and
 * label step, and lays out and draws the axis title and label text. Pixel bounds come from
 * updateRangeFromChart or setLayout, both of which end in updateSize, while value bounds come from
 * updateRange, resetRange, setRange or zoomToRect. After either kind of change, recalcScale must
 * run so that range, noRange, pixelsPerUnit and the log fields match the new bounds. calcPosValue,
 * valueToPixelFlipped, pixelsFromValue and getValueAtPixel all read those shared fields, so
 * calling them between a bounds change and the rescale gives stale positions. calculateLayout
 * moves the chart's margin rectangle edge by edge and records the title, label and axis line
 * positions that drawing and containsPoint read later.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.DateValue;
import com.talverex.teechart.Offset;
import com.talverex.teechart.PointD2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.TimeUnits;
import com.talverex.teechart.VisibilityMode;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Font;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesHost;
import com.talverex.teechart.series.SeriesList;

import java.math.BigDecimal;
import java.text.DateFormat;

public class Axis extends ChartObject {
	/**
	 * Shared placeholder scale; the painter field starts with it, and every constructor replaces
	 * it through initStyle.
	 */
	private static final transient Scale defaultFormat = new NullScale();

	/**
	 * Pixel span of the axis. pixelLength is kept equal to endPixel minus startPixel by updateSize
	 * and cropBounds, and the scale factors divide by it.
	 */
	public transient int startPixel;
	public transient int endPixel;
	public transient int pixelLength;
	/**
	 * When set, value mapping goes through pixelOfValue, and sizes and bounds come from the clip
	 * height or the format's stroke width instead of the clip rectangle.
	 */
	public transient boolean ownPanel;
	public transient int sizeInPixels;

	private Axis parentAxis;
	private double increment;
	private double desiredMaximum;
	private double desiredMinimum;
	private boolean logarithmic;
	private int position;
	private int margin;

	private IntSetting minorTicks;
	private IntSetting majorTicks;
	private IntSetting titleStyle;

	public int labelsMargin;
	private double startPercent;
	private double offset;
	/**
	 * The two log fields hold the log of minValue and maxValue, or 0 when that bound is not
	 * positive. pixelsPerLogUnit is pixelLength divided by their difference.
	 */
	private transient double pixelsPerLogUnit;
	private transient double pixelsPerUnit;
	private transient double logMaxPixel;
	private transient double logMinPixel;
	transient int screenStart;
	protected ChartSizeElement title;
	transient int screenPosition;
	protected PercentBrush legend;

	public transient boolean visible;
	public transient boolean autoLabels;

	protected ColorBrush gridStyle;

	private boolean sorted = false;

	protected boolean calcEnabled = true;
	private boolean automatic = true;
	private boolean autoMax = true;
	private boolean autoMin = true;

	/**
	 * In logarithmic mode with labels enabled, the computed step is divided by this value instead
	 * of by 2.
	 */
	private double subDivisions = 10;

	private boolean roundMax = false;
	private boolean roundMin = false;

	private int decimals = 3;
	private boolean rounded = true;

	protected boolean visibleLabels = true;

	private double endPercent = 100;
	private VisibilityMode offsetUnits = VisibilityMode.ON;
	protected transient Scale painter = defaultFormat;
	private AxisLabels axisStyle = new AxisLabels(this);
	public transient AxisMarks ticks = new AxisMarks(this);
	protected DarkPen labels;
	/**
	 * Lower bound for any computed non-date step, and the step returned when not even one label
	 * fits.
	 */
	transient double minimumStep;
	protected boolean horizontal;
	private boolean opposite;

	protected boolean inverted;
	protected double sizePercent;
	protected transient boolean usesSeries;
	transient int center;
	/**
	 * Current value bounds. They start from the desired bounds and can then be rounded, zoomed or
	 * otherwise adjusted. range is maxValue minus minValue, and noRange marks a zero span, which
	 * maps every value to center.
	 */
	transient double maxValue;
	transient double minValue;
	transient double range;
	transient double logRange;
	public transient boolean noRange;

	transient SeriesList seriesLinks;

	/**
	 * Axis class constructor.
	 */
	public Axis() {
		// Builds an axis with no chart attached.
		this(null);
	}

	/**
	 * Axis class constructor.
	 * 
	 * @param c
	 *            the chart
	 */
	public Axis(ChartHost2 c) {

		super(c);

		this.labels = new DarkPen(c);

		// Smallest step calcStep will return for ordinary numeric axes.
		this.minimumStep = 1e-12;

		// Replaces the shared placeholder scale with a scale bound to this axis.
		initStyle();
	}

	/**
	 * Axis class constructor.
	 * 
	 * @param isHorizontal
	 *            A boolean argument
	 * @param isOpposite
	 *            A boolean argument
	 * @param c
	 *            the chart
	 */
	public Axis(boolean isHorizontal, boolean isOpposite, ChartHost2 c) {

		this(c);
		this.horizontal = isHorizontal;
		this.opposite = isOpposite;

		// Runs again now that horizontal and opposite are assigned, so a fresh scale object is
		// created after the orientation is known.
		initStyle();
	}

	private void initStyle() {
		this.painter = new AxisScale(this);
	}

	/**
	 * Derives the scale from the current bounds. For example, min 0, max 50 and pixelLength 400
	 * give range 50 and 8 pixels per unit. A zero range sets noRange and a factor of 0, which
	 * avoids dividing by zero.
	 */
	private void recalcScale() {

		this.range = this.maxValue - this.minValue;
		this.noRange = this.range == 0.0;
		this.pixelsPerUnit = this.noRange ? 0.0 : this.pixelLength / this.range;

		// Non-positive bounds are treated as a log of 0, so the log range and pixel factor stay
		// finite.
		if (this.logarithmic) {
			this.logMinPixel = this.minValue <= 0.0 ? 0.0 : ChartUtils
					.log(this.minValue);
			this.logMaxPixel = this.maxValue <= 0.0 ? 0.0 : ChartUtils
					.log(this.maxValue);
			this.logRange = this.logMaxPixel - this.logMinPixel;
			this.pixelsPerLogUnit = this.logRange != 0.0 ? this.pixelLength
					/ this.logRange : 0.0;
		}

		// sizeInPixels also depends on the chart, so it is refreshed on every rescale.
		this.sizeInPixels = getSizeInPixels();
	}

	/**
	 * For example, start 40 and end 440 give pixelLength 400 and center 240; the scale is then
	 * rebuilt for the new length.
	 */
	private void updateSize() {

		this.pixelLength = endPixel - startPixel;
		this.center = (this.startPixel + this.endPixel) / 2;

		recalcScale();
	}

	/**
	 * Copies the desired bounds straight into the current ones without asking the chart or
	 * rounding.
	 */
	private void resetRange() {
		this.maxValue = this.desiredMaximum;
		this.minValue = this.desiredMinimum;
		recalcScale();
	}

	/**
	 * A non-zero size is returned unchanged. Zero means the size should be measured with the given
	 * font and angle.
	 */
	private int measureLabel(Font font, int angle, String text, int size) {

		if (size == 0) {

			Painter graphics = chart.getGraphics();

			// On a horizontal axis, text at 0 or 180 degrees lies flat, so its height is one
			// string height. Any other angle uses the measured text height, or the widest label
			// when the text is empty. A vertical axis treats 90 and 270 as its flat angles.
			if (this.horizontal) {
				switch (angle) {
				case 0:
				case 180:
					size = graphics.stringHeight(font);
					break;
				default:
					if (text.length() == 0) {
						graphics.setFont(font);
						size = getLabelsSize();
					} else
						size = graphics.textHeightFor(font, text);
				}
			} else {
				switch (angle) {
				case 90:
				case 270:
					size = graphics.stringHeight(font);
					break;
				default:
					if (text.length() == 0) {
						graphics.setFont(font);
						size = getLabelsSize();
					} else
						size = graphics.textHeightFor(font, text);
				}
			}
		}

		return size;
	}

	/**
	 * Logarithmic value-to-pixel mapping. labelMode measures from startPixel, otherwise the offset
	 * is taken back from endPixel. For example, logMinPixel 0, pixelsPerLogUnit 200 and a value
	 * whose log is 1 give an offset of 200, which becomes startPixel plus 200 in label mode.
	 */
	private int positionOf(boolean labelMode, double value) {

		int pos;

		if (this.logRange == 0.0D) {
			pos = this.center;
		} else if (value <= 0.0D) {
			if (labelMode && this.inverted || !labelMode && !this.inverted) {
				pos = this.endPixel;
			} else
				pos = this.startPixel;
		} else {
			double p = this.inverted ? (this.logMaxPixel - ChartUtils.log(value))
					* this.pixelsPerLogUnit : (ChartUtils.log(value) - this.logMinPixel)
					* this.pixelsPerLogUnit;

			int i = ChartUtils.round(p);

			if (labelMode)
				pos = i + this.startPixel;
			else
				pos = this.endPixel - i;
		}

		return pos;
	}

	/**
	 * Places multi-line text beside the axis. It counts the lines, shifts x and y by orientation,
	 * angle and label placement, fills the label frame, then draws each line and restores the
	 * vertical alignment.
	 */
	private void drawText(Font font, int x, int y, int angle, String text,
			TextLabel axisLabelStyle) {

		Painter graphics = chart.getGraphics();

		VerticalAlignment align1;
		VerticalAlignment align2 = graphics.getVerticalAlign();

		// Without a frame, the axis label style serves as the frame and the passed font is used.
		// With a frame, the frame's own font replaces the passed one.
		if (axisLabelStyle == null) {
			axisLabelStyle = this.axisStyle;
		} else
			font = axisLabelStyle.getFont();

		graphics.setFont(font);

		int lineHeight = graphics.getDepth();
		int numberOfLines;
		// Passed as the width limit to every draw call; zero also skips the bounds adjustment
		// below.
		int marginMax = this.sizeInPixels;
		String sentence = text;
		// Counts separators to get the line count. For example, "A" separator "B" gives 2 lines,
		// while a trailing separator with nothing after it adds no extra line.
		int pos = text.indexOf(LanguageText.lineSeparator);
		if (pos == -1)
			numberOfLines = 1;
		else {
			int count = 0;
			while (pos != -1) {
				count++;
				sentence = sentence.substring(pos + 1);
				pos = sentence.indexOf(LanguageText.lineSeparator);
			}
			numberOfLines = sentence.length() != 0 ? count + 1 : count;
		}

		// Four blocks cover horizontal opposite, horizontal, vertical opposite and vertical axes.
		// Inside each block, the angle range picks the shift along x or y and the alignment, and
		// the START placement flips between TOP and BOTTOM.
		if (this.horizontal && this.opposite) {
			if (angle > 90 && angle <= 180) {
				y += lineHeight;
				align1 = VerticalAlignment.MIDDLE;
			} else if (angle > 0 && angle <= 90) {
				x = x - lineHeight - lineHeight * numberOfLines / 2;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.TOP;
				} else {
					y -= getLabelsSize();
					align1 = VerticalAlignment.BOTTOM;
				}
			} else if (angle > 180 && angle <= 270) {
				x = x + lineHeight + lineHeight * numberOfLines / 2;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.BOTTOM;
				} else {
					y -= getLabelsSize();
					align1 = VerticalAlignment.TOP;
				}
			} else {
				y -= (numberOfLines + 1) * lineHeight;
				align1 = VerticalAlignment.MIDDLE;
			}
		} else if (this.horizontal) {
			if (angle > 90 && angle <= 180) {
				y = y + lineHeight + lineHeight * numberOfLines;
				align1 = VerticalAlignment.MIDDLE;
			} else if (angle > 0 && angle <= 90) {
				x = x - lineHeight - lineHeight * numberOfLines / 2;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.BOTTOM;
				} else {
					y += getLabelsSize();
					align1 = VerticalAlignment.TOP;
				}
			} else if (angle > 180 && angle <= 270) {
				x += lineHeight * numberOfLines / 2 + lineHeight;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.TOP;
				} else {
					y += getLabelsSize();
					align1 = VerticalAlignment.BOTTOM;
				}
			} else {
				y -= lineHeight;
				align1 = VerticalAlignment.MIDDLE;
			}
		} else if (this.opposite) {
			if (angle > 270 && angle <= 360 || angle == 0) {
				y = y - lineHeight - lineHeight * numberOfLines / 2;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.TOP;
				} else {
					x += getLabelsSize();
					align1 = VerticalAlignment.BOTTOM;
				}
			} else if (angle > 90 && angle <= 180) {
				y = y + lineHeight + lineHeight * numberOfLines / 2;
				if (this.axisStyle.getLabelStyle() == Placement.START) {
					align1 = VerticalAlignment.BOTTOM;
				} else {
					x += getLabelsSize();
					align1 = VerticalAlignment.TOP;
				}
			} else if (angle > 0 && angle <= 90) {
				x -= lineHeight;
				align1 = VerticalAlignment.MIDDLE;
			} else {
				x += (numberOfLines + 1) * lineHeight;
				align1 = VerticalAlignment.MIDDLE;
			}
		} else if (angle > 270 && angle <= 360 || angle == 0) {
			y = y - lineHeight - lineHeight * numberOfLines / 2;
			if (this.axisStyle.getLabelStyle() == Placement.START) {
				align1 = VerticalAlignment.BOTTOM;
			} else {
				x -= getLabelsSize();
				align1 = VerticalAlignment.TOP;
			}
		} else if (angle > 90 && angle <= 180) {
			y = y + lineHeight + lineHeight * numberOfLines / 2;
			if (this.axisStyle.getLabelStyle() == Placement.START) {
				align1 = VerticalAlignment.TOP;
			} else {
				x -= getLabelsSize();
				align1 = VerticalAlignment.BOTTOM;
			}
		} else if (angle > 0 && angle <= 90) {
			x -= (numberOfLines + 1) * lineHeight;
			align1 = VerticalAlignment.MIDDLE;
		} else {
			x += lineHeight;
			align1 = VerticalAlignment.MIDDLE;
		}

		if (!axisLabelStyle.isHidden()) {
			// A quarter of the width of "W" is added as padding on both sides of the frame.
			int margin2 = graphics.stringWidth("W") / 4;

			axisLabelStyle.setLeft(x);
			axisLabelStyle.setSelected(y + lineHeight);
			Offset o = chart.measureText(text);
			int w = o.dx;
			axisLabelStyle.setHeight(o.dy * lineHeight + axisLabelStyle.getMinValue());
			axisLabelStyle.setWidth(axisLabelStyle.getLeft() + w);
			// BOTTOM alignment moves the frame left by the whole measured span delta, and MIDDLE
			// moves it by half, so the box follows how the text will be anchored.
			if (align1 == VerticalAlignment.BOTTOM) {
				int delta = axisLabelStyle.getMaxValue() - axisLabelStyle.getLeft();

				axisLabelStyle.setLeft(axisLabelStyle.getLeft() - delta);
				axisLabelStyle.setWidth(delta + axisLabelStyle.getLeft());
			} else if (align1 == VerticalAlignment.MIDDLE) {
				int delta = (axisLabelStyle.getMaxValue() - axisLabelStyle.getLeft()) / 2;

				axisLabelStyle.setLeft(axisLabelStyle.getLeft() - delta);
				axisLabelStyle.setWidth(delta + axisLabelStyle.getMaxValue());
			}

			axisLabelStyle.setLeft(axisLabelStyle.getLeft() - margin2);
			axisLabelStyle.setWidth(margin2 + axisLabelStyle.getMaxValue());

			if (marginMax != 0)
				axisLabelStyle.setBounds(graphics.nextBounds(
						axisLabelStyle.getBounds(), marginMax));
			axisLabelStyle.drawAt(graphics, axisLabelStyle.getBounds(), this.axisStyle.getAngle(), marginMax);
			graphics.getPen().setVisible(false);
		}

		// Set only after the frame is placed, and restored at the end from the value saved on
		// entry, so callers keep their own alignment.
		graphics.setVerticalAlign(align1);
		boolean lineSeparator = chart.getFormat().is3D();
		sentence = text;
		// Each pass cuts off the text up to the next separator and draws it as one line.
		for (int lines = 1; lines <= numberOfLines; lines++) {
			pos = sentence.indexOf(LanguageText.lineSeparator);
			String fragment;
			if (pos != -1)
				fragment = sentence.substring(0, pos);
			else
				fragment = sentence;

			// Unrotated lines move down one line height before each draw. Other angles step x or y
			// by one line height according to the angle's quadrant.
			if (angle == 0) {
				y += lineHeight;
				graphics.setFont(font);
				// With TOP alignment, the part before E is drawn first and the part after it goes
				// to its right. Otherwise the exponent is drawn at x and the prefix to its left.
				// The exponent uses the font shrunk by a quarter; for example, size 12 becomes 9
				// and is raised by 5 minus 2 pixels. The size is restored afterwards.
				if (this.axisStyle.isAutoSize2()) {
					// Draws the exponent part after 'E' smaller and raised
					Painter g = chart.getGraphics();
					int ePos = fragment.toUpperCase().indexOf('E');
					if (ePos == -1)
						g.drawTextAt(x, y, marginMax, fragment);
					else {
						String prefix;
						String exponent;
						if (ePos - 1 < 0) {
							prefix = fragment.substring(0, 1);
							exponent = fragment.substring(1);
						} else {
							prefix = fragment.substring(0, ePos - 1);
							exponent = fragment.substring(ePos + 1);
						}

						int fontSize = g.getFont().getSize();
						int raise = fontSize - 1;
						if (g.getVerticalAlign() == VerticalAlignment.TOP) {
							g.drawTextAt(x, y, marginMax, prefix);
							float prefixWidth = g.stringWidth(prefix) + 1;
							g.getFont().setSize(g.getFont().getSize()
									- (int) (fontSize * 0.25D));
							g.drawTextAt((int) (prefixWidth + x),
									(int) (y - raise * 0.5D) + 2,
									marginMax, exponent);
							g.getFont().setSize(fontSize);
						} else {
							g.getFont().setSize(g.getFont().getSize()
									- (int) (fontSize * 0.25D));
							g.drawTextAt(x,
									y - (int) (raise * 0.5D) + 2,
									marginMax, exponent);
							float exponentWidth = g.stringWidth(exponent) + 1;
							g.getFont().setSize(fontSize);
							g.drawTextAt((int) (x - exponentWidth), y, marginMax,
									prefix);
						}
					}
				} else if (lineSeparator)
					graphics.drawTextAt(x, y, marginMax, fragment);
				else
					graphics.drawTextCentered(x, y, fragment);
			} else {
				if (angle >= 0 && angle <= 90)
					x += lineHeight;
				else if (angle > 90 && angle <= 180)
					y -= lineHeight;
				else if (angle > 180 && angle <= 270)
					x -= lineHeight;
				else if (angle > 270 && angle < 360)
					y += lineHeight;

				graphics.drawTextRotated(x, y, marginMax, fragment, angle);
			}

			// A line without a separator is the last one, so the remaining text is left as it is.
			sentence = pos >= 0 ? sentence.substring(pos + 1) : sentence;
		}

		graphics.setVerticalAlign(align2);
	}

	/**
	 * Returns the new flag for one bound. Clearing either bound's auto flag clears automatic;
	 * setting one sets automatic only when the other bound is already automatic.
	 */
	private boolean resolveAutoRange(boolean oldValue, boolean otherAuto,
			boolean value) {
		boolean result = updateBoolean(oldValue, value);

		if (value) {
			if (otherAuto) {
				this.automatic = true;
			}
		} else
			this.automatic = false;

		return result;
	}

	/**
	 * Estimates the label size as the largest pixel offset among labels at min and max, plus
	 * either the midpoint or the first and last inner ticks once an increment is set. It turns
	 * that size into a step, then subdivides the step when labels are enabled.
	 */
	private double calcIncrement() {
		int marginMin;

		if (this.horizontal)
			marginMin = Math.max(
					this.axisStyle.pixelOffsetX(this.minValue),
					this.axisStyle.pixelOffsetX(this.maxValue));
		else
			marginMin = Math.max(
					this.axisStyle.pixelOffsetY(this.minValue),
					this.axisStyle.pixelOffsetY(this.maxValue));

		if (this.increment == 0.0D) {
			if (this.horizontal)
				marginMin = Math
						.max(marginMin, this.axisStyle
								.pixelOffsetX((this.maxValue + this.minValue)
										* 0.5D));
			else
				marginMin = Math
						.max(marginMin, this.axisStyle
								.pixelOffsetY((this.maxValue + this.minValue)
										* 0.5D));
		} else if (this.horizontal) {
			marginMin = Math.max(
					Math.max(marginMin, this.axisStyle
							.pixelOffsetX(this.minValue + this.increment)),
					this.axisStyle
							.pixelOffsetX(this.maxValue - this.increment));
		} else {
			marginMin = Math.max(
					Math.max(marginMin, this.axisStyle
							.pixelOffsetY(this.minValue + this.increment)),
					this.axisStyle
							.pixelOffsetY(this.maxValue - this.increment));
		}

		double step = calcStep(marginMin);
		if (this.axisStyle.isEnabled()) {
			if (this.logarithmic)
				step /= this.subDivisions;
			else
				step /= 2.0D;
		}

		return step;
	}

	/**
	 * Moves only the rectangle edge on the axis's side inward by delta and writes the result back
	 * into the same object. For example, a vertical non-opposite axis with left 10, width 200 and
	 * delta 30 ends with left 40 and width 170, keeping right at 210.
	 */
	private Rectangle shiftBounds(int delta, Rectangle bounds) {
		int left = bounds.left;
		int top = bounds.top;
		int right = bounds.getRight();
		int bottom = bounds.getBottom();

		if (this.horizontal) {
			if (this.opposite)
				top += delta;
			else
				bottom -= delta;
		} else if (this.opposite)
			right -= delta;
		else
			left += delta;

		bounds.left = left;
		bounds.top = top;
		bounds.width = right - left;
		bounds.height = bottom - top;

		return bounds;

	}

	private double pickByOrientation(double var1, double var2) {
		// Returns var1 for inverted horizontal or non-inverted vertical axes. These are the cases
		// where startPixel corresponds to maxValue.
		return this.horizontal && this.inverted || !this.horizontal && !this.inverted ? var1 : var2;
	}

	private LabelInfo computeBounds(int size, Rectangle margins) {

		LabelInfo result = new LabelInfo(this);

		// This changes margins itself, so callers passing their margin rectangle see it shrink.
		result.bounds = shiftBounds(size, margins);
		result.index = getStartPosition(result.bounds);

		return result;
	}

	// Finds the label step so that labels of the given size fit into the axis length
	private double calcStep(int labelSize) {

		double result = 1.0;
		boolean exit = false;
		int maxLabels;

		// Each label is padded by digits percent of its size. For example, size 40 with digits 10
		// pads to 44, and pixelLength 440 then allows 10 labels.
		if (labelSize > 0) {
			int size = this.axisStyle.digits > 0
					? labelSize + ChartUtils.round(0.01 * this.axisStyle.digits * labelSize)
					: labelSize;
			maxLabels = ChartUtils.round(this.pixelLength * 1.0 / size);
		} else
			maxLabels = 1;

		if (maxLabels > 0) {

			// Date-time axes step through the TimeUnits table. The label count is capped at one
			// million, and each over-full pass moves to the table entry after the highest one the
			// step reaches. Past entry 25, the step simply doubles.
			if (this.usesSeries) {

				double step = Math.max(this.increment, TimeUnits.UNIT_MILLIS[0]);

				if (step > 0.0D && maxLabels > 0) {

					if (this.range / step > 1000000.0D)
						step = this.range / 1000000.0D;

					int labelCount;
					label:
					do {
						labelCount = ChartUtils.round(this.range / step);

						if (labelCount > maxLabels) {
							if (step < TimeUnits.UNIT_MILLIS[25]) {
								for (int stepIdx = 24; stepIdx >= 0; --stepIdx) {
									if (step >= TimeUnits.UNIT_MILLIS[stepIdx]) {
										step = TimeUnits.UNIT_MILLIS[stepIdx + 1];
										continue label;
									}
								}

								// A step below every entry from 24 down jumps straight to entry
								// 25.
								step = TimeUnits.UNIT_MILLIS[25];
								continue;
							}
							step *= 2.0D;
						}
					} while (labelCount > maxLabels);
				}

				result = Math.max(step, TimeUnits.UNIT_MILLIS[0]);

			} else {
				double preferredIncrement;

				if (this.increment <= 0.0D) {

					if (this.range != 0.0D) {

						// Starts from range divided by the label slots. For example, range 100
						// with 10 labels gives about 9.09.
						preferredIncrement = Math.abs(this.range) / (maxLabels + 1);

						boolean found = false;
						for (int seriesIdx = 0; seriesIdx < this.chart.getSeriesCount(); seriesIdx++) {
							SeriesHost s = this.chart.getSeries(seriesIdx);
							if (s.isActive() && (s.isEmpty() && this.horizontal || !s.isEmpty() && !this.horizontal)
									&& s.matchesFilter(this)) {
								// A matching series whose default cluster count fits the label
								// count forces a step of at least 1.
								found = s.getDefaultClusterCount() <= maxLabels;
								if (found)
									break;
							}
						}

						if (found) {
							preferredIncrement = Math.max(1.0D, preferredIncrement);
						}
					} else
						preferredIncrement = 1.0D;

				} else
					preferredIncrement = this.increment;

				int labelCount = maxLabels + 1;

				if (!Double.isInfinite(this.range)) {
					if (this.axisStyle.digits >= 0) {
						// Steps up through nice values until the labels fit. Continuing the
						// example, 9.09 gives 11 labels, which is more than 10, so the step
						// becomes 10 and gives 10 labels. A ratio outside int range also steps up
						// without updating labelCount.
						do {
							double n = this.range / preferredIncrement;
							if (!(Math.abs(n) < 2.147483647E09) || (labelCount = ChartUtils.round(n)) > maxLabels)
								preferredIncrement = this.nextNiceStep(preferredIncrement);

							exit = Double.isInfinite(preferredIncrement);
						} while (labelCount > maxLabels && preferredIncrement <= this.range && !exit);
					}

					// An infinite step ends the search, and the whole range becomes the step.
					result = exit ? this.range : Math.max(preferredIncrement, this.minimumStep);
				}
			}
		} else {
			// When not even one label fits, the smallest allowed step is returned.
			result = this.usesSeries ? TimeUnits.UNIT_MILLIS[0] : this.minimumStep;
		}

		return result;
	}

	/**
	 * Narrows the pixel span by n at the start and d at the end, then reads the values at the old
	 * end pixels under the narrowed span. x comes from the old start and y from the old end.
	 */
	private PointD2 cropBounds(int n, int d) {

		int s = this.startPixel;
		int e = this.endPixel;

		this.startPixel += n;
		this.endPixel -= d;
		this.pixelLength = this.endPixel - this.startPixel;

		return new PointD2(getValueAtPixel(s), getValueAtPixel(e));
	}

	/**
	 * Bounds are percentages of length v2 measured from v1. For example, v1 40, v2 400, start 0
	 * and end 100 give pixels 40 to 440.
	 */
	private void setPercentBounds(int v1, int v2) {

		this.startPixel = ChartUtils.round(v2 * 0.01 * this.startPercent) + v1;
		this.endPixel = ChartUtils.round(v2 * 0.01 * this.endPercent) + v1;
	}

	/**
	 * Values at or below 1 get a short time-only format, and larger values get a short date
	 * format.
	 */
	public static DateFormat getLabelDateFormat(double date) {
		return date <= 1.0D ? DateFormat.getTimeInstance(DateFormat.SHORT)
				: DateFormat.getDateInstance(DateFormat.SHORT);
	}

	/**
	 * Scans entries 24 down to 0 for one lying within entry 0's size of n, and returns 26 when
	 * none matches.
	 */
	public static int nearestStepIndex(double n) {

		for (int i = 24; i >= 0; --i) {
			if (Math.abs(TimeUnits.UNIT_MILLIS[i] - n) < TimeUnits.UNIT_MILLIS[0])
				return i;
		}

		return 26;
	}

	private void setDesiredMaximum(double value) {
		this.desiredMaximum = this.updateDouble(this.desiredMaximum, value);
	}

	private void setDesiredMinimum(double value) {
		this.desiredMinimum = this.updateDouble(this.desiredMinimum, value);
	}

	/**
	 * Returns an offset from the axis origin rather than a screen position; startPixel is not
	 * added. For example, min 0, 8 pixels per unit and value 12.5 give 100, truncated toward zero.
	 */
	private int pixelOfValue(double value) {
		int result;

		if (this.noRange)
			result = this.center;
		else {
			double ratio = this.pixelsPerUnit;
			result = (int) ((inverted ? maxValue - value : value - minValue) * ratio);
		}

		return result;
	}

	// Next "nice" step value: 1, 2, 5 times a power of ten
	private double nextNiceStep(double s) {
		double result = 2.0D;
		if (s >= 10.0D)
			result = nextNiceStep(0.1D * s) * 10.0D;
		else if (s < 1.0D)
			result = nextNiceStep(s * 10.0D) * 0.1D;
		else if (!(s < 2.0D))
			result = s < 5.0D ? 5.0D : 10.0D;
		return result;
	}

	/**
	 * Created on first use so that axes that never touch the setting do not allocate one.
	 */
	public final IntSetting getTitleStyle() {
		if (this.titleStyle == null)
			this.titleStyle = new IntSetting(this.chart);
		return this.titleStyle;
	}

	public final ChartSizeElement getTitle() {
		if (this.title == null) {
			this.title = new ChartSizeElement(this.chart);
		}

		return this.title;
	}

	public final boolean isVisible() {
		return this.visibleLabels;
	}

	public final void hide() {
		this.visibleLabels = updateBoolean(this.visibleLabels, false);
	}

	/**
	 * Reports the legend object's reverse flag, creating the legend first if needed.
	 */
	public final boolean hasLegend() {

		return getLegend().reverse;

	}

	public final double getSubDivisions() {
		return this.subDivisions;
	}

	public final ColorBrush getGridStyle() {
		if (this.gridStyle == null) {
			// The default grid line is dashed black; the object is built lazily and then reused.
			this.gridStyle = new ColorBrush(this.chart, ChartColor.DEFAULT_BLACK, false);
			this.gridStyle.setStyle(DashStyle.DASH);
		}

		return this.gridStyle;
	}

	public final int getLabelsSize() {

		int result = 0;

		// With no custom labels, the width depends on the label style. AUTO takes the wider of the
		// formatted min and max labels plus one space, the two text styles ask the chart, and any
		// other style gives 0.
		if (this.axisStyle.getLabels().size() == 0) {
			LabelMode style = this.getLabelsStyle();
			if (style == LabelMode.AUTO) {
				double min;
				double max;
				if (this.isDateTime() && this.axisStyle.isReplaceSpaces()
						|| this.axisStyle.isAutoScale()) {
					double step = this.getStepValue();
					min = this.minValue / step * step;
					max = step * (this.maxValue / step);
				} else {
					min = this.minValue;
					max = this.maxValue;
				}

				int spaceWidth = this.chart.getGraphics().stringWidth(" ");
				result = Math.max(this.chart.measureText(this.axisStyle.formatValue(min)).dx,
						this.chart.measureText(this.axisStyle.formatValue(max)).dx) + spaceWidth;
			} else if (style == LabelMode.SERIES_TEXT) {
				result = this.chart.getDateFormatWidth();
			} else if (style == LabelMode.AXIS_TEXT) {
				result = this.chart.getDateFormatHeight();
			}

		} else {

			// With custom labels, result is used as the loop index before becoming the widest
			// label's width. Each label is measured with its own font, which leaves the last
			// label's font selected on the graphics.
			int maxWidth = 0;
			for (; result < this.axisStyle.getLabels().size(); ++result) {
				this.chart.getGraphics().setFont(
						this.axisStyle.getLabels().getLabel(result).getFont());
				maxWidth = Math.max(maxWidth,
						this.chart.measureText(this.axisStyle.getLabels().getLabel(result).getText()).dx);
			}
			result = maxWidth;
		}

		return result;
	}

	public final int getTitleSize() {

		// axisStyle's maxLength is passed as the given size, so a non-zero value skips measuring.
		// The result is doubled when labels are enabled.
		int autoSize = measureLabel(this.axisStyle.getFont(), this.axisStyle.getAngle(), "", this.axisStyle.getMaxLength());
		autoSize = this.axisStyle.isEnabled() ? autoSize * 2 : autoSize;

		return autoSize;
	}

	public final int getSizeInPixels() {

		// A percentage of the clip height on an own panel, or of the stroke width otherwise. For
		// example, 25 percent of 400 gives 100.
		return ChartUtils.round((this.ownPanel ? chart.getClipRect().height : chart.getFormat().getStrokeWidth()) * this.sizePercent * 0.01);
	}

	/**
	 * Creates the list on first use, then appends every active series that matches this axis.
	 */
	protected final void updateSeriesLinks() {

		if (seriesLinks == null)
			this.seriesLinks = new SeriesList(chart);

		for (int i = 0; i < this.chart.getSeriesCount(); i++) {

			if (this.chart.getSeries(i).isActive()
					&& this.chart.getSeries(i).matchesFilter(this)) {

				seriesLinks.addSeries(chart.getSeries(i));
			}
		}

	}

	/**
	 * Same subdivision rule as calcIncrement, but the label size comes only from the offsets at
	 * min and max.
	 */
	public final double getStepValue() {

		double step;
		if (this.horizontal) {
			step = calcStep(Math.max(this.axisStyle.pixelOffsetX(this.minValue), this.axisStyle.pixelOffsetX(this.maxValue)));
		} else
			step = calcStep(Math.max(this.axisStyle.pixelOffsetY(this.minValue), this.axisStyle.pixelOffsetY(this.maxValue)));

		if (this.axisStyle.isEnabled()) {
			if (this.logarithmic)
				step /= this.subDivisions;
			else
				step /= 2.0D;
		}

		return step;

	}

	/**
	 * Space taken by labels and ticks. For example, labels 30 wide with major ticks of 4 give 35;
	 * minor ticks of 2 leave 35, since minor ticks only raise the total through max. The getters
	 * create the tick settings before their values are read.
	 */
	public final int getTotalMargin() {
		int i = 0;
		if (this.visibleLabels)
			i = this.labels.width + 1;
		if (getMajorTicks().visible)
			i += this.majorTicks.value;

		return getMinorTicks().visible ? Math.max(i, this.minorTicks.value) : i;
	}

	/**
	 * Recomputes only the log fields, using Math.log. It leaves range, pixelsPerUnit and
	 * sizeInPixels alone.
	 */
	final void recalcLogScale() {

		double var1 = 0.0D;
		if (this.logarithmic) {

			this.logMinPixel = this.minValue <= 0.0D ? 0.0D : Math
					.log(this.minValue);
			this.logMaxPixel = this.maxValue <= 0.0D ? 0.0D : Math
					.log(this.maxValue);
			this.logRange = this.logMaxPixel - this.logMinPixel;
			this.pixelsPerLogUnit = this.logRange != 0.0D ? this.pixelLength
					/ this.logRange : var1;
		}
	}

	protected final VerticalAlignment getDefaultAlign() {
		return opposite ? VerticalAlignment.TOP : VerticalAlignment.BOTTOM;
	}

	/**
	 * An explicit style is returned as set. For NONE, an own panel yields AUTO when any active
	 * series is filled or has differing min and max values, and AXIS_TEXT otherwise.
	 */
	public final LabelMode getLabelsStyle() {

		LabelMode var2;
		if (axisStyle.style == LabelMode.NONE) {
			var2 = LabelMode.DISABLED;

			if (this.ownPanel) {
				var2 = LabelMode.AXIS_TEXT;

				for (int i = 0; i < this.chart.getSeriesCount(); i++) {

					SeriesHost s = this.chart.getSeries(i);
					if (s.isActive() && (s.isFilled() || s.getMaxValue() != s.getMinValue())) {
						return LabelMode.AUTO;
					}
				}
				return var2;
			}

			// Otherwise any active matching series makes the style AUTO. One that is not filled,
			// matches the orientation test and has a non-empty first legend item returns AXIS_TEXT
			// at once. With no matching series, the style is DISABLED.
			for (int i = 0; i < this.chart.getSeriesCount(); i++) {

				SeriesHost s = this.chart.getSeries(i);
				if (s.isActive() && s.matchesFilter(this)) {
					var2 = LabelMode.AUTO;
					if (!s.isFilled() && (this.horizontal && s.isEmpty() || !this.horizontal && !s.isEmpty())
							&& s.getLegendItems() != null && s.getLegendItems().getOrEmpty(0).length() != 0) {
						return LabelMode.AXIS_TEXT;
					}
				}
			}
		} else
			var2 = axisStyle.style;
		return var2;
	}

	/**
	 * An own panel spans 0 to the stroke width; other axes span the clip rectangle's width or
	 * height from its left or top. The pixel scale is then rebuilt.
	 */
	protected final void updateRangeFromChart() {

		if (this.ownPanel) {

			setPercentBounds(0, this.chart.getFormat().getStrokeWidth());

		} else {

			Rectangle cr = this.chart.getClipRect();

			if (this.horizontal) {

				setPercentBounds(cr.left,
						this.chart.getClipRect().width);
			} else {

				setPercentBounds(cr.top,
						this.chart.getClipRect().height);
			}

		}

		updateSize();
	}

	public final void roundRange() {

		// Skipped for zero length or zero range, where no step can be computed.
		if (this.pixelLength != 0 && !noRange) {
			int mMax = 0;
			int mMin = 0;
			int graphicsPos = 0;
			double x;

			if (this.roundMax && (this.automatic || this.autoMax)) {
				mMax = 1;
			}

			if (mMax != 0) {
				// Rounds the maximum up to a step multiple. For example, max 97 with step 10
				// becomes 100. The same step is reused for the minimum, so min 3 becomes 0.
				x = calcIncrement();
				// Make maximum to be a multiple of x
				if (x != 0)
					this.maxValue = Math.ceil(this.maxValue / x) * x;
			} else
				x = 0;

			if (this.roundMin && (this.automatic || this.autoMin)) {
				mMin = 1;
			}

			if (mMax != 0 || mMin != 0) {
				graphicsPos = 1;
			}

			if (mMin != 0) {
				if (x == 0)
					x = calcIncrement();
				if (x != 0)
					this.minValue = x
							* Math.floor(this.minValue / x);
			}

			// The scale is rebuilt only when a bound may have changed.
			if (graphicsPos != 0) {
				recalcScale();
			}

		}

	}

	public final Axis getParentAxis() {
		return this.parentAxis;
	}

	public final boolean isSorted() {
		return this.sorted;
	}

	protected final double roundedDifference(double value, double step,
			int stepIndex) {
		double result;
		// Date axes with replaceSpaces and a step index of 19 or more step back by calendar. Index
		// 19 moves to the 15th, then the 1st, then the previous month's 15th. Indices 20 to 24 go
		// back 1, 2, 3, 4 or 6 months to day 1, and 25 goes back one year.
		if (this.axisStyle.isReplaceSpaces() && this.usesSeries && stepIndex >= 19) {
			DateValue date = new DateValue(value);

			TickInfo info = new TickInfo(this, date.getYear(), date.getMonth(), date.getDay());

			switch (stepIndex) {

			case 19:

				if (info.endPos > 15) {
					info.endPos = 15;
					break;
				}

				if (info.endPos > 1) {
					info.endPos = 1;
					break;
				}

				info = decrementMonth(1, info);
				info.endPos = 15;

				break;
			case 20:
				info = decrementMonth(1, info);
				break;
			case 21:
				info = decrementMonth(2, info);
				break;
			case 22:
				info = decrementMonth(3, info);
				break;
			case 23:
				info = decrementMonth(4, info);
				break;
			case 24:
				info = decrementMonth(6, info);
				break;
			case 25:
				--info.position;
				break;
			default:
				return value - step;
			}

			result = new DateValue(info.position, info.startPos, info.endPos).toDouble();

		} else {
			// Rounding to 14 decimals hides binary error. For example, 0.3 minus 0.1 yields 0.2
			// rather than 0.19999999999999998.
			result = new BigDecimal(-step + value).setScale(14, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return result;
	}

	/**
	 * Returns day 1 of the month value months earlier. For example, month 2 minus 3 gives month 11
	 * of the previous year, and month 3 minus 3 gives month 12 of the previous year.
	 */
	private TickInfo decrementMonth(int value, TickInfo dateTime) {
		int month = dateTime.startPos;
		int year = dateTime.position;
		int newMonth;

		if (month > value) {
			newMonth = month - value;
		} else {
			--year;
			newMonth = 12 - (value - month);
		}

		return new TickInfo(this, year, newMonth, 1);
	}

	public final double pixelToValue(int index) {
		return this.painter.getValue(index);
	}

	public final int calcPosValue(double value) {

		int result;

		if (this.ownPanel)
			result = pixelOfValue(value);
		else if (this.logarithmic)
			result = positionOf(true, value);
		else if (this.noRange) {
			result = this.center;
		} else {

			// For example, min 0, 8 pixels per unit, startPixel 40 and value 12.5 give 140.
			// Inverted with endPixel 440, the same value gives 340.
			double p = (value - this.minValue) * this.pixelsPerUnit;

			p = inverted ? this.endPixel - p : p + this.startPixel;

			// Values are clamped to plus or minus 32767 before the int cast, so far out-of-range
			// values stay within 16-bit coordinates.
			if (p > 32767.0) {
				p = 32767.0;
			} else if (p < -32767.0) {
				p = -32767.0;
			}

			result = (int) p;
		}

		return result;
	}

	/**
	 * Moves v1 by v2; the direction depends on whether the axis is horizontal or vertical and on
	 * which side it sits.
	 */
	public final int offsetPosition(int v1, int v2) {

		if (this.horizontal) {
			if (this.opposite)
				v1 -= v2;
			else
				v1 += v2;

		} else if (this.opposite)
			v1 += v2;
		else
			v1 -= v2;

		return v1;
	}

	final int applyOffset(int size, Rectangle startMargin) {

		int offsetSize;

		// offsetUnits ON treats the offset as a percentage of the margin height or width, and
		// other modes use pixels. For example, 10 percent of height 300 gives 30, which is
		// subtracted on a non-opposite horizontal axis.
		if (this.offset != 0) {

			if (this.offsetUnits == VisibilityMode.ON)
				offsetSize = ChartUtils.round(0.01 * this.offset * (this.horizontal ? startMargin.height : startMargin.width));
			else
				offsetSize = ChartUtils.round(this.offset);

			if (this.opposite) {
				offsetSize = -offsetSize;
			}

			size += this.horizontal ? -offsetSize : offsetSize;
		}

		return size;
	}

	/**
	 * Picks the margin edge on the axis's side: top, right, bottom or left.
	 */
	final int getStartPosition(Rectangle bounds) {

		int result;

		if (this.opposite)
			if (this.horizontal)
				result = bounds.top;
			else
				result = bounds.getRight();
		else if (this.horizontal)
			result = bounds.getBottom();
		else
			result = bounds.left;

		return result;
	}

	public final Rectangle calculateLayout(Rectangle startMargin, boolean isNeeded) {

		this.usesSeries = isDateTime();

		// Each computeBounds and shiftBounds call moves the same margin edge inward. The title
		// position, label position and final margin are therefore taken one after another.
		if (isNeeded) {

			if (this.ownPanel) {

				if (this.opposite) {
					this.screenPosition = startMargin.getRight();
				} else
					this.screenPosition = startMargin.getLeft();
			} else if (this.title != null && this.title.isVisible()
					&& this.title.getText().length() != 0) {

				// The title's width and height values are passed as the angle and the given size.
				this.screenPosition = computeBounds(measureLabel(this.title.getFont(),
						this.title.getWidth(), this.title.getText(), this.title.getHeight()), startMargin).index;

			}

			if (this.axisStyle.isEnabled()) {

				LabelInfo tempLabel = computeBounds(getTitleSize(), startMargin);
				// The label position is stored in axisStyle.precision, which containsPoint and
				// setLayout also use.
				this.axisStyle.precision = tempLabel.index;
			}

			int size = getTotalMargin() + this.chart.getAxisSet().offsetOf(this);

			if (size > 0) {
				startMargin = shiftBounds(size, startMargin);
			}

			this.screenPosition = applyOffset(this.screenPosition, startMargin);
			this.axisStyle.precision = applyOffset(this.axisStyle.precision, startMargin);

		} else {

			// Without reserving space, the positions are stacked outward from the margin edge:
			// axis line, then labels after the tick and label margin, then the title after the
			// title size.
			this.screenStart = applyOffset(getStartPosition(startMargin), startMargin);

			this.axisStyle.precision = offsetPosition(this.screenStart, getTotalMargin());

			this.screenPosition = offsetPosition(this.axisStyle.precision, getTitleSize());

		}

		return startMargin;
	}

	public final Scale getPainter() {
		return this.painter;
	}

	// Lays the axis out with a temporary range, then restores the previous range
	public final void setLayoutWithRange(int newPrecision, int newPosition, int newScreenStart,
			double min, double max, double step, int newStart, int newEnd) {

		// The saved settings are restored afterwards, but the pixel bounds set by setLayout
		// remain, and the final resetRange rescales with them.
		double oldMinimum = this.desiredMinimum;
		double oldMaximum = this.desiredMaximum;
		double oldIncrement = this.increment;
		boolean oldAutomatic = this.automatic;

		this.automatic = false;
		this.desiredMinimum = min;
		this.desiredMaximum = max;
		this.increment = step;
		resetRange();

		setLayout(newPrecision, newPosition, newScreenStart, newStart, newEnd);

		this.desiredMinimum = oldMinimum;
		this.desiredMaximum = oldMaximum;
		this.increment = oldIncrement;
		this.automatic = oldAutomatic;
		resetRange();
	}

	public final void zoomToRect(int left, int top, int right, int bottom) {

		PointD2 values;
		if (this.horizontal) {
			// Horizontal axes crop by left and right, vertical axes by top and bottom. The pixel
			// bounds are then reset from the chart before the values read off are applied.
			values = cropBounds(left, right);
		} else {
			values = cropBounds(top, bottom);
		}

		updateRangeFromChart();

		this.maxValue = values.y;
		this.minValue = values.x;

		// Swapped so minValue stays below maxValue when the crop returns them reversed.
		if (this.minValue > this.maxValue) {
			double t = this.minValue;
			this.minValue = this.maxValue;
			this.maxValue = t;
		}

		recalcScale();
	}

	public final void setLayout(int newPrecision, int newPosition, int newScreenStart, int newStart, int newEnd) {

		this.axisStyle.precision = newPrecision;
		this.screenPosition = newPosition;
		this.screenStart = newScreenStart;
		this.startPixel = newStart;
		this.endPixel = newEnd;

		updateSize();
		// getLegend is called first because this.legend is used directly below and may not exist
		// yet. The ticks are regenerated while the legend is hidden, and its visibility is then
		// restored.
		boolean isVisible = getLegend().visible;

		this.legend.setVisible(false);
		this.setLabelsVisible(false);
		this.legend.setVisible(isVisible);

	}

	public final void drawTitle(int x, int y, int angle, String text, TextLabel frame) {
		drawText(this.axisStyle.getFont(), x, y, angle, text, frame);
	}

	@Override
	public final void setChart(ChartHost2 newChart) {

		super.setChart(newChart);

		if (this.axisStyle != null) {
			this.axisStyle.setChart(chart);
		}

		// axisStyle and ticks come from field initializers, which run only after the superclass
		// constructor returns, so they are null if this is reached from there.
		if (this.axisStyle != null) {
			this.axisStyle.chart4 = this;
		}

		if (this.ticks != null) {
			this.ticks.setChart(chart);
		}
	}

	public final void setInverted(boolean value) {
		this.inverted = value;
	}

	public final boolean containsPoint(Point p) {

		int top;
		int bottom;
		int px = p.x;
		int py = p.y;
		// Hit slack in pixels, added on the screenStart side of the hit rectangle.
		int delta = 3;

		if (this.chart.needsAxis(this)) {

			if (this.startPixel > this.endPixel) {
				top = this.endPixel;
				bottom = this.startPixel;
			} else {
				top = this.startPixel;
				bottom = this.endPixel;
			}

			int left;
			int right;

			if (this.screenStart > this.axisStyle.precision) {
				left = this.axisStyle.precision;
				right = screenStart + delta;
			} else {
				left = screenStart - delta;
				right = this.axisStyle.precision;
			}

			// Spans the axis pixels in one direction and the range from the axis line to the
			// labels in the other, with the coordinates swapped for horizontal axes.
			Rectangle bounds = this.horizontal ? Rectangle.fromLTRB(top, left, bottom, right) :
				Rectangle.fromLTRB(left, top, right, bottom);

			if (bounds.containsPoint(px, py)) {
				return true;
			}

		}

		return false;
	}

	public final double getRange() {
		return this.range;
	}

	public final double getValueAtPixel(int pixel) {
		double result = 0.0;

		// On logarithmic axes the two end pixels return exact bounds. Other pixels are
		// interpolated in log space and passed through ChartUtils.exp.
		if (this.logarithmic) {
			if (pixel == this.startPixel) {
				result = pickByOrientation(this.maxValue, this.minValue);
			} else if (pixel == this.endPixel) {
				result = pickByOrientation(this.minValue, this.maxValue);
			} else {
				double tmpRange = this.logRange;
				if (tmpRange == 0.0) {
					result = this.minValue;
				} else {
					double p;
					if (this.inverted) {
						p = (this.endPixel - pixel) * tmpRange / this.pixelLength;
					} else {
						p = (pixel - this.startPixel) * tmpRange / this.pixelLength;
					}
					result = ChartUtils.exp(this.horizontal ? p + this.logMinPixel : this.logMaxPixel - p);
				}
			}
		} else if (this.pixelLength > 0) {
			// For example, start 40, length 400, range 50 and pixel 140 give 12.5 units.
			// Horizontal axes add this to min, and vertical axes subtract it from max. A
			// non-positive length returns 0.
			double p = (this.inverted ? (double) (this.endPixel - pixel) : pixel - this.startPixel)
					* (this.range / this.pixelLength);
			result = this.horizontal ? p + this.minValue : this.maxValue - p;
		}

		return result;
	}

	public final int valueToPixelFlipped(double value) {
		int result;

		if (this.ownPanel)
			result = pixelOfValue(value);
		else if (this.logarithmic)
			result = positionOf(false, value);
		else if (this.noRange) {
			result = this.center;
		} else if (this.noRange) {
			result = this.center;
		} else {

			// Mirror of calcPosValue: non-inverted values are measured back from endPixel, so 12.5
			// maps to 440 minus 100, which is 340.
			double p = (value - this.minValue) * pixelsPerUnit;
			p = inverted ? p + this.startPixel : this.endPixel - p;

			if (p > 32767.0) {
				p = 32767.0;
			} else if (p < -32767.0) {
				p = -32767.0;
			}

			result = (int) p;
		}
		return result;
	}

	public final void setRange(double first, double second) {

		double t;

		this.automatic = false;

		this.autoMin = false;

		this.autoMax = false;

		// Orders the two arguments so first is the larger. For example, (2, 10) and (10, 2) both
		// give min 2 and max 10.
		if (!(first > second)) {
			t = second;
			second = first;
			first = t;
		}

		// first now holds the larger of the two values
		setDesiredMinimum(second);
		setDesiredMaximum(first);

		// Enforces a span of at least 1e-10, so setRange(5, 5) gives max 5 plus 1e-10 and the
		// range is never zero.
		if ((desiredMaximum - desiredMinimum) < 0.0000000001D)
			setDesiredMaximum(desiredMinimum + 0.0000000001D);

	}

	public final void setAutomatic(boolean newValue) {

		// One flag turns automatic scaling on or off for both bounds together.
		this.automatic = this.updateBoolean(this.automatic, newValue);
		this.autoMin = newValue;
		this.autoMax = newValue;

	}

	public final AxisLabels getAxisLabels() {
		return this.axisStyle;
	}

	public final void setAutoMax(boolean newValue) {
		this.autoMax = this.resolveAutoRange(autoMax, this.autoMin, newValue);
	}

	public final void setIncrement(double newValue) {
		this.increment = this.updateDouble(this.increment, newValue);
	}

	public final void setPosition(int newValue) {
		this.screenPosition = newValue;
	}

	public final void drawTitleAt(int x, int y) {

		if (this.ownPanel) {

			Painter graphics = chart.getGraphics();
			graphics.setVerticalAlign(this.getDefaultAlign());
			graphics.setFont(this.title.getFont());
			graphics.drawTextAt(x, y, chart.getFormat().getStrokeWidth() / 2, this.title.getText());

		} else {

			// The flag is turned off only for this call and restored afterwards.
			boolean autoSize = axisStyle.autoSize2;
			axisStyle.autoSize2 = false;
			drawText(this.title.getFont(), x, y, this.title.getWidth(), this.title.getText(), null);
			axisStyle.autoSize2 = autoSize;
		}
	}

	public final void setAutoMin(boolean newValue) {
		this.autoMin = this.resolveAutoRange(autoMin, autoMax, newValue);
	}

	public final boolean isAutomatic() {
		return this.automatic;
	}

	public final void setMaximum(double maximum) {
		setDesiredMaximum(maximum);
	}

	public final void setLabelsVisible(boolean newValue) {

		if (this.ticks == null)
			this.ticks = new AxisMarks(this);

		this.ticks.generate(newValue);
	}

	public final void setMinimum(double minimum) {
		setDesiredMinimum(minimum);
	}

	public final boolean isHorizontal() {
		return this.horizontal;
	}

	public final int valueToPixelAuto(double value) {
		return this.horizontal ? this.valueToPixelScaled(value) : this.getPixelForValue(value);
	}

	public final boolean isOpposite() {
		return this.opposite;
	}

	public final int valueToPixelScaled(double value) {

		return painter.getPosition(value);
	}

	/**
	 * Each bound comes from the desired value when neither automatic nor that bound's own auto
	 * flag is set, and from the chart otherwise. The scale is rebuilt before rounding because
	 * rounding reads range and pixelLength.
	 */
	public final void updateRange() {

		PointD2 limits = new PointD2();

		if (!this.automatic && !this.autoMax) {
			limits.y = this.desiredMaximum;
		} else {
			limits.y = chart.getAxisValue(this, false, this.horizontal);
		}

		if (!this.automatic && !this.autoMin) {
			limits.x = this.desiredMinimum;
		} else {
			limits.x = chart.getAxisValue(this, true, this.horizontal);
		}

		this.desiredMinimum = limits.x;
		this.desiredMaximum = limits.y;
		this.maxValue = this.desiredMaximum;
		this.minValue = this.desiredMinimum;

		if (chart.getTool() != null && chart.getTool().getLabelFormatter() != null) {
			DirtyValue v = new DirtyValue((byte) 0);
			chart.getTool().getLabelFormatter();
			this.maxValue -= v.getValue();
		}

		recalcScale();

		roundRange();
	}

	public final int getPixelForValue(double position) {

		return this.painter.getTimePosition(position);
	}

	public final boolean isAutoMax() {
		return this.autoMax;
	}

	/**
	 * Converts a value magnitude into a pixel length. For example, 12.5 at 8 pixels per unit gives
	 * 100. Non-positive input or a zero range gives 0.
	 */
	public final int pixelsFromValue(double number) {

		int i = 0;

		if (number > 0.0) {
			if (this.logarithmic) {
				if (this.logRange != 0) {
					i = ChartUtils.round(ChartUtils.log(number) * this.pixelsPerLogUnit);
				}
			} else {
				if (this.range != 0.0D) {

					i = ChartUtils
							.round((double) (this.pixelsPerUnit * number));
				}
			}
		}

		return i;
	}

	public final boolean isAutoMin() {
		return this.autoMin;
	}

	public final DarkPen getLabels() {
		return this.labels;
	}

	public final PercentBrush getLegend() {
		if (this.legend == null) {
			this.legend = new PercentBrush(this.chart);
		}
		return this.legend;
	}

	/**
	 * Shifts both desired bounds by the same amount and turns off automatic scaling. minValue and
	 * maxValue change only at the next updateRange or resetRange.
	 */
	public final void scroll(double newValue) {

		this.automatic = false;
		this.autoMax = false;
		this.desiredMaximum += newValue;
		this.autoMin = false;
		this.desiredMinimum += newValue;
		this.invalidate3();
	}

	// True when the first active series using this axis has date-time values along it
	public final boolean isDateTime() {
		boolean result = false;

		for (int i = 0; i < chart.getSeriesCount(); i++) {
			SeriesHost s = chart.getSeries(i);
			if (s.isActive() && s.matchesFilter(this)) {
				result = horizontal ? s.getXStyle().isActive() : s.getYStyle().isActive();
				break;
			}
		}

		return result;
	}

	public final double getIncrement() {
		return increment;
	}

	public final boolean isInverted() {
		return this.inverted;
	}

	public final boolean isLogarithmic() {
		return logarithmic;
	}

	public final int getPosition() {
		return this.position;
	}

	public final double getDesiredMaximum() {
		return desiredMaximum;
	}

	public final double getMinimumStep() {
		return minimumStep;
	}

	public final double getDesiredMinimum() {
		return desiredMinimum;
	}

	/**
	 * The minimum of the range the axis currently shows.
	 */
	public final double getMinimum() {
		return minValue;
	}

	/**
	 * The maximum of the range the axis currently shows.
	 */
	public final double getMaximum() {
		return maxValue;
	}

	public final int getMargin() {
		return margin;
	}

	public final int getDecimals() {
		return decimals;
	}

	/**
	 * Minor ticks default to length 2 and major ticks to 4; both are created on first access.
	 */
	public final IntSetting getMinorTicks() {
		if (this.minorTicks == null) {
			this.minorTicks = new IntSetting(this.chart);
			this.minorTicks.value = 2;
			this.minorTicks.cachedValue = 2;
		}
		return minorTicks;
	}

	public final int getScreenStart() {
		return this.screenStart;
	}

	public final int getScreenStartValue() {
		return this.screenStart;
	}

	/**
	 * Returns the rounded flag.
	 */
	public final boolean isTickOnLabelsOnly() {
		return rounded;
	}

	public final IntSetting getMajorTicks() {
		if (this.majorTicks == null) {
			this.majorTicks = new IntSetting(this.chart);
			this.majorTicks.value = 4;
			this.majorTicks.cachedValue = 4;
		}
		return majorTicks;
	}
}
