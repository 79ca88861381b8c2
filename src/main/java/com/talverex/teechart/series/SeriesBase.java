package com.talverex.teechart.series;

import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.Alignment2;
import com.talverex.teechart.DateValue;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SeriesBase extends com.talverex.teechart.ChartObject implements SeriesHost, Cloneable {
	/**
	 * Default converter applied to the mark texts.
	 */
	private final static transient TextConverter t_2 = new IdentityConverter();

	/**
	 * Per-point label texts by index, created on first use by getLegendItems; while null, label
	 * lookups give an empty string.
	 */
	protected PaddedStringList C;
	/**
	 * Per-point colours by index, created on first use by aK; an entry equal to
	 * ChartColor.DEFAULT_NONE makes isSkipped true for that point, and while null every point
	 * takes its colour from u.
	 */
	protected ColorList D;
	/**
	 * When true, u takes each point's colour from the graphics by index instead of the series
	 * colour, and drawPoint does nothing for the series-level index -1.
	 */
	protected boolean E;
	/**
	 * Depth slot assigned by isShadowVisible; aE returns it when j_3 is -1, and calcBarOffsets
	 * multiplies it by the series width.
	 */
	public transient int F;
	/**
	 * The value list: n, getValueCount and the percent sum read it, and its count is the number of
	 * points. It is B after init and A after bg.
	 */
	protected transient ValueList G;
	/**
	 * The positional list, A after init and B after bg; calcVisibleRange searches it against the
	 * clip rectangle.
	 */
	protected transient ValueList H;
	/**
	 * While false, invalidate with no source and no function refills the series with random
	 * samples; x sets it back to false after each fill.
	 */
	public boolean I;

	/**
	 * Marks of the series, created on first use by getAxes; while null, point removal, clearing
	 * and mark drawing skip it.
	 */
	protected SeriesMarks J;
	/**
	 * K, M and L below are the start, end and middle of the series' depth band, set by
	 * calcBarOffsets; K and M can also be set through s and t.
	 */
	protected transient int K;
	protected transient int L;
	protected transient int M;
	/**
	 * Percent format built from W by b(String) and from the default text by init; formatValue
	 * writes through it.
	 */
	protected transient DecimalFormat X;
	/**
	 * Returned by isFilled; hasOtherSeries ignores series for which it is true.
	 */
	public transient boolean Y;
	/**
	 * First visible index, and in aa the last one; both are -1 when the series is empty or no
	 * point lies in the clip rectangle.
	 */
	protected transient int firstVisible;
	protected transient int aa;
	/** Number of sample values generated when none is requested. */
	protected transient int ab;
	/**
	 * Nesting depth of beginBatch calls; point edits defer invalidate3 while it is above zero.
	 */
	private transient int b_3;

	/**
	 * Axes the series is drawn against, resolved by {@linkplain #be()}.
	 */
	private transient com.talverex.teechart.axes.Axis g_3;

	/**
	 * Vertical axis resolved by be; value-to-pixel conversions for y go through it.
	 */
	private transient com.talverex.teechart.axes.Axis h_3;
	/**
	 * Every value list of the series: index 0 is A and index 1 is B (added by init), and later
	 * entries are extra lists kept parallel to them by indexOf, attachSeries, swapPoints, c_ and
	 * clearValues.
	 */
	private transient ValueListCollection i;
	/**
	 * Whether the mouse was over a point at the last hover check, so that enter and leave events
	 * fire once per change.
	 */
	private transient boolean k_3;

	/**
	 * Function that plots values into this series; setFunction binds it, and attachSeries hands it
	 * the source series.
	 */
	private com.talverex.teechart.function.BaseFunction n;

	private Object s;

	/**
	 * Listener pairs stored as class then listener; the dispatch loops walk it from the last pair
	 * down in steps of two.
	 */
	protected transient com.talverex.teechart.events.ListenerList u_2;
	/**
	 * Converter applied to every text returned by formatLabel; init resets it to t_2.
	 */
	protected transient TextConverter v_2;

	protected com.talverex.teechart.drawing.Brush brush;
	/**
	 * Active flag: isActive and aV return it, and inactive series are left out of 3D group drawing
	 * and sibling selection.
	 */
	protected boolean x;
	/**
	 * Series title; toString falls back to a numbered name when it is empty.
	 */
	private String a_3;
	private HorizontalAxis c_3;
	private VerticalAxis d_3;

	/**
	 * Fixed depth slot, or -1 to use the slot F assigned by isShadowVisible.
	 */
	private int j_3;
	/**
	 * Fixed depth width, or -1 to use the chart's series width in calcBarOffsets.
	 */
	private int l_3;

	private boolean m_3;
	/**
	 * When false, calcVisibleRange moves aa back from the first value past the right edge instead
	 * of keeping that point.
	 */
	public transient boolean N;
	transient boolean P;
	/**
	 * True while x is positional (G is B); bg clears it. It picks the axis in a(int,int,int,int),
	 * which coordinate gets the count when appending, and the orientation in createRange.
	 */
	protected transient boolean O;
	/**
	 * Required by matchesFilter, so a series with Q false matches no axis; single-series drawing
	 * also clips only when it is true.
	 */
	public transient boolean Q;
	protected transient boolean R;
	/**
	 * When false, calcVisibleRange treats all points as visible without searching H.
	 */
	protected transient boolean S;
	/**
	 * Value format pattern; q_2 is built from it in the constructor and in copyFrom.
	 */
	protected String T;
	protected String U;
	/**
	 * Custom horizontal axis, used by be when c_3 is CUSTOM.
	 */
	private com.talverex.teechart.axes.Axis e_3;
	protected String V;
	protected String W;
	/**
	 * Custom vertical axis, used by be when d_3 is CUSTOM; setCustomYSource sets it together with
	 * d_3.
	 */
	private com.talverex.teechart.axes.Axis f_3;
	/**
	 * Hover owner; when it is not TOP_LEFT, a hit in a(Alignment2,int,int) puts it into the
	 * returned holder.
	 */
	private Alignment2 o;

	/**
	 * Scratch brush for drawPoint, created on the first coloured point and overwritten from brush
	 * on each call, so drawSeries can change it without touching the series brush.
	 */
	private com.talverex.teechart.drawing.Brush p;
	/**
	 * Horizontal value list, ascending by default, so A.addValue gives the sorted insert position
	 * that the other lists then follow.
	 */
	protected ValueList A;
	protected ValueList B;
	private transient DecimalFormat q_2;
	private double r_2;

	private SeriesBase() {
		this(null);
	}

	protected SeriesBase(com.talverex.teechart.ChartHost2 chart) {
		super(chart);

		// Default values:
		brush = new com.talverex.teechart.drawing.Brush(null, com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
		x = true;
		a_3 = "";
		c_3 = HorizontalAxis.BOTTOM;
		d_3 = VerticalAxis.LEFT;

		j_3 = -1;
		l_3 = -1;
		m_3 = true;
		N = true;
		O = true;
		P = true;
		Q = true;
		R = true;
		S = true;
		T = com.talverex.teechart.localization.LanguageText.getText("DefValueFormat");
		U = "";
		V = "";
		W = com.talverex.teechart.localization.LanguageText.getText("DefPercentFormat");
		o = Alignment2.TOP_LEFT;
		p = null;
		q_2 = null;
		r_2 = 0.0D;

		setPenColor(com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
		// k creates the value-list collection before init, which registers A and B in it.
		k();

		// A and B must exist before init, which adds them to i and makes them G and H.
		A = new ValueList(this, com.talverex.teechart.localization.LanguageText.getText("ValuesX"));
		A.setOrder(ValueOrder.ASCENDING);

		B = new ValueList(this, com.talverex.teechart.localization.LanguageText.getText("ValuesY"));

		// q_2 is built here from T; a(double) formats every plain value through it.
		q_2 = new DecimalFormat(T);
		r_2 = 0.0D;

		init();

		// Joining a chart comes last because l resolves axes and may refill values, which needs
		// the lists and formats set up above.
		if (this.chart != null) {
			brush.setChart(this.chart);
			this.chart.getSeriesList().addSeries(this);
			l();
		}
	}

	/**
	 * Draws one index for every series from this one to the end of the chart's list through
	 * a(SeriesHost,int), which only touches active series in the same depth slot that have that
	 * many points. Within this series' point count, m decides the order: front to back when true,
	 * back to front when false; past the count the order is front to back.
	 */
	private void A(int valueIndex) {
		int startIndex = chart.indexOf(this);
		int endIndex = chart.getSeriesCount() - 1;

		if (valueIndex < G.count) {
			if (m(valueIndex)) {
				for (int j = startIndex; j <= endIndex; j++) {
					a(chart.getSeries(j), valueIndex);
				}
			} else {
				for (int j = endIndex; j >= startIndex; j--) {
					a(chart.getSeries(j), valueIndex);
				}
			}
		} else {
			for (int j = startIndex; j <= endIndex; j++) {
				a(chart.getSeries(j), valueIndex);
			}
		}
	}

	/**
	 * Text of the point's x value: the x axis's label formatter when an axis is resolved,
	 * otherwise q_2.
	 */
	private String B(int valueIndex) {
		if (g_3 != null) {
			return g_3.getAxisLabels().formatValue(A.values[valueIndex]);
		} else {
			return a(A.values[valueIndex]);
		}
	}

	/**
	 * Converts a clip rectangle edge to a value on the positional axis (horizontal when O,
	 * vertical otherwise). calcVisibleRange calls it once with the rectangle as given and once
	 * with the corners swapped, so the same branches yield the left and then the right edge value.
	 * Example: a horizontal, non-inverted axis with position and margin 0 returns
	 * pixelToValue(left), and the swapped call returns pixelToValue(right).
	 */
	private double a(int left, int top, int right,
			int bottom) {
		com.talverex.teechart.axes.Axis axis;
		double result;

		if (O) {
			axis = g_3;
		} else {
			axis = h_3;
		}

		// For the horizontal axis, inversion picks the right edge instead of the left, and a
		// non-zero position or margin shifts the pixel: the position is subtracted when left >
		// right (the swapped call), and the margin is added otherwise.
		if (O) {
			if ((axis.getPosition() == 0)
					&& (axis.getMargin() == 0)) {
				if (axis.isInverted()) {
					result = axis.pixelToValue(right);
				} else {
					result = axis.pixelToValue(left);
				}
			} else if (left > right) {
				if (axis.isInverted()) {
					result = axis.pixelToValue(
							(right - axis.getPosition()));
				} else {
					result = axis.pixelToValue(
							(left - axis.getPosition()));
				}
			} else if (axis.isInverted()) {
				result = axis
						.pixelToValue(axis.getMargin() + right);
			} else {
				result = axis.pixelToValue(axis.getMargin() + left);
			}
		} else {
			if (axis.isInverted()) {
				axis.pixelToValue(top);
			} else {
				axis.pixelToValue(bottom);
			}

			// For the vertical axis the same rules hold with top and bottom: bottom unless
			// inverted, margin added when top > bottom, position subtracted otherwise.
			if (axis.getPosition() == 0 && axis.getMargin() == 0) {
				if (axis.isInverted()) {
					result = axis.pixelToValue(top);
				} else {
					result = axis.pixelToValue(bottom);
				}
			} else if (top > bottom) {
				if (axis.isInverted()) {
					result = axis.pixelToValue(axis.getMargin() + top);
				} else {
					result = axis.pixelToValue(axis.getMargin() + bottom);
				}
			} else if (axis.isInverted()) {
				result = axis.pixelToValue(top - axis.getPosition());
			} else {
				result = axis.pixelToValue(bottom - axis.getPosition());
			}
		}

		return result;
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param color  The point's color.
	 * @return The index of the new point.
	 */
	private int a(double xValue, double yValue, com.talverex.teechart.drawing.ChartColor color) {
		return addXYColor(xValue, yValue, "", color);
	}

	/**
	 * Formats with q_2; if that throws, a fresh format from the DefValueFormat text is used for
	 * this call only, and q_2 stays as it was.
	 */
	private String a(double valueIn) {
		String result;

		try {
			result = q_2.format(valueIn);
		} catch (Exception ex) {
			result = new DecimalFormat(com.talverex.teechart.localization.LanguageText.getText("DefValueFormat"))
					.format(valueIn);
		}

		return result;
	}

	/**
	 * Only kind 3 events reach listeners: id 54874549, sent by fireBegin, calls onUpdate, and id
	 * 54874550, sent by fireDataChanged, calls onChange on each UpdateListener, in reverse order
	 * of the stored pairs.
	 */
	private void a(com.talverex.teechart.events.CommandEvent event) {
		Object[] chartListeners = u_2.getListenerList();

		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == com.talverex.teechart.events.UpdateListener.class) {
				switch (event.getKind()) {
					case 3:
						if (event.getId() == 54874549) {
							((com.talverex.teechart.events.UpdateListener) chartListeners[k + 1]).onUpdate();
						} else if (event.getId() == 54874550) {
							((com.talverex.teechart.events.UpdateListener) chartListeners[k + 1]).onChange();
						}
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Maps the event id to a listener call: 982383862, sent by b(int,int,int), to onClick;
	 * 982383863 and 982383864, sent by a(Alignment2,int,int), to onEnter and onLeave.
	 */
	private void a(com.talverex.teechart.events.SeriesMouseEvent event) {
		Object[] chartListeners = u_2.getListenerList();

		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == com.talverex.teechart.events.SeriesMouseListener.class) {
				switch (event.getId()) {
					case 982383862:
						((com.talverex.teechart.events.SeriesMouseListener) chartListeners[k + 1]).onClick();
						break;
					case 982383863:
						((com.talverex.teechart.events.SeriesMouseListener) chartListeners[k + 1]).onEnter();
						break;
					case 982383864:
						((com.talverex.teechart.events.SeriesMouseListener) chartListeners[k + 1]).onLeave();
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Only active siblings in the same depth slot that hold at least valueIndex+1 points are
	 * selected, so shorter series are passed over at high indexes.
	 */
	private void a(SeriesHost siblingSeries, int valueIndex) {
		if (siblingSeries.isActive()
				&& (siblingSeries.aE() == aE())
				&& (valueIndex < siblingSeries.getDefaultClusterCount())) {
			siblingSeries.setSelected(valueIndex);
		}
	}

	private boolean a(Class classRef) {
		boolean result = false;
		Object[] chartListeners = u_2.getListenerList();

		for (int k = chartListeners.length - 2; k >= 0; k -= 2) {
			if (chartListeners[k] == classRef) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * When the chart is ready, clears the graphics and strokes the clip rectangle with the depth
	 * offset, returning true so that c later restores the graphics; otherwise updating passes
	 * through unchanged.
	 */
	private boolean a(boolean updating,
			com.talverex.teechart.Rectangle clipRect) {
		boolean result = updating;

		if (chart.isReady()) {
			chart.getGraphics().clear();
			chart.getGraphics().strokeBandWidth(clipRect, chart.getFormat().getDepthOffset());
			result = true;
		}

		return result;
	}

	/**
	 * When G holds dates, values below 1.0 are shown as a time and others as a date (0.25 gives a
	 * time text, 45000.0 a date text); otherwise the number goes through a(double).
	 */
	private String b(double value) {
		String result;

		if (G.active) {
			if (value < 1.0) {
				result = new DateValue(value).getTimeText();
			} else {
				result = new DateValue(value).getDateText();
			}
		} else {
			result = a(value);
		}

		return result;
	}

	/**
	 * Restores the graphics saved by a(boolean,Rectangle) when value is true and returns false, so
	 * the same flag can be passed along and restored only once.
	 */
	private boolean c(boolean value) {
		boolean result = value;

		if (result) {
			chart.getGraphics().restore();
			result = false;
		}

		return result;
	}

	/**
	 * The point's label, or its formatted value when no label is stored or the label is empty.
	 */
	private String d(int valueIndex) {
		String result = C == null ? "" : C.getOrEmpty(valueIndex);

		if (result.length() == 0) {
			result = a(n(valueIndex));
		}

		return result;
	}

	private void k() {
		if (i == null) {
			i = new ValueListCollection();
		}
	}

	/**
	 * Text of the point's x value. With a resolved x axis and date x values, the axis text format
	 * is used, or a date format chosen from the axis range when that format is empty, and any
	 * exception falls back to a plain number. Without an axis, or for non-date values, q_2 formats
	 * it.
	 */
	private String l(int valueIndex) {
		String result;

		if (g_3 != null) {
			if (A.active) {
				try {
					if (g_3.getAxisLabels().getTextFormat().equals("")) {
						final DateValue date = new DateValue(A.values[valueIndex]);
						result = date.format3(com.talverex.teechart.axes.Axis.getLabelDateFormat(g_3.getRange()));
					} else {
						result = new DateValue(A.values[valueIndex])
								.format2(g_3.getAxisLabels().getTextFormat());
					}
				} catch (Exception ex) {
					result = new DecimalFormat(com.talverex.teechart.localization.LanguageText.getText("DefValueFormat"))
							.format(A.values[valueIndex]);
				}
			} else {
				result = a(A.values[valueIndex]);
			}
		} else {
			result = a(A.values[valueIndex]);
		}

		return result;
	}

	/**
	 * Takes a free colour from the chart only if the series colour is still automatic, then
	 * resolves the axes and refills the values.
	 */
	private void l() {
		if (getMarkerColour().isAutomatic()) {
			setPenColor(chart.getFreeSeriesColor());
		}

		be();
		invalidate();
	}

	/**
	 * Joins the chart the series already holds, as the constructor does: the brush takes the
	 * chart, the series enters the chart's list, then takes a free colour, its axes and values.
	 */
	protected final void attachChart() {
		brush.setChart(this.chart);
		this.chart.getSeriesList().addSeries(this);
		l();
	}

	private String z(int valueIndex) {
		return a(n(valueIndex));
	}

	/**
	 * Clears all lists, labels, colours and marks; the redraw request waits while a batch is open.
	 */
	public void resetValues() {
		clearValues();

		if (b_3 == 0) {
			invalidate3();
		}
	}

	/**
	 * Finds the first and last point indexes inside the chart's clip rectangle.
	 */
	public void calcVisibleRange() {
		// Both ends start at -1, so an empty series, or one with no point inside the clip, reports
		// no visible range.
		firstVisible = -1;
		aa = -1;

		if (G.count > 0) {
			int lastIndex = G.count - 1;

			// Searching needs sorted positions; when S is false or H is unordered, every point
			// from 0 to the last is visible.
			if (S
					&& H.getOrder() != ValueOrder.NONE) {
				com.talverex.teechart.Rectangle clipRect = chart.getClipRect();

				double leftValue = a(clipRect.left, clipRect.top, clipRect.getRight(), clipRect.getBottom());

				// Find first...
				firstVisible = 0;

				// Linear scan for the first position not left of the clip edge. Example: H = [1,
				// 2, 3, 4] and leftValue 2.5 give firstVisible 2.
				while (firstVisible <= lastIndex
						&& (H.values[firstVisible] < leftValue)) {
					firstVisible++;
				}

				// Every position lies left of the clip, so nothing is visible.
				if (firstVisible > lastIndex) {
					firstVisible = -1;
				}

				// Find last...
				if (firstVisible >= 0) {
					double rightValue = a(clipRect.getRight(), clipRect.getBottom(), clipRect.left, clipRect.top);

					// If the last position is inside the right edge, every point from firstVisible
					// on is visible.
					if (H.getLast() <= rightValue) {
						aa = lastIndex;
					} else {
						aa = firstVisible;

						// Otherwise scan to the first position at or past the right edge, capped
						// at lastIndex. Example: H = [1, 2, 3, 4], firstVisible 0 and rightValue
						// 2.5 stop at aa = 2, whose value 3 is past the edge.
						while ((aa < lastIndex)
								&& (H.values[aa] < rightValue)) {
							aa++;
						}

						// With N false, step back while the value is past the edge; the example
						// above ends at aa = 1.
						while ((!N) && (aa > 0)
								&& (H.values[aa] > rightValue)) {
							aa--;
						}
					}
				}
			} else {
				firstVisible = 0;
				aa = lastIndex;
			}
		}
	}

	/**
	 * Decides the drawing direction: true draws from the first visible index up, false from the
	 * last down. When G is B the x axis decides: with the chart's tool ready, true only when the x
	 * axis is inverted, otherwise true only when it is not. When G is A, the result is false only
	 * when the y axis is inverted.
	 */
	public boolean H() {
		boolean result = true;

		if (G == B) {
			boolean notInverted = !g_3.isInverted();

			if (chart.getTool().isReady()) {
				if (notInverted) {
					result = false;
				}
			} else {
				result = notInverted;
			}
		} else if (h_3.isInverted()) {
			result = false;
		}

		return result;
	}

	/**
	 * Detaches the function, the data source and the chart.
	 */
	public void destroy() {
		// The function is unbound first; clearing the source and then the chart takes the series
		// out of the chart's list through setChart.
		if (n != null) {
			n.setSeries(null);
		}

		setDataSource((Object) null);
		setChart((com.talverex.teechart.ChartHost2) null);
	}

	/**
	 * Sends a kind 3 event that UpdateListeners receive as onChange.
	 */
	protected void fireDataChanged() {
		a(new com.talverex.teechart.events.CommandEvent(this, 54874550, 3));
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param label  The text label of this point.
	 * @return The index of the new point.
	 */
	public final int a(double xValue, double yValue, String label) {
		return addXYColor(xValue, yValue, label, com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
	}

	/**
	 * Adds a new point to the series.
	 *
	 * @param xValue The horizontal X value.
	 * @param yValue The vertical Y value.
	 * @param label  The text label of this point.
	 * @param color  The point's color.
	 * @return The index of the new point.
	 */
	public final int addXYColor(double xValue, double yValue, String label,
			com.talverex.teechart.drawing.ChartColor color) {
		int index;

		// indexOf inserts the x and y values at the position A's order gives and returns it; the
		// colour and label are stored at that same index so they stay aligned with the values.
		index = indexOf(xValue, yValue);

		// Automatic colours are not stored, so D stays null until some point gets its own colour.
		if (!color.isAutomatic()) {
			aK().add(index, color);
		}

		// A null label stores nothing. For unordered x the label is set at the end of the label
		// list; for ordered x a non-empty label is inserted at the new index and an empty one is
		// not stored.
		if (label != null) {
			if (A.getOrder() == ValueOrder.NONE) {
				// just append
				getLegendItems().setPadded(getLegendItems().size(), label);
			} else if (label.length() != 0) {
				getLegendItems().insertPadded(index, label);
			}
		}

		return index;
	}

	/**
	 * Appends a value directly.
	 *
	 * @param value The Y value.
	 * @param label The text label of this point.
	 * @return The index of the new point.
	 */
	public final int addValue(double value, String label) {
		// The point's position is the current count, so appending to a series of 3 points gives
		// position 3; when O is false the value goes on x and the count on y.
		return O ? a(G.count, value, label) : a(value, G.count, label);
	}

	/**
	 * Appends a colored value directly.
	 *
	 * @param value The Y value.
	 * @param label The text label of this point.
	 * @param color The point's color.
	 * @return The index of the new point.
	 */
	public final int addValueColor(double value, String label, com.talverex.teechart.drawing.ChartColor color) {
		// Same as addValue, with the colour stored when it is not automatic.
		return O ?
				addXYColor(G.count, value, label, color) :
				addXYColor(value, G.count, label, color);
	}

	/**
	 * Finds the index of the point at the specified coords.
	 *
	 * @param x The horizontal coordinate.
	 * @param y The vertical coordinate.
	 * @return -1 if there is no point found at the given coords.
	 */
	public int hitTest(int x, int y) {
		// The base series has no shape to hit; subclasses override this.
		return -1;
	}

	/**
	 * Finds the index of the point at the specified point coords.
	 *
	 * @param point The point to test.
	 * @return -1 if there is no point found at the given coords.
	 */
	public int hitTestPoint(Point point) {
		return hitTest(point.x, point.y);
	}

	public Alignment2 getHoverStyle(com.talverex.teechart.events.MouseEvent e, Alignment2 defHover) {
		return defHover;
	}

	/**
	 * Hit-tests only when a hover owner is set or a SeriesMouseListener is registered. A hit marks
	 * the holder visible and, on the first hit after a miss, fires onEnter; a miss after a hit
	 * fires onLeave, with k_3 holding the state between calls.
	 */
	public final Holder a(Alignment2 owner, int x, int y) {
		final Holder holder = new Holder(owner);

		if (o != Alignment2.TOP_LEFT || a(com.talverex.teechart.events.SeriesMouseListener.class)) {
			int index = hitTest(x, y);

			if (index != -1) {
				if (o != Alignment2.TOP_LEFT) {
					holder.owner = o;
				}

				if (!k_3) {
					k_3 = true;
					a(new com.talverex.teechart.events.SeriesMouseEvent(this, 982383863, -1,
							new Point(x, y)));
				}

				holder.visible = true;
			} else if (k_3) {
				k_3 = false;
				a(new com.talverex.teechart.events.SeriesMouseEvent(this, 982383864, -1,
						new Point(x, y)));
			}
		}

		return holder;
	}

	/**
	 * Case-insensitive search over the extra lists from index 2, so A and B are never matched by
	 * name; B is returned when none matches.
	 */
	public final ValueList findValuesByName(String name) {
		final String upperCaseName = name.toUpperCase();

		for (int index = 2; index < this.i.size(); index++) {
			if (upperCaseName.equals(this.i.getValueList(index).name.toUpperCase())) {
				return this.i.getValueList(index);
			}
		}

		return B;
	}

	/**
	 * Returns the text label of a point, according to the given style.
	 *
	 * @param valueIndex The point index.
	 * @return The text label of the point.
	 */
	public String getLabel(int valueIndex, com.talverex.teechart.marks.Shape format) {
		String result;
		// The public index is mapped through toIndex first, and the label comes from C when
		// present.
		int index = toIndex(valueIndex);
		result = C == null ? "" : C.getOrEmpty(index);

		// SHAPE1 to SHAPE4 put the value (1, 2) or its percentage (3, 4) before or after the
		// label, with the column separator only when a label exists; SHAPE5 gives the x text,
		// SHAPE6 the value, SHAPE7 the percentage, and SHAPE8 and SHAPE9 the x text joined to the
		// value or the percentage. SHAPE0 and any other shape keep the label alone.
		if (format != com.talverex.teechart.marks.Shape.SHAPE0) {
			double value = n(index);

			if (format == com.talverex.teechart.marks.Shape.SHAPE1) {
				if (result.length() != 0) {
					result = com.talverex.teechart.localization.LanguageText.columnSeparator + result;
				}

				result = b(value) + result;
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE2) {
				if (result.length() != 0) {
					result += com.talverex.teechart.localization.LanguageText.columnSeparator;
				}

				result += b(value);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE3) {
				if (result.length() != 0) {
					result = com.talverex.teechart.localization.LanguageText.columnSeparator + result;
				}

				result = formatValue(value) + result;
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE4) {
				if (result.length() != 0) {
					result += com.talverex.teechart.localization.LanguageText.columnSeparator;
				}

				result += formatValue(value);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE5) {
				result = B(index);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE6) {
				result = b(value);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE7) {
				result = formatValue(value);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE8) {
				result = B(index) +
						com.talverex.teechart.localization.LanguageText.columnSeparator +
						b(value);
			} else if (format == com.talverex.teechart.marks.Shape.SHAPE9) {
				result = B(index) +
						com.talverex.teechart.localization.LanguageText.columnSeparator +
						formatValue(value);
			}
		}

		return result;
	}

	public void paintPoint(int valueIndex, com.talverex.teechart.PointD point, int len, com.talverex.teechart.axes.Axis axis) {
	}

	public final void a(int index, com.talverex.teechart.events.MouseEvent e) {
		a(new com.talverex.teechart.events.SeriesMouseEvent(this, index, e));
	}

	/**
	 * Hands the laid-out position and text to the marks, which draw it for this index.
	 */
	protected void layoutLabel(int valueIndex, String text, MarkPosition position) {
		SeriesMarks seriesMarks = J;
		getColourAt(valueIndex);
		seriesMarks.drawMark(valueIndex, text, position);
	}

	/**
	 * Sizes a mark at the origin: the width is the text width, plus the font depth when the marks
	 * format symbol is visible and not hidden, plus half the width of the CharForHeight text; the
	 * height is the depth per text line. A visible label frame adds twice its width to both,
	 * otherwise the height grows by 1. Example: text 40 wide in 2 lines, depth 12, symbol shown,
	 * half char width 4 and frame width 1 give 58 by 26.
	 */
	protected final void a(com.talverex.teechart.TextLabel mark, String text, MarkPosition position) {
		com.talverex.teechart.drawing.Painter g = chart.getGraphics();
		com.talverex.teechart.Offset size = chart.measureText(text);
		int lines = size.dy;
		int width = size.dx;

		if (J.getFormat() != null) {
			MarksFormat symbol = J.getFormat();

			if (symbol.isVisible() && !symbol.isHidden()) {
				width += g.getDepth();
			}
		}

		width = (int) (width + Math.round(g.stringWidth(com.talverex.teechart.localization.LanguageText.getText("CharForHeight")) * 0.5D));
		int height = g.getDepth() * lines;

		if (mark.getLabel().visible) {
			int border = Math.round(mark.getLabel().width) * 2;
			width += border;
			height += border;
		} else {
			height++;
		}

		position.width = width;
		position.height = height;

		position.endPoint.x = 0;
		position.endPoint.y = 0;
		// The start point becomes the same object as the end point, so moving one moves the other.
		position.startPoint = position.endPoint;

		// The label is centred horizontally over the end point and sits fully above it.
		position.labelPoint.x = position.endPoint.x - (width / 2);
		position.labelPoint.y = position.endPoint.y - height;

		// The format symbol box is placed 2 pixels inside the label's top-left corner and sized
		// from its own values plus the font depth, less 4.
		if (J.getFormat() != null) {
			J.getFormat().setSelected(position.labelPoint.y + 2);
			J.getFormat().setLeft(position.labelPoint.x + 2);
			J.getFormat().setHeight((J.getFormat().getMinValue()
					+ g.getDepth()) - 4);
			J.getFormat().setWidth((J.getFormat().getLeft()
					+ g.getDepth()) - 4);
		}
	}

	public final void addListener(com.talverex.teechart.events.UpdateListener listener) {
		u_2.add(com.talverex.teechart.events.UpdateListener.class, listener);
	}

	/**
	 * Notifies the chart when attached so it can react to the colour change.
	 */
	public void setPenColor(com.talverex.teechart.drawing.ChartColor value) {
		brush.setColor(value);

		if (chart != null) {
			chart.notifySeries(this, ChangeType.resized);
		}
	}

	/**
	 * Clips to rect. When the pen colour matches the legend pen colour, the pen is hidden and the
	 * clip applied again, with the palette colour switched to white for a black pen during that
	 * call and restored afterwards.
	 */
	protected void drawSeriesPoint(com.talverex.teechart.drawing.Painter g, int valueIndex, com.talverex.teechart.Rectangle rect) {
		g.clipTo(rect);

		if (g.getPen().getColor() == chart.getLegend().getPenColor()) {
			com.talverex.teechart.drawing.ChartColor old = g.getPalette().getColor();

			if (g.getPen().getColor() == com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK) {
				g.getPalette().setColor(com.talverex.teechart.drawing.ChartColor.DEFAULT_WHITE);
			}

			g.getPen().setVisible(false);
			g.clipTo(rect);
			g.getPalette().setColor(old);
		}
	}

	protected void drawSeries(com.talverex.teechart.drawing.Painter g, int valueIndex, com.talverex.teechart.drawing.ChartColor previousColor,
			com.talverex.teechart.drawing.Brush brush) {
	}

	/**
	 * Only a different function is taken; it is bound to this series and the values are refilled
	 * at once.
	 */
	public final void setFunction(com.talverex.teechart.function.BaseFunction function) {
		if (n != function) {
			n = function;

			if (n != null) {
				n.setSeries(this);
			}

			invalidate();
		}
	}

	public final void setColors(ColorList value) {
		D = value;
	}

	public void resetPointRect(Dimensions rect) {
		rect.width = 0;
		rect.height = 0;
	}

	/**
	 * Adds an extra value list; being in i keeps it parallel to A and B in every point edit.
	 */
	@Override
	public final void setStyle(ValueList value) {
		k();
		i.add(value);
	}

	public final void setYSourceMode(VerticalAxis value) {
		if (d_3 != value) {
			d_3 = value;

			// A custom axis is only kept while the mode is CUSTOM.
			if (d_3 != VerticalAxis.CUSTOM) {
				f_3 = null;
			}

			be();
			invalidate3();
		}
	}

	/**
	 * Runs only for a different chart: the series leaves the old chart first, then the brush, list
	 * membership, colour and axes, marks, function and every value list move to the new chart,
	 * which is asked to repaint.
	 */
	@Override
	public void setChart(com.talverex.teechart.ChartHost2 chart) {
		if (this.chart != chart) {
			if (this.chart != null) {
				this.chart.removeSeries(this);
			}

			super.setChart(chart);

			if (brush != null) {
				brush.setChart(this.chart);
			}

			if (this.chart != null) {
				this.chart.getSeriesList().addSeries(this);
				l();
			}

			if (J != null) {
				J.chart8 = this;
				J.setChart(this.chart);
				J.getMargin().setChart(this.chart);
			}

			if (n != null) {
				n.setChart(this.chart);
			}

			if (this.chart != null) {
				this.chart.invalidate();
			}

			for (int index = 0; index < this.i.size(); index++) {
				this.i.getValueList(index).owner = this;
				this.i.getValueList(index).setChart(this.chart);
			}
		}
	}

	/**
	 * Copies the values of the first series in the list into this one.
	 */
	protected void attachSeries(ArrayList sources) {
		// Only the first source is copied. By default a(SeriesBase) refuses only this series itself.
		SeriesBase ref = (SeriesBase) sources.get(0);

		// The batch keeps the reset and every inserted point from redrawing until endBatch.
		if (isDifferentSeries(ref)) {
			beginBatch();
			resetValues();

			// Without a function, the points are copied directly.
			if (n == null) {
				// Series with different O flags swap roles, so this A takes the settings of the
				// source's B and the reverse.
				if (O != ref.O) {
					// Transpose X/Y
					A.active = ref.B.active;
					B.active = ref.A.active;

					A.setOrder(ref.B.getOrder());
					B.setOrder(ref.A.getOrder());
				} else {
					A.active = ref.A.active;
					B.active = ref.B.active;

					A.setOrder(ref.A.getOrder());
					B.setOrder(ref.B.getOrder());
				}

				// Points are copied up to the source's value count.
				int count = ref.G.count;

				for (int index = 0; index < count; index++) {
					double xValue = ref.A.values[index];
					double yValue = ref.B.values[index];

					// The swap below, together with A.addValue(yValue), means a source of the same
					// orientation is copied straight (its x to A, its y to B) and one of the other
					// orientation is transposed.
					if (O == ref.O) {
						double t = yValue;
						yValue = xValue;
						xValue = t;
					}

					// The insert position from A's order is used for B and every extra list, so
					// the lists stay aligned even when A reorders the points.
					int pos = A.addValue(yValue);

					B.insertValue(pos, xValue);

					int last = this.i.size();

					// Extra lists take the source's list at the same index, or 0.0 when the source
					// has fewer lists.
					if (last > 2) {
						int refLast = ref.i.size() - 1;

						for (int j = 2; j < last; j++) {
							double value;

							if (j <= refLast) {
								value = ref.i.getValueList(j).values[index];
							} else {
								value = 0.0D;
							}

							this.i.getValueList(j).insertValue(pos, value);
						}
					}

					// Colours and labels are copied only when the source has them; colours go
					// through aK, which creates D on first use.
					if (ref.D != null) {
						aK().setColor(pos, ref.aK().getColor(index));
					}

					if (ref.C != null) {
						getLegendItems().setPadded(pos, ref.C.getOrEmpty(index));
					}

					if (x) {
						invalidate3();
					}
				}
			} else { // function is active
				// Copy the same settings from ref series:
				A.active = ref.A.active;
				B.active = ref.B.active;

				A.setOrder(ref.A.getOrder());
				B.setOrder(ref.B.getOrder());

				// With a function, only the flags and orders are copied and the function plots
				// from the whole source list.
				n.plot(sources);
			}

			// Closes the batch, which refreshes dependents once the count reaches zero.
			endBatch();
		}
	}

	@Override
	public boolean matchesFilter(com.talverex.teechart.axes.Axis axis) {
		// Q must be true. A horizontal axis matches if it is g_3 or the series counts on both
		// horizontal axes, a vertical one if it is h_3 or the mode is BOTH, and any axis with its
		// own panel matches.
		return Q && (
				(axis.isHorizontal() && (g_3 == axis ||
						(c_3 == HorizontalAxis.BOTH))) ||
						(!axis.isHorizontal() && (h_3 == axis ||
								(d_3 == VerticalAxis.BOTH)))
						|| axis.ownPanel);
	}

	protected final boolean isSameClass(SeriesHost otherSeries) {
		return getClass() == otherSeries.getClass();
	}

	public boolean isDifferentSeries(SeriesBase otherSeries) {
		return this != otherSeries;
	}

	/**
	 * Draws the marks of series when it has points and visible marks, clipping to the chart bounds
	 * around g when visible3 is set; returns the updating flag, which is false again after a
	 * restore.
	 */
	public final boolean a(SeriesBase series, boolean updating) {
		boolean result = updating;

		if (series.G.count > 0 && series.J != null && series.getAxes().isVisible()) {
			if (series.getAxes().visible3) {
				result = a(result, chart.getBounds());
			}

			series.g();

			if (series.getAxes().visible3) {
				result = c(result);
			}
		}

		return result;
	}

	/**
	 * Returns true if this series is attached to the given data source.
	 */
	@Override
	public final boolean accepts(Object aDataSource) {
		// True when s is the given object or, for series-based sources, when the copied source
		// list contains it; false when there is no source.
		boolean result = false;

		if (s != null) {
			if (s == aDataSource) {
				result = true;
			} else {
				ArrayList tempList = getSourceList();

				if (tempList != null) {
					result = tempList.contains(aDataSource);
				}
			}
		}

		return result;
	}

	@Override
	public final PaddedStringList getLegendItems() {
		// Sized to the current point count, or ValueList.defaultIncrement for an empty series.
		if (C == null) {
			C = new PaddedStringList(
					G.count > 0 ?
							G.count :
							ValueList.defaultIncrement);
		}

		return C;
	}

	@Override
	public final ValueList getXStyle() {
		return A;
	}

	@Override
	public final ValueList getYStyle() {
		return B;
	}

	@Override
	public final boolean isFilled() {
		return Y;
	}

	@Override
	public final int aE() {
		// j_3 of -1 means no fixed slot, so the slot F from isShadowVisible is used.
		return j_3 == -1 ? F : j_3;
	}

	@Override
	public final int getLastIndex() {
		return firstVisible;
	}

	@Override
	public final int getCount() {
		return aa;
	}

	@Override
	public final com.talverex.teechart.DimensionListener getAxis() {
		return new ParentListener(this);
	}

	public final com.talverex.teechart.axes.Axis getXAxis() {
		return g_3;
	}

	public final com.talverex.teechart.axes.Axis getYAxis() {
		return h_3;
	}

	public final ColorList aK() {
		// Created on first use with the point count, or ValueList.defaultIncrement, as its size.
		if (D == null) {
			D = new ColorList(G.count > 0 ? G.count : ValueList.defaultIncrement);
		}

		return D;
	}

	public final boolean isLegendEnabled() {
		return P;
	}

	public final ValueListCollection getFormats() {
		return i;
	}

	public final com.talverex.teechart.axes.Axis getDrawAxis() {
		// The value axis: vertical while O is true, horizontal after bg.
		return O ? h_3 : g_3;
	}

	public final com.talverex.teechart.axes.Axis getCustomYAxis() {
		return f_3;
	}

	public final String getXTitle() {
		return U;
	}

	public final String getYTitle() {
		return V;
	}

	public final boolean aR() {
		return Q;
	}

	public final void beginBatch() {
		// Must be paired with endBatch, since point edits wait for the count to return to zero.
		b_3++;
	}

	public final void endBatch() {
		b_3--;

		// At zero, every series whose source includes this one refreshes its values, then this
		// series redraws.
		if (b_3 == 0) {
			if (chart != null) {
				SeriesHost otherSeries;

				for (int index = 0; index < chart.getSeriesCount(); index++) {
					otherSeries = chart.getSeries(index);

					if (otherSeries.accepts(this)) {
						otherSeries.invalidate();
					}
				}

				invalidate3();
			}

			invalidate3();
		}
	}

	public final ArrayList getSourceList() {
		ArrayList list;

		// Returns a new list of the source series: an ArrayList source only when its first element
		// is a series, a single series as a one-element list, an array copied in order; null for
		// any other source or none.
		if (s instanceof ArrayList) {
			ArrayList ds = (ArrayList) s;

			if (!ds.isEmpty() && ds.get(0) instanceof SeriesBase) {
				list = new ArrayList();

				for (int index = 0; index < ds.size(); index++) {
					list.add(ds.get(index));
				}

				return list;
			}
		} else if (s instanceof SeriesBase) {
			list = new ArrayList();
			list.add(s);

			return list;
		} else if (s instanceof SeriesBase[]) {
			SeriesBase[] ds = (SeriesBase[]) s;
			list = new ArrayList();

			for (int index = 0; index < ds.length; index++) {
				list.add(ds[index]);
			}

			return list;
		}

		return null;
	}

	public final boolean aV() {
		return x;
	}

	public final int maxStackIndex() {
		// Widest mark text over all points, 0 for an empty series.
		int count = G.count;
		int acum = 0;

		for (int index = 0; index < count; index++) {
			acum = Math.max(acum, getAxes().maxTextWidth(index));
		}

		return acum;
	}

	public final double getCustomValue() {
		return r_2;
	}

	public final void invalidate4() {
		invalidate3();
	}

	public final HorizontalAxis aZ() {
		return c_3;
	}

	/**
	 * Swaps the values, colors and labels of two points.
	 */
	protected void swapPoints(int a, int b) {
		// Every value list is swapped so each point keeps its x, y and extra values together.
		for (int index = 0; index < this.i.size(); index++) {
			ValueList valueList = this.i.getValueList(index);
			double tmp = valueList.values[a];
			valueList.values[a] = valueList.values[b];
			valueList.values[b] = tmp;
		}

		if (D != null) {
			D.swapColors(a, b);
		}

		if (C != null) {
			C.swap(a, b);
		}
	}

	public void a_(boolean value) {
		// Once turned off, the colour list is dropped only if no point is marked skipped, because
		// a DEFAULT_NONE entry in D is what records a skip.
		E = updateBoolean(E, value);

		if (!E) {
			// check if any points are skipped
			for (int index = 0; index < G.count; index++) {
				if (isSkipped(index)) {
					return;
				}
			}

			// never skipped, so free the colors
			D = null;
			invalidate3();
		}
	}

	/**
	 * Refreshes the values from the data source or function.
	 */
	@Override
	public final void invalidate() {
		// Series sources are copied through attachSeries; a ModelHolder source is bound by
		// setDataSource and not read here; any other source goes to DataLoader.loadResultSet.
		if (s != null) {
			if (s instanceof SeriesBase) {
				ArrayList list = new ArrayList();
				list.add((SeriesBase) s);
				attachSeries(list);
			} else if (s instanceof ArrayList) {
				ArrayList list = (ArrayList) s;

				if (list.size() > 0 && list.get(0) instanceof SeriesBase) {
					attachSeries(list);
				}
			} else if (s instanceof SeriesBase[]) {
				SeriesBase[] list = (SeriesBase[]) s;
				ArrayList tempList = new ArrayList();

				for (int index = 0; index < list.length; index++) {
					tempList.add(list[index]);
				}

				attachSeries(tempList);
			} else if (s instanceof com.talverex.teechart.data.ModelHolder) {
				Object model = s;
			} else {
				com.talverex.teechart.data.DataLoader.loadResultSet(this);
			}
		} else if (n != null) {
			// Without a source, only a cumulative function replots, inside a batch after a reset.
			if (n.cumulative) {
				beginBatch();
				resetValues();
				n.plot((ArrayList) null);
				endBatch();
			}
		} else if (!I && hasChart()) {
			x(getPenFill());
		}
	}

	@Override
	public final boolean isEmpty() {
		return O;
	}

	@Override
	public final int getFillColour() {
		return K;
	}

	@Override
	public final int getPenColour() {
		return L;
	}

	@Override
	public final int getShadowColour() {
		return M;
	}

	@Override
	public com.talverex.teechart.drawing.ChartColor getMarkerColour() {
		return brush.getColor();
	}

	@Override
	public final int getDefaultClusterCount() {
		return G.count;
	}

	@Override
	public final SeriesMarks getAxes() {
		// Created on first use with the current depth midpoint L as its angle.
		if (J == null) {
			J = new SeriesMarks(this);
			J.angle = L;
		}

		return J;
	}

	@Override
	public final ValueList getPointStyle() {
		return G;
	}

	@Override
	public final ValueList getLabelStyle() {
		return H;
	}

	@Override
	public final String getTitle() {
		return T;
	}

	@Override
	public final boolean isActive() {
		return x;
	}

	public int indexOf(double xValue, double yValue) {
		// A decides the position from its order; B and each extra list insert at that same index,
		// the extras with their own scale value.
		int index = A.addValue(xValue);
		B.insertValue(index, yValue);

		int last = this.i.size();

		if (last > 2) {
			for (int j = 2; j < last; j++) {
				ValueList list = this.i.getValueList(j);
				list.insertValue(index, list.scale);
			}
		}

		// Redraws only outside a batch; otherwise endBatch redraws later.
		if (b_3 == 0) {
			invalidate3();
		}

		return index;
	}

	/**
	 * Returns the value list to use for the given axis.
	 */
	public ValueList getValuesFor(com.talverex.teechart.axes.Axis axis) {
		// Null when the series does not count on axis; otherwise A for a horizontal axis and B for
		// a vertical one.
		return matchesFilter(axis) ?
				(axis.isHorizontal() ? A : B)
				: null;
	}

	public void isShadowVisible() {
		// Without a fixed slot, a 3D chart gives the series the next chart index and a 2D chart
		// gives slot 0; a fixed slot raises the chart index to at least that slot.
		if (j_3 == -1) {
			if (chart.getFormat().is3D()) {
				chart.setIndex(chart.getIndex() + 1);
				F = chart.getIndex();
			} else {
				F = 0;
			}
		} else {
			chart.setIndex(Math.max(chart.getIndex(), aE()));
		}
	}

	/**
	 * Adds the given number of random sample values.
	 */
	protected void setLeft(int numValues) {
		// Each sample moves the previous height by maxHeight times a random number less
		// maxHeight/2, then takes the absolute value as an int. Example: amplitude 1000 gives
		// maxHeight 250; a height of 400 and a random 0.6 give 400 + 150 - 125 = 425.
		JitterSource range = createRange(numValues);
		int maxHeight = com.talverex.teechart.maths.ChartUtils.round(range.amplitude * 0.25D);

		for (int index = 1; index <= numValues; index++) {
			range.height = (int) Math.abs(range.height + maxHeight * JitterSource.nextRandom() - maxHeight / 2);

			// The running position goes on x while O is true, otherwise on y, and advances by
			// range.width each step.
			if (O) {
				indexOf(range.x, range.height);
			} else {
				indexOf(range.height, range.x);
			}

			range.x += range.width;
		}
	}

	/**
	 * Fires a click for index at the given pixel.
	 */
	protected final void b(int index, int x, int y) {
		a(new com.talverex.teechart.events.SeriesMouseEvent(this, 982383862, index,
				new Point(x, y)));
	}

	public final void drawPoint(int valueIndex, com.talverex.teechart.Rectangle rect) {
		com.talverex.teechart.drawing.Painter g = chart.getGraphics();
		// Index -1 draws the series-level sample in the series colour and is skipped when E is
		// set; other indexes use their point colour.
		if (valueIndex == -1 && isReversed()) {
			return;
		}

		com.talverex.teechart.drawing.ChartColor fillColor;

		if (valueIndex == -1) {
			fillColor = getMarkerColour();
		} else {
			fillColor = getPointColor(valueIndex);
		}

		g.getPen().setColor(fillColor);

		// Points with an automatic colour are not drawn here. The scratch brush p gets a fresh
		// copy of brush so drawSeries can adjust it for this point only.
		if (!fillColor.isAutomatic()) {
			com.talverex.teechart.drawing.ChartColor previousColor = chart.getLegend().getPenColor();

			if (p == null) {
				p = new com.talverex.teechart.drawing.Brush(chart);
			}

			p.assign(brush);

			drawSeries(g, valueIndex, previousColor, p);

			if (chart.getCanvas() != null) {
				g.setStyle(chart.getCanvas());
			}

			if (previousColor.isAutomatic() && chart.getLegend().getPenColor().isAutomatic()) {
				chart.getMargins().getPenColor();
			}

			// A setter call on p with a constant of a class found in neither set of names stood here.

			chart.fillWith(g.getPen().getColor(), p);

			// Finishes with the pen and clip handling of drawSeriesPoint.
			drawSeriesPoint(g, valueIndex, rect);
		}
	}

	public void resetRect(Dimensions rect) {
		rect.width = 0;
		rect.height = 0;
	}

	/**
	 * Copies title, brush, flags and formats, rebuilding q_2 from the copied T. Without its own
	 * source, the points of series are copied through attachSeries; with one, only the x title and
	 * the labels of the value lists are copied, by list index, so this series needs at least as
	 * many lists. Values are refreshed at the end.
	 */
	public void copyFrom(SeriesBase series) {
		a_3 = series.a_3;
		brush.assign(series.brush);

		E = series.E;
		m_3 = series.m_3;
		T = series.T;
		q_2 = new DecimalFormat(T);

		W = series.W;
		X = series.X;
		x = series.x;

		if (s == null) {
			ArrayList list = new ArrayList();
			list.add(series);
			attachSeries(list);
		} else {
			U = series.U;

			for (int index = 0; index < series.i.size(); index++) {
				this.i.getValueList(index).label = series.i.getValueList(index).label;
			}
		}

		invalidate();
	}

	public final void setDataSource(Object aDataSource) {
		if (s != aDataSource) {
			// The old ModelHolder is unbound before a new one is bound to this series.
			if (s instanceof com.talverex.teechart.data.ModelHolder) {
				((com.talverex.teechart.data.ModelHolder) s).setModel(null);
			}

			s = aDataSource;

			if (s instanceof com.talverex.teechart.data.ModelHolder) {
				((com.talverex.teechart.data.ModelHolder) s).setModel(this);
			}

			// A source that is not series-based, null included, removes the function.
			if (!(s instanceof SeriesBase)
					&& !(s instanceof SeriesBase[])
					&& !(s instanceof ArrayList)) {
				setFunction((com.talverex.teechart.function.BaseFunction) null);
			}

			invalidate();
		}
	}

	public final void b(String value) {
		W = updateString(W, value);
		// X is rebuilt at once, so formatValue uses the new pattern.
		X = new DecimalFormat(W);
	}

	protected Object init() {
		k();

		// A and B are added only to an empty collection, so init run again by readResolve does not
		// add them twice.
		if (i.size() == 0) {
			i.add(A);
			i.add(B);
		}

		u_2 = new com.talverex.teechart.events.ListenerList();

		v_2 = t_2;

		N = true;
		O = true;
		P = true;
		Q = true;
		R = true;
		S = true;
		X = new DecimalFormat(com.talverex.teechart.localization.LanguageText.getText("DefPercentFormat"));
		// Default roles: B holds the values and A the positions, matching O = true.
		G = B;
		H = A;

		// Axes are resolved last, after the roles are set.
		be();

		return this;
	}

	/**
	 * Called by Java serialization after a series is read: the transient state (value list roles,
	 * listeners, formats) is rebuilt by init(), the same set-up the constructor runs.
	 */
	protected Object readResolve() throws java.io.ObjectStreamException {
		return init();
	}

	/**
	 * Controls if the series will be plotted.
	 */
	public void setActive(boolean value) {
		// Notifies the chart of the change when attached.
		x = updateBoolean(x, value);

		if (chart != null) {
			chart.notifySeries(this, ChangeType.styled);
		}
	}

	public final VerticalAxis getYSourceMode() {
		return d_3;
	}

	public final void bb() {
		// The group path runs only in 3D charts where another active, non-filled series shares the
		// slot; otherwise the series draws alone.
		if (chart.getFormat().is3D() && hasOtherSeries()) {
			boolean isFirstInGroup = false;

			// Only the first active series of the slot, in chart order, draws the group; the
			// others find an earlier member and do nothing.
			if (x) {
				isFirstInGroup = true;

				for (int index = 0; index < chart.getSeriesCount(); index++) {
					SeriesHost otherSeries = chart.getSeries(index);

					if (otherSeries == this) {
						break;
					}

					if (otherSeries.isActive() && otherSeries.aE() == aE()) {
						isFirstInGroup = false;
						break;
					}
				}
			}

			if (isFirstInGroup) {
				boolean updating = chart.getFormat().isClipping() ? a(false, chart.getClipRect()) : false;

				SeriesBase otherSeries;
				int first = -1;
				int last = -1;

				// Each active group member from this one on computes its range and gets fireBegin.
				// The common range takes the largest first and the largest last index: ranges 0..9
				// and 2..7 give 2..9.
				for (int index = chart.indexOf(this); index < chart.getSeriesCount(); index++) {
					otherSeries = (SeriesBase) chart.getSeries(index);

					if (otherSeries.x &&
							(otherSeries.aE() == aE())) {
						otherSeries.calcVisibleRange();

						if (otherSeries.firstVisible != -1) {
							if (first == -1) {
								first = otherSeries.firstVisible;
							} else {
								first = Math.max(
										first,
										otherSeries.firstVisible);
							}

							if (last == -1) {
								last = otherSeries.aa;
							} else {
								last = Math.max(
										last,
										otherSeries.aa);
							}

							otherSeries.fireBegin();
						}
					}
				}

				// Each index is drawn across the group through A(int), in the order H() chooses.
				if (first != -1) {
					if (H()) {
						for (int index = first; index <= last; index++) {
							A(index);
						}
					} else {
						for (int index = last; index >= first; index--) {
							A(index);
						}
					}
				}

				// The clip set before drawing is restored before the marks.
				updating = c(updating);

				// Marks and onChange go to every active, visible member of the slot in the whole
				// chart list, not only those after this one.
				for (int index = 0; index < chart.getSeriesCount(); index++) {
					otherSeries = (SeriesBase) chart.getSeries(index);

					if (otherSeries.x
							&& (otherSeries.aE() == aE())) {
						if (otherSeries.firstVisible != -1) {
							// Refresh marks:
							if (!otherSeries.getAxes().isAutoSize3()) {
								updating = a(otherSeries, updating);
							}

							otherSeries.fireDataChanged();
						}
					}
				}
			}
		} else {
			// Single series: the same steps with this series' own range.
			calcVisibleRange();

			if (firstVisible != -1) {
				fireBegin();

				// Clipping applies only when Q is true and the chart clips.
				boolean updating = Q && chart.getFormat().isClipping() ? a(false, chart.getClipRect()) : false;

				// Draws each visible point in the order H() picks.
				getLeft();

				updating = c(updating);

				if (!getAxes().isAutoSize3()) {
					a(this, updating);
				}

				fireDataChanged();
			}
		}
	}

	/**
	 * Checks there is a chart to draw the series, and that the chart allows it.
	 *
	 * @return true if all conditions pass
	 */
	protected final boolean hasChart() {
		return chart != null && chart.isEnabled();
	}

	public final Object getValueSource() {
		return s;
	}

	protected final void be() {
		// g_3 comes from the chart bounds' getDepthAxis and h_3 from getLeftAxis by default; TOP
		// switches g_3 to getBottomAxis, RIGHT switches h_3 to getTopAxis, and CUSTOM uses e_3 or
		// f_3 when set. Without a chart both start null.
		g_3 = chart != null ? chart.getChartBounds()
				.getDepthAxis() : null;
		h_3 = chart != null ? chart.getChartBounds()
				.getLeftAxis() : null;

		if (c_3 == HorizontalAxis.TOP) {
			g_3 = chart.getChartBounds()
					.getBottomAxis();
		} else if ((c_3 == HorizontalAxis.CUSTOM) && (e_3 != null)) {
			g_3 = e_3;
		}

		if (d_3 == VerticalAxis.RIGHT) {
			h_3 = chart.getChartBounds()
					.getTopAxis();
		} else if ((d_3 == VerticalAxis.CUSTOM) && (f_3 != null)) {
			h_3 = f_3;
		}
	}

	public final String bf() {
		return a_3;
	}

	protected final void bg() {
		// Swaps the roles so A holds the values and B the positions, and records it in O.
		G = A;
		H = B;
		O = false;
	}

	public final int getLeftPos() {
		// Appends r_2 at the next position with colour DEFAULT_NONE, which isSkipped reports as
		// skipped, and returns its index.
		double value = r_2;
		com.talverex.teechart.drawing.ChartColor color = com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE;

		return O ? a(G.count, value, color) : a(value, G.count, color);
	}

	/**
	 * Returns true if this series has mouse event listeners.
	 */
	public final boolean bi() {
		return a(com.talverex.teechart.events.SeriesMouseListener.class);
	}

	public final void bj() {
		// Only an ordered value list is sorted; H is renumbered when its label is empty, then the
		// series redraws.
		if (G.getOrder() != ValueOrder.NONE) {
			G.sort();
			if (H.label.length() == 0)
				H.setIndices();
			invalidate3();
		}
	}

	public final int bk() {
		return getPenFill();
	}

	public final boolean isMarksEnabled() {
		return m_3;
	}

	public final void toggleMarks() {
		m_3 = updateBoolean(m_3, false);
	}

	public final int getFirstIndex2() {
		// First and last index in drawing order, swapped when H() is false.
		return H() ? firstVisible : aa;
	}

	public final int getLastIndex2() {
		return H() ? aa : firstVisible;
	}

	public double getShadowWidth() {
		return B.getMaximum();
	}

	public final ValueList findValuesExact(String name) {
		// Exact, case-sensitive name match over every list, A and B included; null when none
		// matches.
		for (int index = 0; index < this.i.size(); index++) {
			if (this.i.getValueList(index).name.equals(name)) {
				return this.i.getValueList(index);
			}
		}

		return null;
	}

	@Override
	public void setSelected(int valueIndex) {
	}

	public final void setCustomYSource(com.talverex.teechart.axes.Axis axis) {
		f_3 = axis;

		VerticalAxis newSetting;

		// A non-null axis switches the mode to CUSTOM, null back to LEFT; axes are then resolved
		// again.
		if (f_3 != null) {
			newSetting = VerticalAxis.CUSTOM;
		} else {
			newSetting = VerticalAxis.LEFT;
		}

		d_3 = newSetting;

		be();
		invalidate3();
	}

	public void calcBarOffsets() {
		// The band starts at F times the series width and ends one width later, or l_3 later when
		// set; L is the middle. Example: F 2 and width 10 give K 20, M 30 and L 25.
		int barWidth = chart.getSeriesWidth3D();
		K = F * barWidth;

		if (l_3 == -1) {
			M = barWidth + K;
		} else {
			M = K + l_3;
		}

		L = (K + M) / 2;

		// Keeps the marks' angle in step with the new middle.
		if (J != null) {
			J.angle = L;
		}
	}

	public void c_(int valueIndex) {
		for (int index = 0; index < this.i.size(); index++) {
			ValueList valueList = this.i.getValueList(index);
			// The count drops first so the shift reads up to the old last element: count 5 and
			// valueIndex 1 leave 4 values, copying indexes 2 to 4 down to 1 to 3.
			valueList.count--;

			for (int j = valueIndex; j < valueList.count; j++) {
				valueList.values[j] =
						valueList.values[j + 1];
			}

			valueList.statsValid = false;
		}

		// Labels, colours and mark entries are removed only where those lists reach the index.
		if (C != null && C.size() > valueIndex) {
			C.remove(valueIndex);
		}

		if (D != null && D.size() > valueIndex) {
			D.remove(valueIndex);
		}

		if (J != null) {
			if (J.getPositions().size() > valueIndex) {
				J.getPositions().remove(valueIndex);
			}

			if (J.getChildren().size() > valueIndex) {
				J.getChildren().remove(valueIndex);
			}
		}

		if (b_3 == 0) {
			invalidate3();
		}
	}

	public Object clone() {
		SeriesBase result;

		// The function class is read first, so the copy can get a new function of the same class.
		Class functionClass = (n != null) ? n.getClass() : null;

		try {
			com.talverex.teechart.ChartHost2 tempChart = this.chart;
			// The copy comes from the class's no-argument constructor, joins the same chart and
			// gets its function before copyFrom, so the copied points are plotted by that
			// function. Any exception makes clone return null.
			result = (SeriesBase) this.getClass()
					.newInstance();

			result.setChart(tempChart);

			// Copy the function before the rest of properties:
			if (functionClass != null)
			{
				result.setFunction((com.talverex.teechart.function.BaseFunction) functionClass.newInstance());
			}

			result.copyFrom(this);
		} catch (Exception ex) {
			result = null;
		}

		return result;
	}

	public double isRenderable() {
		return B.getMinimum();
	}

	@Override
	public final String formatValue(double value) {
		// Percentage of G's absolute sum: 25 out of a sum of 200 gives 12.5, and a zero sum gives
		// 100.
		return X.format(G.getAbsoluteSum() != 0.0D ? 100.0D * value / G.getAbsoluteSum() : 100.0D);
	}

	/**
	 * Sets the series title.
	 *
	 * @param value The series title.
	 */
	public final void setTitle(String value) {
		a_3 = updateString(a_3, value);

		if (chart != null) {
			chart.notifySeries(this, ChangeType.changed);
		}
	}

	protected boolean hasOtherSeries() {
		// Only orthogonal charts group series; there, any other active, non-filled series in the
		// same slot counts.
		if (chart.getFormat()
				.isOrthogonal()) {
			for (int index = 0; index < chart.getSeriesCount(); index++) {
				SeriesHost otherSeries = chart.getSeries(index);

				if ((otherSeries != this) && otherSeries.isActive()
						&& !otherSeries.isFilled()
						&& (otherSeries.aE() == aE())) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public double getBounds() {
		return A.getMaximum();
	}

	public final int e(double value) {
		// Pixel of value on the value axis: vertical while O is true, horizontal after bg.
		return O ? getYIndexAt(value) : getXPosition(value);
	}

	public int setHeight(int valueIndex) {
		// Pixel x of the point from its A value; setRawHeight gives pixel y from B.
		return getXPosition(A.values[valueIndex]);
	}

	protected boolean isPointOnChart(int valueIndex) {
		// True when the point's pixel lies in the chart's clip rectangle.
		Point point = new Point(setHeight(valueIndex),
				setRawHeight(valueIndex));

		return chart.getClipRect().containsPoint(point.x, point.y);
	}

	public double getShadow() {
		return A.getMinimum();
	}

	public final int getXPosition(double value) {
		return g_3.valueToPixelScaled(value);
	}

	public int setRawHeight(int valueIndex) {
		return getYIndexAt(B.values[valueIndex]);
	}

	/**
	 * Returns the mark text of a point, according to the marks style.
	 */
	@Override
	public String formatLabel(int valueIndex) {
		// A line break separates the parts in percent mode, a space otherwise.
		String separator = J.isPercentMode() ? com.talverex.teechart.localization.LanguageText.lineSeparator : " ";
		String result;

		// KIND_0 gives the value, KIND_1 the marks' value text, KIND_2 the label or value, KIND_3
		// and KIND_4 join the label to the marks' text or to the value, KIND_5 asks the chart,
		// KIND_6 and KIND_7 use the marks' text with its second argument true, KIND_8 gives the x
		// text and KIND_9 the x text with the value. Any other style gives an empty text.
		if (J.style == ShapeKind.KIND_0) {
			result = z(valueIndex);
		} else if (J.style == ShapeKind.KIND_1) {
			result = J.formatValue(valueIndex, false);
		} else if (J.style == ShapeKind.KIND_2) {
			result = d(valueIndex);
		} else if (J.style == ShapeKind.KIND_3) {
			result = d(valueIndex) +
					separator +
					J.formatValue(valueIndex, false);
		} else if (J.style == ShapeKind.KIND_4) {
			result = d(valueIndex) +
					separator +
					z(valueIndex);
		} else if (J.style == ShapeKind.KIND_5) {
			result = chart.getLabel(this, valueIndex);
		} else if (J.style == ShapeKind.KIND_6) {
			result = J.formatValue(valueIndex, true);
		} else if (J.style == ShapeKind.KIND_7) {
			result = d(valueIndex) +
					separator +
					J.formatValue(valueIndex, true);
		} else if (J.style == ShapeKind.KIND_8) {
			result = l(valueIndex);
		} else if (J.style == ShapeKind.KIND_9) {
			result = l(valueIndex) +
					separator +
					z(valueIndex);
		} else {
			result = "";
		}

		// Every result passes through v_2 last.
		return v_2.convert(result);
	}

	@Override
	public double getValueAt(int valueIndex) {
		return n(valueIndex);
	}

	public final int getYIndexAt(double value) {
		return h_3.getPixelForValue(value);
	}

	/**
	 * Positions the marks of the visible points.
	 */
	public void g() {
		// Lays out marks from firstVisible to i_(), which subclasses may change.
		com.talverex.teechart.drawing.Painter painter = chart.getGraphics();
		View3DOptions options = chart.getFormat();

		// Fonts shrink with the depth offset only in 3D with walls and an offset other than 100:
		// size 10 at offset 80 becomes 8, never below 1.
		boolean scaleFont = options.is3D() &&
				options.isShowWalls() &&
				(options.getDepthOffset() != 100);

		for (int valueIndex = firstVisible; valueIndex <= i_(); valueIndex++) {
			// Only every getStep-th index gets a mark, counting from 0: step 3 marks indexes 0, 3
			// and 6; skipped points and empty texts get none.
			if (valueIndex % J.getStep() == 0 && !isSkipped(valueIndex)) {
				String text = formatLabel(valueIndex);

				if (text.length() != 0) {
					com.talverex.teechart.TextLabel mark = J.getMarkAt(valueIndex);

					if (mark.isVisible()) {
						painter.setFont(mark.getFont());

						if (scaleFont) {
							com.talverex.teechart.drawing.Font font = painter.getFont();
							font.setSize(Math.max(1, com.talverex.teechart.maths.ChartUtils.round(0.01D * options.getDepthOffset() * font.getSize())));
						}

						int fontHeight = painter.getDepth();

						com.talverex.teechart.Offset size = chart.measureText(text);
						int width = size.dx;
						// The height is the line count times the font depth; the symbol adds one
						// font depth to the width, and a visible frame adds twice its width to
						// both.
						int height = size.dy * fontHeight;

						if (J.isFormatShown()) {
							width += fontHeight;
						}

						painter.setStyle(mark.getLabel());

						if (mark.getLabel().visible) {
							int border = com.talverex.teechart.maths.ChartUtils.round(mark.getLabel().width) * 2;
							width += border;
							height += border;
						} else {
							height++;
						}

						MarkPosition pos = new MarkPosition();

						pos.width = width;
						pos.height = height;

						// The mark points at the point's pixel, and its label is centred above it,
						// one pixel lower than the full height.
						pos.endPoint.x = setHeight(valueIndex);
						pos.endPoint.y = setRawHeight(valueIndex);

						pos.startPoint.x = pos.endPoint.x;
						pos.startPoint.y = pos.endPoint.y;

						pos.labelPoint.x = pos.endPoint.x - (width / 2);
						pos.labelPoint.y = (pos.endPoint.y - height) + 1;

						// The format symbol is a square of the font depth, 2 pixels inside the
						// label's top-left corner.
						if (J.getFormat() != null) {
							com.talverex.teechart.Rectangle bounds = J.getFormat().getBounds();

							bounds.top = pos.labelPoint.y + 2;
							bounds.left = pos.labelPoint.x + 2;

							bounds.width = fontHeight;
							bounds.height = fontHeight;
						}

						layoutLabel(valueIndex, text, pos);
					}
				}
			}
		}
	}

	public final int getIndexByValue(double value) {
		// Appends value at the next position and returns the new index.
		return O ? indexOf(G.count, value) : indexOf(value, G.count);
	}

	public void getPen() {
	}

	/**
	 * Override this method to set the default number of randomly filled points.
	 *
	 * @return The default number of sample values. Default value is 25.
	 */
	protected int getPenFill() {
		return 25;
	}

	public final int getXIndex(double value) {
		return g_3.pixelsFromValue(value);
	}

	@Override
	public com.talverex.teechart.drawing.ChartColor getColourAt(int valueIndex) {
		com.talverex.teechart.drawing.ChartColor result;

		// A stored colour wins unless D is too short or ChartUtils.isEmpty reports the entry
		// empty; then u picks the colour.
		if (D != null && D.size() > valueIndex) {
			result = D.getColor(valueIndex);

			if (com.talverex.teechart.maths.ChartUtils.isEmpty(result)) {
				result = u(valueIndex);
			}
		} else {
			result = u(valueIndex);
		}

		return result;
	}

	protected int i_() {
		// Last index for mark layout; subclasses may override it.
		return aa;
	}

	public final int getYIndex(double value) {
		return h_3.pixelsFromValue(value);
	}

	public com.talverex.teechart.drawing.ChartColor getPointColor(int valueIndex) {
		return getColourAt(valueIndex);
	}

	public com.talverex.teechart.drawing.Brush getDrawBrush() {
		return brush;
	}

	protected void clearValues() {
		// Each list keeps its object but gets a one-element array and a count of 0; no redraw is
		// requested here, resetValues does that.
		for (int index = 0; index < this.i.size(); index++) {
			ValueList valueList = this.i.getValueList(index);

			valueList.count = 0;
			valueList.values = new double[1];
			valueList.statsValid = false;
		}

		if (C != null) {
			C.clear();
		}

		if (D != null) {
			D.clear();
		}

		if (J != null) {
			J.clearMarks();
		}
	}

	protected boolean m(int valueIndex) {
		// True when the chart's tool is not ready; A(int) then draws the group front to back.
		return !chart.getTool().isReady();
	}

	@Override
	public final double n(int valueIndex) {
		// Reads G, so it returns y values by default and x values after bg.
		return G.values[valueIndex];
	}

	protected void getLeft() {
		// With a draw tool, the tool is handed each visible point; otherwise setSelected, empty in
		// this class, is called per point. Both follow the order H() picks.
		if (chart.getDrawTool() != null) {
			if (H()) {
				for (int index = firstVisible; index <= aa; index++) {
					chart.getDrawTool()
							.setSeries(this, index);
				}
			} else {
				for (int index = aa; index >= firstVisible; index--) {
					chart.getDrawTool()
							.setSeries(this, index);
				}
			}
		} else {
			if (H()) {
				for (int index = firstVisible; index <= aa; index++) {
					setSelected(index);
				}
			} else {
				for (int index = aa; index >= firstVisible; index--) {
					setSelected(index);
				}
			}
		}
	}

	@Override
	public double getMinValue() {
		// Both the minimum and the maximum report the depth slot aE().
		return aE();
	}

	/**
	 * Returns the point index for the given publicly visible index.
	 */
	public int toIndex(int value) {
		// Identity here; getLabel maps indexes through it, so subclasses can remap them.
		return value;
	}

	@Override
	public double getMaxValue() {
		return aE();
	}

	public final double p(int pixelValue) {
		// Converts a pixel to a value on g_3; yScreenToValue does the same on h_3.
		return g_3.pixelToValue(pixelValue);
	}

	public final double yScreenToValue(int pixelValue) {
		return h_3.pixelToValue(pixelValue);
	}

	@Override
	public boolean isReversed() {
		return E;
	}

	public final String r(int valueIndex) {
		return formatLabel(valueIndex);
	}

	public final void s(int value) {
		K = value;
	}

	public final void t(int value) {
		M = value;
	}

	public String toString() {
		// An empty or null title gives the Series text with the chart index; without a chart,
		// Object's text.
		String result = a_3 == null ? "" : a_3;

		if (result.length() == 0) {
			if (chart != null) {
				result = com.talverex.teechart.localization.LanguageText.getText("Series") +
						" " +
						Integer.toString(chart.indexOf(this));
			} else {
				result = super.toString();
			}
		}

		return result;
	}

	protected final com.talverex.teechart.drawing.ChartColor u(int valueIndex) {
		com.talverex.teechart.drawing.ChartColor result;

		// With E set, each index takes a colour from the graphics, carrying the brush transparency
		// when the series colour is not automatic; otherwise the series colour is used.
		if (E) {
			result = chart.getGraphics()
					.brushFor(valueIndex);

			if (!getMarkerColour().isAutomatic()) {
				result = result.withTransparency(brush.getTransparency());
			}
		} else {
			result = getMarkerColour();
		}

		return result;
	}

	protected void fireBegin() {
		a(new com.talverex.teechart.events.CommandEvent(this, 54874549, 3));
	}

	public final int v(int value) {
		// Appends value at the next position like getIndexByValue, starting from an int.
		return O ?
				indexOf((double) G.count, (double) value) :
				indexOf((double) value, (double) G.count);
	}

	public void onAttach() {
	}

	/**
	 * Computes the ranges used to generate random sample values.
	 */
	protected final JitterSource createRange(int numValues) {
		JitterSource range = new JitterSource();

		range.depth = 0.0D;

		double maxValue = 1000.0D;
		double last;
		double first;

		// With visible series on the chart, values span h_3's range and positions g_3's. A range
		// with equal ends widens to 0..1000 for y, or 0..numValues for x, when both ends are 0,
		// and otherwise to the start up to twice the start.
		if ((chart != null) && (chart.getVisibleCount() > 0)) {
			range.depth = chart.getAxisStart(h_3);
			last = chart.getAxisEnd(h_3);

			if (last == range.depth) {
				if (last == 0.0D) {
					last = 1000.0D;
				} else {
					last = 2.0D * range.depth;
				}
			}

			double xMin = chart.getAxisStart(g_3);

			maxValue = chart.getAxisEnd(g_3);

			if (maxValue == xMin) {
				if (maxValue == 0.0D) {
					maxValue = numValues;
				} else {
					maxValue = 2.0D * xMin;
				}
			}

			// When O is false the roles turn: positions run along y from its start and values
			// along x. When O is true, positions start at the x start, and maxValue and last trade
			// places so maxValue ends as the y end and last as the x end.
			if (!O) {
				first = range.depth;
				range.depth = xMin;
			} else {
				first = xMin;
				double tmp = maxValue;
				maxValue = last;
				last = tmp;
			}
		} else if (A.active) {
			first = DateValue.today()
					.toDouble();
			last = numValues + first - 1.0D;
		} else {
			first = 0.0D;
			last = numValues - 1;
		}

		if (com.talverex.teechart.maths.ChartUtils.d(range.depth) == 0) {
			range.depth = 0.0D;
		}

		if (com.talverex.teechart.maths.ChartUtils.d(first) == 0) {
			first = 0.0D;
		}

		if (com.talverex.teechart.maths.ChartUtils.d(maxValue) == 0) {
			maxValue = 0.0D;
		}

		// Step between positions: first 0, last 24 and 25 values give a step of 1; a single value
		// keeps the whole span.
		range.width = (com.talverex.teechart.maths.ChartUtils.d(last) == 0 ? 0.0D : last) - first;

		if (numValues > 1) {
			range.width /= (double) (numValues - 1);
		}

		range.amplitude = maxValue - range.depth;

		// The amplitude is held within ±2147483647, the int range, since setLeft stores heights
		// through an int cast.
		if (range.amplitude > 2.147483647E9D) {
			range.amplitude = 2.147483647E9D;
		} else if (range.amplitude < -2.147483647E9D) {
			range.amplitude = -2.147483647E9D;
		}

		// The first height is a random point within the value range, and positions start at first.
		range.height = range.depth + range.amplitude * JitterSource.nextRandom();
		range.x = first;

		return range;
	}

	/**
	 * Replaces the values with random samples.
	 */
	public void x(int numValues) {
		int len = numValues;

		// A count of 0 falls back to ab, then to getPenFill when ab is not positive.
		if (len == 0) {
			len = ab;

			if (len <= 0) {
				len = getPenFill();
			}
		}

		// The reset comes before the batch, so it may redraw at once; the fill and sort inside the
		// batch redraw once at endBatch, which the finally block runs even if filling throws.
		resetValues();
		beginBatch();

		try {
			setLeft(len);
			bj();
		} finally {
			endBatch();
		}

		I = false;
	}

	public int getValueCount() {
		return G.count;
	}

	public final boolean isSkipped(int valueIndex) {
		// Negative indexes and a missing or too short colour list count as not skipped; only a
		// DEFAULT_NONE entry marks a skip.
		return valueIndex >= 0
				&& D != null
				&& D.count() > valueIndex
				&& D.getColor(valueIndex) ==
				com.talverex.teechart.drawing.ChartColor.DEFAULT_NONE;
	}
}
