/*
 * Declares what a series offers the chart and its axes: its value lists and counts, the range of
 * its values, per-point colours and formatted text, the chart that owns it, and calls to
 * invalidate it. The interface holds no state, so every answer, including how an index maps to a
 * value or colour, comes from the implementer.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.DimensionListener;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.ChartColor;

public interface SeriesHost {
	
	void invalidate3();
	
	ChartHost2 getChart();
	
	void setStyle(ValueList vList);
	
	boolean matchesFilter(Axis axis);
	
	boolean accepts(Object series);
	
	PaddedStringList getLegendItems();
	
	ValueList getXStyle();
	
	ValueList getYStyle();
	
	boolean isFilled();
	
	int aE();
	
	int getLastIndex();

	int getCount();

	/** The number of values the series holds. */
	int getValueCount();
	
	DimensionListener getAxis();
	
	void invalidate();
	
	boolean isEmpty();
	
	int getFillColour();
	
	int getPenColour();
	
	int getShadowColour();
	
	ChartColor getMarkerColour();
	
	int getDefaultClusterCount();
	
	SeriesMarks getAxes();
	
	ValueList getPointStyle();
	
	ValueList getLabelStyle();
	
	String getTitle();
	
	boolean isActive();
	
	void setSelected(int index);
	
	String formatValue(double value);
	
	String formatLabel(int index);
	
	double getValueAt(int index);
	
	ChartColor getColourAt(int index);
	
	double n(int index);
	
	double getMinValue();
	
	double getMaxValue();
	
	boolean isReversed();
	
}
