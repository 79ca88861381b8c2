/*
 * Represents one entry of a ShadedSeries, a value and a color, with grouped coordinates in a
 * PointGroupList. getPoints turns those coordinates into pixels through the owner's axes. Changing
 * the value or color asks the owner to refresh unless it is in the middle of an update, and an
 * AUTOMATIC color is worked out from the value by the owner.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Point;

public final class SeriesPoint {
	private ShadedSeries owner;
	private double value;
	private ChartColor color;
	protected PointGroupList a;
	private int index;
	private ColorBrush customPen;

	public SeriesPoint(ShadedSeries owner, int index) {
		this.a = new PointGroupList();
		this.owner = owner;
		this.index = index;
	}

	/**
	 * This does nothing while the owner's updating flag is set, as during its getPen rebuild, so a
	 * rebuild never calls back into isHidden, which can clear the point list.
	 */
	private void refreshOwner() {
		if (!this.owner.updating) {
			this.owner.isHidden();
		}

	}

	public final ChartColor getColor() {
		return this.color.equals(ChartColor.AUTOMATIC) ? this.owner.formatValue2(this.value) : this.color;
	}

	public final void setValue(double value) {
		this.value = value;
		this.refreshOwner();
	}

	public final void setColor(ChartColor color) {
		this.color = color;
		if (this.owner != null) {
			this.owner.invalidate3();
		}

		// A custom pen, when present, follows the point's color.
		if (this.customPen != null) {
			this.customPen.color = color;
		}

		this.refreshOwner();
	}

	public final Point[] getPoints(int group) {
		int count = this.a.a(group).a;
		Point[] result = new Point[count];
		Axis xAxis = this.owner.getXAxis();
		// The vertical axis comes from getCanvas, which in 3D returns the back wall instead of the
		// Y axis.
		Axis yAxis = this.owner.getCanvas();

		for (int i = 0; i < count; ++i) {
			result[i] = new Point(xAxis.valueToPixelScaled(this.a.a(group).b[i].x),
					yAxis.valueToPixelAuto(this.a.a(group).b[i].y));
		}

		return result;
	}

	protected final ColorBrush getPen() {
		return this.customPen != null ? this.customPen : this.owner.getBrush();
	}

	public final double getValue() {
		return this.value;
	}

	public final ChartColor getRawColor() {
		return this.color;
	}
}
