/*
 * Abstract series that adds a third list of values, zValues, next to each point's x and y.
 * getZValues creates that list lazily if it is missing. getValuesFor returns it for axes with
 * ownPanel, and getPointOffset converts a point's entry to pixels through the chart's back wall.
 * Labels are positioned using that offset.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.MarkPosition;
import com.talverex.teechart.series.ValueList;
import com.talverex.teechart.series.ValueOrder;

public abstract class ZValuesSeries extends SeriesBase {

	private int pointSize = 3;

	protected ValueList zValues;

	protected ZValuesSeries() {
		this(null);
	}

	protected ZValuesSeries(com.talverex.teechart.ChartHost2 c) {
		super(c);

		Y = true;
		S = false;
		A.setOrder(ValueOrder.NONE);

		if (zValues == null) {
			zValues = new ValueList(this, com.talverex.teechart.localization.LanguageText
					.getText("ValuesZ"));
		}
	}

	public final int addXYZ(final double x, final double y, final double z) {
		// Adds the point with an empty label and AUTOMATIC colour.
		return addXYZ(x, y, z, "", com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
	}

	public final int addXYZ(final double valueX, final double valueY,
			final double valueZ, final String label, final com.talverex.teechart.drawing.ChartColor color) {
		// valueZ is stored in the z list's scale field before x and y are added through
		// addXYColor.
		getZValues().scale = valueZ;
		return addXYColor(valueX, valueY, label, color);
	}

	// Z value of the point at the given index, converted to pixels
	protected final int getPointOffset(final int value) {
		return chart.getChartBounds().getBackWall().getPixelForValue(
		    getZValues().values[value]);
	}

	@Override
	protected void layoutLabel(final int index, final String text,
			final MarkPosition point) {
		// Sets the axes angle from the point's z pixel offset before the superclass lays out the
		// label.
		getAxes().setAngle(getPointOffset(index));
		getAxes().positionMargin(point);
		
		super.layoutLabel(index, text, point);
	}

	@Override
	protected void drawSeries(final com.talverex.teechart.drawing.Painter g, final int index,
			final com.talverex.teechart.drawing.ChartColor s, final com.talverex.teechart.drawing.Brush b) {
		super.drawSeries(g, index, s, b);
		// After drawing, the palette is hidden whenever the legend layout's b() is true.
		if (chart.getLegend().getLayout().b()) {
			g.getPalette().setVisible(false);
		}
	}

	@Override
	public final boolean isDifferentSeries(final SeriesBase series) {
		// Returns true for any ZValuesSeries, including this series' own class.
		return series instanceof ZValuesSeries;
	}

	@Override
	public final ValueList getValuesFor(final com.talverex.teechart.axes.Axis a) {
		return a.ownPanel ? getZValues() : super.getValuesFor(a);
	}

	@Override
	public final void isShadowVisible() {
		super.isShadowVisible();
		// Passes pointSize, which defaults to 3, to chart.setIndex after the superclass call.
		chart.setIndex(pointSize);
	}

	@Override
	public double getMinValue() {
		return getZValues().getMaximum();
	}

	@Override
	public double getMaxValue() {
		return getZValues().getMinimum();
	}

	public final ValueList getZValues() {
		if (zValues == null) {
			zValues = new ValueList(this, com.talverex.teechart.localization.LanguageText.getText("ValuesZ"));
		}
		return zValues;
	}

}
