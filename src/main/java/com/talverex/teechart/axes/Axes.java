package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

/**
 * Holds the default axes and walls of a chart, plus any custom axes.
 * 
 * @see Axis
 */
final public class Axes extends ChartObject {

	protected ShapeList axes = new ShapeList();

	private boolean visible = true;

	private boolean enabled = true;

	/**
	 * Left Axis (Default)
	 */
	private Axis leftAxis;
	/**
	 * Top Axis (Default)
	 */
	private Axis topAxis;
	/**
	 * Bottom Axis (Default)
	 */
	private Axis bottomAxis;
	/**
	 * Depth Axis (Default)
	 */
	private Axis depthAxis;
	/**
	 * BackWall (Default)
	 */
	protected MarkSeries backWall;
	/**
	 * SideWall (Default)
	 */
	protected MarkSeries sideWall;

	public Axes() {
		this(null);
	}

	public Axes(ChartHost2 chart) {
		super(chart);

		axes.setChart(this.chart);

		// Leftaxis parameters

		this.leftAxis = new Axis(this.chart);
		this.leftAxis.getTitle().setAngle(90);

		this.topAxis = new Axis(false, true, this.chart);
		this.topAxis.sizePercent = 100.0;
		this.topAxis.getLegend().clear();
		this.topAxis.getTitle().setAngle(270);

		this.bottomAxis = new Axis(true, true, this.chart);
		this.bottomAxis.sizePercent = 100.0;
		this.bottomAxis.getLegend().clear();

		this.depthAxis = new Axis(true, false, this.chart);

		this.backWall = new MarkSeries(true, this.chart);

		this.sideWall = new MarkSeries(false, this.chart);

	}

	/**
	 * Returns the number of axes: the custom ones plus the six defaults.
	 */
	public final int getAxisCount() {
		// The six defaults are left, bottom, top, depth, back wall and side wall.
		return axes.size() + 6;
	}

	/**
	 * Returns the axis at the given index; indexes 0 to 5 are the defaults, the rest are custom
	 * axes.
	 */
	public final Axis getAxis(int index) {
		if (index > this.getAxisCount())
			return null;

		// Indexes from 6 up map to custom axes; index 7 is custom axis 1. Negative indexes reach
		// the default case and return null.
		if (index >= 6)
			return axes.getShape(index - 6);
		else
			switch (index) {
			case 0:
				return leftAxis;
			case 1:
				return bottomAxis;
			case 2:
				return topAxis;
			case 3:
				return depthAxis;
			case 4:
				return backWall;
			case 5:
				return sideWall;
			default:
				return null;
			}
	}

	/**
	 * Sets the chart of this object and of all its axes.
	 */
	@Override
	public final void setChart(ChartHost2 chart) {
		// super runs first so that this.chart holds the new chart before it is passed to each
		// axis.
		super.setChart(chart);

		this.leftAxis.setChart(this.chart);
		this.bottomAxis.setChart(this.chart);
		this.topAxis.setChart(this.chart);
		this.depthAxis.setChart(this.chart);
		this.backWall.setChart(this.chart);
		this.sideWall.setChart(this.chart);

		this.axes.setChart(this.chart);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Get the list of custom axes
	 * 
	 * @return The custom axes
	 */
	public final ShapeList getAxes() {
		return axes;
	}

	/**
	 * Updates the range of every default and custom axis.
	 */
	public final void invalidate2() {
		this.leftAxis.updateRange();
		this.bottomAxis.updateRange();
		this.topAxis.updateRange();
		this.depthAxis.updateRange();
		this.backWall.updateRange();
		this.sideWall.updateRange();

		for (int i = 0; i < axes.size(); i++)
			axes.getShape(i).updateRange();
	}

	/**
	 * Updates the range of every default and custom axis from the chart.
	 */
	public final void refresh() {
		this.leftAxis.updateRangeFromChart();
		this.bottomAxis.updateRangeFromChart();
		this.topAxis.updateRangeFromChart();
		this.depthAxis.updateRangeFromChart();
		this.backWall.updateRangeFromChart();
		this.sideWall.updateRangeFromChart();

		for (int i = 0; i < axes.size(); i++) {
			Axis currentAxis = axes.getShape(i);
			currentAxis.updateRangeFromChart();
		}

	}

	/**
	 * When the field is null, a new Axis is returned on every call and not stored, so changes made
	 * to it are lost. Compare getBackWall, which stores the one it creates.
	 */
	private Axis orDefault(Axis axis) {
		return axis == null ? new Axis(chart) : axis;
	}

	public final Axis getLeftAxis() {
		return orDefault(leftAxis);
	}

	public final Axis getBottomAxis() {
		return orDefault(bottomAxis);
	}

	public final Axis getTopAxis() {
		return orDefault(topAxis);
	}

	public final Axis getDepthAxis() {
		return orDefault(depthAxis);
	}

	public final MarkSeries getBackWall() {
		// Created on first use and kept.
		if (backWall == null)
			backWall = new MarkSeries(true, chart);
		return backWall;
	}

	public final Axis getSideWall() {
		if (sideWall == null)
			sideWall = new MarkSeries(false, chart);
		return sideWall;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * Hides the labels of every default and custom axis.
	 */
	public final void hideLabels() {
		for (int i = 0; i < getAxisCount(); i++)
			getAxis(i).getAxisLabels().setVisible(false);
	}

	/**
	 * Hides the title of every default and custom axis.
	 */
	public final void hideTitles() {
		for (int i = 0; i < getAxisCount(); i++)
			getAxis(i).getTitle().setVisible(false);
	}

	/**
	 * Hides the major and minor ticks of every default and custom axis.
	 */
	public final void hideTicks() {
		for (int i = 0; i < getAxisCount(); i++) {
			getAxis(i).getMajorTicks().setVisible(false);
			getAxis(i).getMinorTicks().setVisible(false);
		}
	}

	public final void toggleVisible() {
		this.visible = updateBoolean(this.visible, false);
	}

	public final void refreshVisibleAxes() {
		// The tool is refreshed before any labels are turned on.
		if (chart.getTool() != null)
			chart.getTool().refresh();

		// Show left axis:
		if (this.chart.needsAxis(this.leftAxis))
			this.leftAxis.setLabelsVisible(true);
		if (this.chart.needsAxis(this.topAxis))
			this.topAxis.setLabelsVisible(true);
		if (this.chart.needsAxis(this.bottomAxis))
			this.bottomAxis.setLabelsVisible(true);
		// Depth axis labels also require chart.isSet(0) to be false. This method only turns labels
		// on, never off.
		if (this.chart.needsAxis(this.depthAxis) && !(chart.isPanelHidden(0)))
			this.depthAxis.setLabelsVisible(true);
		if (this.chart.needsAxis(this.backWall))
			this.backWall.setLabelsVisible(true);
		if (this.chart.needsAxis(this.sideWall))
			this.sideWall.setLabelsVisible(true);

		// Custom axes go by their own visibility, not by needsAxis.
		for (int i = 0; i < axes.size(); i++) {
			Axis axis = axes.getShape(i);
			if (axis.isVisible())
				axis.setLabelsVisible(true);
		}
	}

	/**
	 * Draws the axes with g, as the chart does while it paints (refreshVisibleAxes with g as the
	 * chart's painter), and then gives the chart its own painter back.
	 */
	public final void draw(com.talverex.teechart.drawing.Painter g) {
		com.talverex.teechart.drawing.Painter old = chart.getGraphics();
		chart.setGraphics(g);
		try {
			refreshVisibleAxes();
		} finally {
			chart.setGraphics(old);
		}
	}

}
