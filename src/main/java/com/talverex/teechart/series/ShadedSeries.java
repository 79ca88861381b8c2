/*
 * Keeps a list of SeriesPoint entries that getPen rebuilds: pointCount values spaced evenly from
 * B's minimum, each colored and optionally replaced by a ValueProvider. The updating flag is
 * raised during rebuilds so that point setters don't call back into isHidden. Labels read the
 * points in reverse, and in 2D the values from getShadowWidth and isRenderable come from the Y
 * axis limits. Format, pen and marks are created on first access.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.marks.Shape;

public class ShadedSeries extends ContourSeries {
	@Override
	public final String getLabel(int i, Shape shape) {
		// Labels run in reverse: with pointCount 10, i = 0 reads point 9, so the list must hold at
		// least pointCount entries.
		double value = this.points.getPoint(this.pointCount - i - 1).getValue();
		return Double.toString(value);
	}

	@Override
	protected final void layoutLabel(int i, String s, MarkPosition markPosition) {
		if (!this.format.visible) {
			markPosition.labelPoint.x = this.setHeight(i);
			markPosition.labelPoint.y = this.getYIndexAt(this.getZValues().values[i]);
			super.layoutLabel(i, s, markPosition);
		}
	}

	@Override
	protected final void setLeft(int i) {
		super.setLeft(i);
		// origin is the midpoint of B's range; for example, limits 0 and 100 give 50.
		this.origin = (0.5D * (this.B.getMinimum() + this.B.getMaximum()));
	}

	@Override
	protected final Object init() {
		// The painter must exist before the base init runs, and getLeft depends on it too.
		this.painter = new ContourRenderer(this, this);
		return super.init();
	}

	@Override
	public final double getShadowWidth() {
		if (this.chart.getFormat().is3D()) {
			return super.getShadowWidth();
		} else {
			Axis axis = this.getYAxis();
			return axis.getMinimum();
		}
	}

	@Override
	public final double isRenderable() {
		if (this.chart.getFormat().is3D()) {
			return super.isRenderable();
		} else {
			Axis axis = this.getYAxis();
			return axis.getMaximum();
		}
	}

	@Override
	public final void g() {
		if (!this.format.visible) {
			super.g();
		}
	}

	private ShadedSeries() {
		super(null);
		this.getAxes().setVisible(true);
		this.getPenStroke().color = ChartColor.DEFAULT_BLACK;
		this.color = ChartColor.DEFAULT_BLACK;
		this.getPenStroke().setVisible(false);
		this.init();
	}

	@Override
	public final void getPen() {
		super.getPen();
		// The rebuild runs only when there are clusters, auto refresh is on and at least one point
		// is wanted.
		if (this.getDefaultClusterCount() > 0 && this.autoRefresh && this.pointCount > 0) {
			this.updating = true;
			// The chart's dirty flag is saved and cleared so that the many setter calls don't mark
			// it, then restored afterwards.
			boolean autoRepaint = this.chart.isDirty();
			this.chart.setDirty(false);
			// The divisor is at least 1, which avoids dividing by zero when pointCount is 1; a
			// range of 90 with 10 points gives a step of 10.
			double step = this.getYStyle().getRange() / Math.max(1.0D, (double) (this.pointCount - 1));
			this.points.clear();

			for (int i = 0; i < this.pointCount; ++i) {
				SeriesPoint point = new SeriesPoint(this, i);
				this.points.addPoint(point);
				point.setValue(this.B.getMinimum() + (double) i * step);
				// When reversed, the color comes from getColourAt by index, otherwise from
				// formatValue2 by the point's value.
				point.setColor(this.isReversed() ? this.getColourAt(i) : this.formatValue2(point.getValue()));
				// Lets the value provider replace each point's value and color.
				if (this.valueSource2 != null) {
					ValueProvider provider = this.valueSource2;
					point.getValue();
					point.getRawColor();
					// The provider takes no arguments, so its returned pair overrides the evenly
					// spaced value and its color.
					ValueColor valueColor = provider.getValues();
					point.setValue(valueColor.value);
					point.setColor(valueColor.color);
				}
			}

			this.updating = false;
			this.chart.setDirty(autoRepaint);
		}
	}

	public final ColorBrush getPenStroke() {
		// The pen is created on first use, black and not visible; the constructor relies on this.
		if (this.pen == null) {
			this.pen = new ColorBrush(this.chart, ChartColor.DEFAULT_BLACK, false);
		}

		return this.pen;
	}

	public final void isHidden() {
		// Points are cleared only when updateBoolean leaves autoRefresh true, inside the updating
		// guard.
		this.autoRefresh = this.updateBoolean(this.autoRefresh, false);
		if (this.autoRefresh) {
			this.updating = true;

			try {
				this.points.clear();
			} finally {
				this.updating = false;
			}
		}

	}

	public final SeriesFormat getFormat() {
		if (this.format == null) {
			this.format = new SeriesFormat(this);
		}

		return this.format;
	}

	@Override
	protected final void getLeft() {
		// The painter is only driven when at least one cluster exists.
		if (this.getDefaultClusterCount() > 0) {
			ContourRenderer.access$000(this.painter);
		}

	}

	public final boolean isMarksEnabled2() {
		return this.marksEnabled2;
	}

	public final Pointer2 getMarks() {
		// Marks are created on first access with a hidden shadow pen, a size of 2 by 2, and
		// hidden.
		if (this.marks2 == null) {
			this.marks2 = new Pointer2(this.chart, this);
			this.marks2.getShadowPen().setVisible(false);
			this.marks2.setHeight(2);
			this.marks2.setWidth(2);
			this.marks2.setVisible(false);
		}

		return this.marks2;
	}

	public final SeriesPointList getPoints() {
		return this.points;
	}

	public final int getPointCount() {
		return this.pointCount;
	}

	public final Axis getCanvas() {
		// Without a chart, or in 2D, this is the Y axis; in 3D it is the chart bounds' back wall.
		return this.chart != null ? (this.chart.getFormat().is3D() ? this.chart.getChartBounds().getBackWall()
				: this.getYAxis()) : this.getYAxis();
	}

	@Override
	public final int getValueCount() {
		// This counts the list itself, which can differ from pointCount until getPen rebuilds it.
		return this.points.size();
	}

	static final byte[][][] ditherTable = new byte[][][] {
			new byte[][] { new byte[] { (byte) 0, (byte) 0, (byte) 8 }, new byte[] { (byte) 0, (byte) 2, (byte) 5 },
					new byte[] { (byte) 7, (byte) 6, (byte) 9 } },
			new byte[][] { new byte[] { (byte) 0, (byte) 3, (byte) 4 }, new byte[] { (byte) 1, (byte) 3, (byte) 1 },
					new byte[] { (byte) 4, (byte) 3, (byte) 0 } },
			new byte[][] { new byte[] { (byte) 9, (byte) 6, (byte) 7 }, new byte[] { (byte) 5, (byte) 2, (byte) 0 },
					new byte[] { (byte) 8, (byte) 0, (byte) 0 } } };
	private boolean autoRefresh = true;
	double origin;
	SeriesPointList points = new SeriesPointList();
	private SeriesFormat format;
	protected transient ValueProvider valueSource2;
	/**
	 * This is the number of points that getPen generates on each rebuild.
	 */
	int pointCount = 10;
	SeriesMode mode2 = SeriesMode.RIGHT;
	private boolean marksEnabled2 = false;
	private Pointer2 marks2 = null;
	ColorBrush pen = null;
	public ChartColor color = ChartColor.AUTOMATIC;
	private transient ContourRenderer painter;
	boolean enabled;
	String label;
	/**
	 * This is true while the point list is being rebuilt or cleared, and SeriesPoint checks it
	 * before asking for a refresh.
	 */
	protected transient boolean updating;
}
