/*
 * Draws a gauge-style bar with optional major and minor ticks, tick labels, an axis title, two
 * coloured bands, a filled highlight and a pointer at the highest value seen. drawFrontLayer
 * builds the bar rectangle p from innerArea. drawBackLayer, getLeft and b all read p, so they
 * depend on a front-layer pass having run first. formatValue2 keeps the running maximum in q, and
 * getLeft places the pointer from V at that maximum. Every scale, tick and label setting is read
 * from the axis returned by w(), which depends on o_().
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

import java.text.DecimalFormat;

public class cw extends ThemedSeries {
	/**
	 * Brush created on the first draw with a visible axis and reused as the painter pen for the
	 * ticks after that.
	 */
	private com.talverex.teechart.drawing.Brush o;
	/**
	 * Bar rectangle, rebuilt on each drawFrontLayer call and later read by b, drawBackLayer and
	 * getLeft.
	 */
	private com.talverex.teechart.Rectangle p;
	/**
	 * Largest value passed to formatValue2. It starts at 0.0, so if only negative values arrive it
	 * stays 0 and the pointer sits at the zero position.
	 */
	private double q;
	private Pointer r;
	/**
	 * When true, drawBackLayer gives the highlight a rounded shape. The constructor sets it false
	 * and nothing here changes it.
	 */
	private boolean n;

	public cw() {
		super((byte) 0);

		super.v(0);

		S = false;
		maximum = 100.0;
		upperLimit = 80.0;
		startLimit = 100.0;
		endLimit = 0.0;
		extentLimit = 40.0;
		n = false;

		super.setPalette(greyPalette);
		super.getHighlightMarks().getShadowPen().setVisible(false);
	}

	// Lazily creates the pointer that marks the highest value received.
	private Pointer V() {
		if (r == null) {
			r = new Pointer(chart, this);

			// The pointer shape follows the same o_() test that picks the bar's direction.
			if (o_()) {
				r.setStyle(PointerStyle.Shape2);
			}
			else {
				r.setStyle(PointerStyle.Shape10);
			}

			r.getPen().setVisible(true);
			r.getPen().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_RED);
			r.setHeight(5);
		}

		return r;
	}

	// Converts a value to a pixel offset along the gauge bar.
	private int b(final double value) {
		// Pixels per unit along the bar's long side: a width of 200 with c_4 of 100 gives 2, so a
		// value of 30 with P() at 0 maps to 60 px.
		final double factor = (o_() ? p.getWidth() / c_4 : p.getHeight() / c_4);

		return com.talverex.teechart.maths.ChartUtils.round(factor * (value - super.P()));
	}

	@Override
	public final void formatValue2(final double value) {
		// The maximum is updated before the value is handed to the base class.
		if (value > q) {
			q = value;
		}

		super.formatValue2(value);
	}

	@Override
	protected final void prepareDraw(final com.talverex.teechart.drawing.Painter painter) {
		painter.clipTo(innerArea);
	}

	@Override
	public final void setChart(final com.talverex.teechart.ChartHost2 value) {
		super.setChart(value);

		// Both areas are reset to empty when the series moves to another chart, and the fill is
		// attached to the new chart.
		clipArea = com.talverex.teechart.Rectangle.EMPTY;
		innerArea = com.talverex.teechart.Rectangle.EMPTY;
		Q = false;

		toggleMarks();
		getFill().setChart(value);
	}

	@Override
	protected final void drawFrontLayer(final com.talverex.teechart.drawing.Painter painter) {
		int tickIndex = 0;

		int height;
		int width;
		int left;
		int top;

		// Layout of the gauge bar inside the series bounds
		if (super.o_()) {
			height = super.getCursorMarks().getHeight();
			// The bar is 80% of innerArea along its long side and centred. An innerArea of width
			// 300 at left 10 gives width 240 and left 10 + 150 - 120 = 40.
			width = com.talverex.teechart.maths.ChartUtils.round(innerArea.width * 0.8);
			left = innerArea.left + innerArea.width / 2 - width / 2;
			top = innerArea.top + (innerArea.height - height) / 2;
		}
		else {
			height = com.talverex.teechart.maths.ChartUtils.round(innerArea.height * 0.8);
			width = super.getCursorMarks().getHeight();
			left = innerArea.left + innerArea.width / 2 - width / 2;
			top = innerArea.top + (innerArea.height - height) / 2;
		}

		p = new com.talverex.teechart.Rectangle(left, top, width, height);

		// Without a visible axis, no ticks or labels are drawn, but p is still set for the other
		// layers.
		if (w() != null && w().isVisible()) {
			// An increment of zero is replaced by c_4 / 10 and written back to the axis, which
			// gives ten major steps.
			if (w().getIncrement() == 0.0) {
				w().setIncrement(c_4 / 10.0);
			}

			final double increment = w().getIncrement();
			painter.setStyle(w().getLabels());

			if (o == null) {
				o = new com.talverex.teechart.drawing.Brush(chart, false);
			}

			painter.setPen(o);

			if (w().getLabels().visible && w().getLabels().width > 0) {
				// A visible label border of width w shrinks p by w on every side and then shifts
				// it up and left by w/2.
				p.inflate(-w().getLabels().width, -w().getLabels().width);
				p.offset(-com.talverex.teechart.maths.ChartUtils.round(w().getLabels().width / 2.0),
						-com.talverex.teechart.maths.ChartUtils.round(w().getLabels().width / 2.0));
			}

			int length;
			if (o_()) {
				length = p.width;
			}
			else {
				length = p.height;
			}

			// Axis title
			if (w().getTitle().isVisible() && w().getTitle().getText().length() > 0) {
				painter.setFont(w().getTitle().getFont());
				final int textWidth = painter.stringWidth(w().getTitle().getText());
				final int textHeight = painter.getDepth();

				if (o_()) {
					painter.drawTextCentered(
							com.talverex.teechart.maths.ChartUtils.round(p.getLeft() + length / 2
									- textWidth * 0.6),
							com.talverex.teechart.maths.ChartUtils.round(p.getBottom() + textHeight
									* 0.5), w().getTitle().getText());
				}
				else {
					painter.drawLabelScaled(
							com.talverex.teechart.maths.ChartUtils.round(p.getRight() + textHeight
									* 0.5),
							com.talverex.teechart.maths.ChartUtils.round(p.getTop() + length / 2
									+ textWidth * 0.6), w().getTitle().getText(), 90.0);
				}
			}

			// Major ticks and their labels
			if (w().getMajorTicks().visible || w().getAxisLabels().isVisible()) {
				w().getMajorTicks().setValue(getCursorMarks().getHeight());
				w().getMajorTicks().assign(getCursorMarks().getShadowPen());
				painter.setFont(w().getAxisLabels().getFont());
				painter.setStyle(getCursorMarks().getShadowPen());
				painter.getDepth();

				// A zero c_4 or increment would give an infinite step or a loop that never
				// advances, so the major ticks are skipped.
				if (c_4 != 0.0 && increment != 0.0) {
					double value;
					if (o_()) {
						value = P();
					}
					else {
						value = Q();
					}

					// Pixels between major ticks: a length of 200, c_4 of 100 and an increment of
					// 10 give 20 px.
					final double step = length / c_4 * increment;

					// In this branch the labels rise from P() left to right. The other branch
					// starts at Q() at the top and falls toward P() going down, so the largest
					// value is at the top.
					if (o_()) {
						int index = 0;
						do {
							final Point start = new Point(p.left
									+ com.talverex.teechart.maths.ChartUtils.round(index * step), p.top);
							final Point end = new Point(start.x, start.y + p.height);

							final Point startLeft = new Point(
									start.x
											- com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5),
									start.y);
							final Point startRight = new Point(
									start.x
											+ com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5),
									start.y);
							final Point endLeft = new Point(
									end.x
											- com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5),
									end.y);

							super.drawBarFaces(painter, startRight, startLeft, end,
									new Point(end.x + com.talverex.teechart.maths.ChartUtils.round(getCursorMarks().getWidth() * 0.5), end.y),
									endLeft);

							if (w().getAxisLabels().isVisible()) {
								// Each label is formatted with getTitle() used as the
								// DecimalFormat pattern, and a new formatter is built for every
								// tick.
								final String text = new DecimalFormat(getTitle()).format(value);
								final double textWidth = painter.stringWidth(text);

								painter.drawTextCentered(
										start.x
												- com.talverex.teechart.maths.ChartUtils.round(textWidth * 0.6),
										start.y - painter.getDepth(), text);
							}

							value += increment;

							index++;

						} while (value <= Q() || value < Q());
					}
					else {
						do {
							final Point start = new Point(p.getLeft(),
									p.getTop() + com.talverex.teechart.maths.ChartUtils.round(tickIndex * step));
							final Point end = new Point(start.x + p.width, start.y);

							final Point startTop = new Point(
									start.x,
									start.y
											- com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5));
							final Point startBottom = new Point(
									start.x,
									start.y
											+ com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5));
							final Point endTop = new Point(
									end.x,
									end.y
											- com.talverex.teechart.maths.ChartUtils
													.round(getCursorMarks().getWidth() * 0.5));

							super.drawBarFaces(painter, startBottom, startTop, end,
									new Point(end.x, end.y + com.talverex.teechart.maths.ChartUtils.round(getCursorMarks().getWidth() * 0.5)),
									endTop);

							if (w().getAxisLabels().isVisible()) {
								final String text = new DecimalFormat(getTitle()).format(value);
								final double textWidth = painter.stringWidth(text);

								painter.drawTextCentered(
										start.x
												- com.talverex.teechart.maths.ChartUtils.round(textWidth * 1.1),
										start.y
												- com.talverex.teechart.maths.ChartUtils.round(painter.getDepth() * 0.4), text);
							}

							value -= increment;

							tickIndex++;

						} while (value >= P() || value > P());
					}

				}

				// Minor ticks between the major ones
				if (c_4 != 0.0 && w().getMinorTicks().visible && w().getDecimals() > 0) {

					if (o_()) {
						w().getMinorTicks().setValue(getAxisMarks().getHeight());
					}
					else {
						w().getMinorTicks().setValue(getAxisMarks().getWidth());
					}

					w().getMinorTicks().assign(getAxisMarks().getShadowPen());
					painter.setStyle(getAxisMarks().getShadowPen());

					if (increment != 0.0) {
						// The gap between major ticks is split into getDecimals() + 1 parts. An
						// increment of 10 with 4 gives 2, and j from 1 to 4 places four minor
						// ticks strictly between two major ones.
						final double minorIncrement = increment / (w().getDecimals() + 1);

						double value = P();

						final double factor = length / c_4;
						final double minorStep = factor * minorIncrement;
						final double majorStep = factor * increment;

						int index = 0;

						do {
							for (int j = 1; j <= w().getDecimals(); j++) {
								Point start;
								Point end;

								if (o_()) {
									start = new Point(
											p.left
													+ com.talverex.teechart.maths.ChartUtils.round(index * majorStep)
													+ com.talverex.teechart.maths.ChartUtils.round(j * minorStep),
											p.top + x());
									// A minor tick covers half of the bar's thickness once the
									// label border width is removed.
									end = new Point(start.x, start.y
											+ (p.height - w().getLabels().width) / 2);
								}
								else {
									start = new Point(
											p.getLeft() + x(),
											p.getTop()
													+ com.talverex.teechart.maths.ChartUtils.round(index * majorStep)
													+ com.talverex.teechart.maths.ChartUtils.round(j * minorStep));
									end = new Point(
											start.x + (p.width - w().getLabels().width) / 2,
											start.y);
								}

								super.drawBar(painter, start, end);
							}

							index++;
							value += increment;

						} while (value <= Q() - increment);
					}
				}
			}
		}

		// The band spans getLowerBound to getClippedStart, offset by P() and scaled the same way
		// as b. It is placed just past the bottom edge, or the right edge, beyond the label
		// border.
		if (getTitleMarks().isVisible()) {
			double factor;
			if (o_()) {
				factor = p.getWidth() / c_4;
			}
			else {
				factor = p.getHeight() / c_4;
			}

			final double start = (getLowerBound() - P()) * factor;
			final double end = factor * (getClippedStart() - P());

			final com.talverex.teechart.drawing.Painter marks = createSurface(getTitleMarks().getShadowPen(), getTitleMarks().getPen());

			if (o_()) {
				marks.clipTo(com.talverex.teechart.Rectangle.fromLTRB(p.getLeft() + com.talverex.teechart.maths.ChartUtils.round(start),
						p.getBottom() + w().getLabels().width,
						p.getLeft() + com.talverex.teechart.maths.ChartUtils.round(end),
						p.getBottom() + w().getLabels().width + getTitleMarks().getHeight()));
			}
			else {
				marks.clipTo(com.talverex.teechart.Rectangle.fromLTRB(
						p.getRight() + w().getLabels().width,
						p.getBottom() - com.talverex.teechart.maths.ChartUtils.round(end),
						p.getRight() + w().getLabels().width + getTitleMarks().getHeight(),
						p.getBottom() - com.talverex.teechart.maths.ChartUtils.round(start)));
			}
		}

		// This second band uses the same geometry as the first, spanning getClippedEnd to
		// getClippedExtent.
		if (getValueMarks().isVisible()) {
			double factor;
			if (o_()) {
				factor = p.getWidth() / c_4;
			}
			else {
				factor = p.getHeight() / c_4;
			}

			final double start = (getClippedEnd() - P()) * factor;
			final double end = factor * (getClippedExtent() - P());

			final com.talverex.teechart.drawing.Painter marks = createSurface(getValueMarks().getShadowPen(), getValueMarks().getPen());

			if (o_()) {
				marks.clipTo(com.talverex.teechart.Rectangle.fromLTRB(p.getLeft() + com.talverex.teechart.maths.ChartUtils.round(start),
						p.getBottom() + w().getLabels().width,
						p.getLeft() + com.talverex.teechart.maths.ChartUtils.round(end),
						p.getBottom() + w().getLabels().width + getValueMarks().getHeight()));
			}
			else {
				marks.clipTo(com.talverex.teechart.Rectangle.fromLTRB(
						p.getRight() + w().getLabels().width,
						p.getBottom() - com.talverex.teechart.maths.ChartUtils.round(end),
						p.getRight() + w().getLabels().width + getValueMarks().getHeight(),
						p.getBottom() - com.talverex.teechart.maths.ChartUtils.round(start)));
			}
		}
	}

	@Override
	protected final void drawBackLayer(final com.talverex.teechart.drawing.Painter painter) {
		if (getHighlightMarks().isVisible()) {
			// The highlight fills from the bar's start to the pixel position of getFirstValue.
			final double position = (o_() ? p.getWidth() / c_4 : p.getHeight() / c_4)
					* (getFirstValue() - P());
			final com.talverex.teechart.drawing.Painter highlight = createSurface(getHighlightMarks().getShadowPen(), getHighlightMarks().getPen());

			if (n) {
				getHighlightMarks().getPen().getShapeStyle().setRounded(true);

				if (o_()) {
					getHighlightMarks().getPen().getShapeStyle().setFillMode(com.talverex.teechart.drawing.FillMode.SOLID_MODE);
				}
				else {
					getHighlightMarks().getPen().getShapeStyle().setFillMode(com.talverex.teechart.drawing.FillMode.NONE_MODE);
				}

				getHighlightMarks().getPen().getShapeStyle().setPoints(com.talverex.teechart.maths.ChartUtils.b(p));
			}
			else {
				getHighlightMarks().getPen().getShapeStyle().setRounded(false);
			}

			if (o_()) {
				highlight.clipTo(com.talverex.teechart.Rectangle.fromLTRB(p.getLeft(), p.getTop(),
						p.getLeft() + com.talverex.teechart.maths.ChartUtils.round(position),
						p.getBottom() + com.talverex.teechart.maths.ChartUtils.round(w().getLabels().width / 2)));
			}
			else {
				highlight.clipTo(com.talverex.teechart.Rectangle.fromLTRB(p.getLeft(),
						p.height - com.talverex.teechart.maths.ChartUtils.round(position) + p.getTop(),
						p.getRight() + com.talverex.teechart.maths.ChartUtils.round(w().getLabels().width / 2),
						p.getBottom() + com.talverex.teechart.maths.ChartUtils.round(w().getLabels().width / 2)));
			}
		}
	}

	@Override
	protected final void computeLayout() {
		// The clip area must be settled before the inner area is computed and before the base
		// layout runs.
		computeClipArea();
		computeInnerArea();
		super.computeLayout();
	}

	@Override
	protected final void computeClipArea() {
		// Becomes 1 only if the loop reaches the end without meeting a series of another kind.
		int allSameKind = 0;

		super.computeClipArea();

		int halfSize;
		if (o_()) {
			halfSize = clipArea.height / 2;
		}
		else {
			halfSize = clipArea.width / 2;
		}

		final int seriesCount = chart.getSeriesCount();
		final int seriesIndex = chart.getSeriesList().indexOfSeries(this);

		int size;
		if (o_()) {
			size = clipArea.height / seriesCount;
		}
		else {
			size = clipArea.width / seriesCount;
		}

		// Only when every series of the chart is a bg the bounds are split among them
		int index = 0;
		while (true) {
			if (index >= seriesCount) {
				allSameKind = 1;
				break;
			}

			if (!(chart.getSeries(index) instanceof ThemedSeries)) {
				break;
			}

			index++;
		}

		if (allSameKind != 0) {
			int height;
			int width;

			if (o_()) {
				// Each bar gets the smaller of half the area and an equal share, less 3 px. A clip
				// height of 120 with three series gives min(60, 40) - 3 = 37, placed at 40 times
				// the series index. A single series gives 57, offset by 30.
				height = Math.min(halfSize, size) - 3;
				width = clipArea.width;
			}
			else {
				width = Math.min(halfSize, size) - 3;
				height = clipArea.height;
			}

			int left = clipArea.left;
			int top = clipArea.top;

			if (seriesCount == 1) {
				if (o_()) {
					top = halfSize / 2 + top;
				}
				else {
					left = halfSize / 2 + left;
				}
			}
			else if (o_()) {
				top = size * seriesIndex + top;
			}
			else {
				left = size * seriesIndex + left;
			}

			clipArea = new com.talverex.teechart.Rectangle(left, top, width, height);
		}
	}

	@Override
	public final void getLeft() {
		super.getLeft();

		if (w() != null) {
			final com.talverex.teechart.drawing.Painter painter = createSurface(V().getShadowPen(), V().getPen());

			if (V().isVisible()) {
				if (o_()) {
					V().drawShape(painter, false, p.getLeft() + b(q), p.getBottom(), V().getWidth(),
							V().getHeight(), V().getPen().getColor(), V().getStyle());
				}
				else {
					// Vertically, the pointer is measured up from the bottom, like the highlight.
					V().drawShape(painter, false, p.getRight(), p.getTop() + (p.height - b(q)),
							V().getWidth(), V().getHeight(), V().getPen().getColor(), V().getStyle());
				}
			}
		}
	}

	@Override
	public final com.talverex.teechart.axes.Axis w() {
		// Every axis read in the drawing code goes through this choice, so the X and Y axes swap
		// roles with o_().
		return o_() ? super.getXAxis() : super.getYAxis();
	}
}
