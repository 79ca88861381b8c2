/*
 * Walks the high and low values and draws alternating columns of up and down pointers, one pointer
 * per stepSize. A new column starts only when a reversal reaches spacingFactor × stepSize; smaller
 * moves in the current direction extend the current column. countColumns(false) supplies
 * getBounds, while getLeft runs it with drawing on. The legend has two entries, taking their
 * colours from the up and down pointer pens.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.marks.Shape;

/**
 * Series drawing columns of up and down pointers from the high and low values.
 */
public class PieUpDownLabels extends CandleSeries2 {
	/**
	 * Value step between pointers, and the least move that extends a column.
	 */
	private double stepSize = 1.0;
	/**
	 * A reversal must reach this many steps; with the defaults that is 3.0.
	 */
	private double spacingFactor = 3.0;
	private Pointer2 upLabels = new Pointer2(null, this);
	private Pointer2 downLabels;

	public PieUpDownLabels() {
		this((byte)0);
	}
	
	private PieUpDownLabels(byte dummy) {
		super();
		upLabels.setStyle(PointerStyle.Shape5);
		upLabels.getPen().setColor(ChartColor.DEFAULT_LIME); 
		downLabels = new Pointer2(null, this);
		downLabels.setStyle(PointerStyle.Shape1);
		downLabels.getPen().setColor(ChartColor.DEFAULT_RED);
		A.active = false;		
	}

	/**
	 * Draws one pointer per step from fromValue upward at x pixel delta: 10 to 12 in steps of 1
	 * gives 10, 11 and 12. The do-while always draws at least one pointer, and a single call stops
	 * after 1000.
	 */
	private void addLabels(Pointer2 pointer, double fromValue, double toValue, int delta) {
		double val = fromValue;
		int c = 0;
		do {
			int pos = getYIndexAt(val);
			pointer.prepare(chart.getGraphics(),pointer.getColor());
			pointer.drawAt(delta, pos, pointer.getColor());
			val += stepSize;
			c++;
		} while (val <= toValue && c < 1000);
	}

	/**
	 * Walks the points switching between up and down columns and returns
	 * the number of columns; draws the pointers when addLabels is true.
	 */
	private int countColumns(boolean addLabels) {
		int result;
		if (getDefaultClusterCount() > 0) {
			double spacing = spacingFactor * stepSize;
			double low = getLowSeries().values[0];
			double high = getHighSeries().values[0];
			int pointIndex = 0;
			if (addLabels) {
				// The first column holds down pointers from point 0's low to its high, placed at X
				// 0.
				pointIndex = getXPosition(0.0);
				addLabels(downLabels, low, high, pointIndex);
			}
			boolean up = true;
			int count = 0;

			double xValue = 0;
			for (int t = 1; t < getDefaultClusterCount(); t++) {
				double ns;
				double nl;
				// While up is true, a low at least one step lower adds down pointers to the
				// current column. Otherwise a high at least spacing above low starts a new column
				// of up pointers from low + step, so with a step of 1, a spacing of 3, a low of 10
				// and a new high of 13, the pointers are 11 to 13.
				if (up) {
					nl = getLowSeries().values[t];
					if (nl <= low - stepSize) {
						if (addLabels)
							addLabels(downLabels, nl, low - stepSize, pointIndex);
						ns = high;
					} else {
						ns = getHighSeries().values[t];
						if (ns >= low + spacing) {
							count++;
							if (addLabels) {
								xValue = count;
								pointIndex = getXPosition(xValue);
								addLabels(upLabels, stepSize + low, ns, pointIndex);
							}
							up = false;
							nl = low;
						} else {
							ns = high;
							nl = low;
						}
					}
				} else {
					ns = getHighSeries().values[t];
					// The mirror state: higher highs extend the column, and a low at least spacing
					// below high starts a column of down pointers.
					if (ns >= stepSize + high) {
						if (addLabels)
							addLabels(upLabels, stepSize + high, ns, pointIndex);
						nl = low;
					} else {
						nl = getLowSeries().values[t];
						if (nl <= high - spacing) {
							count++;
							if (addLabels) {
								xValue = count;
								pointIndex = getXPosition(xValue);
								addLabels(downLabels, nl, high - stepSize, pointIndex);
							}
							up = true;
							ns = high;
						} else {
							ns = high;
							nl = low;
						}
					}
				}
				// high and low change only when a column is extended or started.
				high = ns;
				low = nl;
			}
			// The initial column counts as well, so the result is one more than the number of
			// reversals; with no points it is 0.
			result = count + 1;
		} else
			result = 0;
		return result;
		
	}

	
	/**
	 * Returns the legend label: "Up" for index 0, "Down" for any other index.
	 */
	@Override
	public final String getLabel(int cluster, Shape legendLabel) {
		return cluster == 0 ? LanguageText.getText("Up") : LanguageText.getText("Down");
	}

	@Override
	public final void setChart(ChartHost2 chart) {
		super.setChart(chart);
		if (upLabels != null) {
			upLabels.setChart(chart);
		}
		if (downLabels != null) {
			downLabels.setChart(chart);
		}
	}
	
	@Override
	protected final void setLeft(int count) {
		super.setLeft(count);
	}

	@Override
	public final double getBounds() {
		// The index of the last column, so 3 columns give 2.
		return countColumns(false) - 1;
	}

	@Override
	public final double getShadow() {
		return 0.0;
	}

	@Override
	public final ChartColor getPointColor(int index) {
		if (index == 0)
			return upLabels.getPen().getColor();
		else
			return downLabels.getPen().getColor();
	}

	@Override
	protected final void getLeft() {
		countColumns(true);		
	}
	
	@Override
	public final int getValueCount() {
		return 2;
	}
}
