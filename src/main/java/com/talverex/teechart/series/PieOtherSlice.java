/*
 * Settings for the slice that PieSeries.getPen builds from small values: the grouping mode, the
 * threshold, the slice text and the slice colour. The label renderer is created on first request,
 * stays hidden by default and is bound to the parent series, so PieSeries can draw it in place of
 * the legend.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.marks.MarksRenderer;

public final class PieOtherSlice extends ChartObject 
{
	/**
	 * In the absolute mode, getPen merges no slices.
	 */
	private PieValueMode mode = PieValueMode.MODE_ABSOLUTE;
	final PieSeries owner;
	String otherText = "Other";
	private ChartColor color = ChartColor.AUTOMATIC;
	/**
	 * The threshold that getPen compares with each value, or with each value's percent share in
	 * the percent mode.
	 */
	private double value;
    private SeriesBase parentSeries;
	private MarksRenderer labelSeries;

	public PieOtherSlice(PieSeries owner,ChartHost2 chart, SeriesBase parentSeries) {
		super(chart);
		this.owner = owner;
		if (this.parentSeries == null) 
			this.parentSeries = parentSeries;
	}

	public final ChartColor getColor() {
		return this.color;
	}

	public final MarksRenderer getLabel() {
		// The renderer is created on the first call only, so every later caller gets the same
		// instance and the same visibility setting.
		if (this.labelSeries == null) {
			this.labelSeries = new MarksRenderer(parentSeries.chart);
			this.labelSeries.setVisible(false);
			this.labelSeries.setSeries(parentSeries);
		}
		return this.labelSeries;
	}

	public final double getThreshold() {
		return this.value;
	}

	public final PieValueMode getMode() {
		return this.mode;
	}
}
