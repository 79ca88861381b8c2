/*
 * Contract that chart objects use to reach the chart hosting them: its series, axes, tools,
 * margins, 3D options, legend, painter, bounds and layout, plus value formatting and change
 * notification. In this code BarShape reads the depth axis and the 3D options' lastY through it,
 * and MarginSettings checks isReady before drawing. ZoomTool reads the four axes, sets the
 * viewport, and draws and refreshes through it. View3DOptions reports changes by passing a
 * ChartChangedEvent to addElement.
 */
package com.talverex.teechart;

import com.talverex.teechart.axes.Axes;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.marks.MarksRenderer;
import com.talverex.teechart.series.ChangeType;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.SeriesList;
import com.talverex.teechart.tools2.AxisBreaksTool;
import com.talverex.teechart.tools2.DrawTool;
import com.talverex.teechart.tools2.ToolList;

public interface ChartHost2  
{
	ToastHint getToolTip();
	
	boolean isSeriesVisible(int seriesIdx);

	DrawTool getDrawTool();

	ToolList getPanel();
	
	boolean isDirty();

	Rectangle getClipRect();

	double getAxisValue(Axis axis2, boolean isGetRate,boolean isMinFarthest);
	
	void refreshData();
	
	/**
	 * ZoomTool.drawZoomRect draws nothing while this returns null.
	 */
	ChartSurface getTool();
	
	String getLabel(SeriesBase series, int index);
	

	double getAxisEnd(Axis axis);

	double getAxisSize(Axis axis);

	double getAxisPosition(Axis axis);
	
	/**
	 * ZoomTool passes the bottom-axis values at the left and right pixels, then the depth axis at
	 * the same pixels, then the left axis and the top axis, each read at the bottom pixel before
	 * the top one.
	 */
	void setViewport(double x1, double x2, double y1, double y2, double z1, double z2, double w1, double w2);

	/**
	 * View3DOptions.setShowAxes calls this with a new ChartChangedEvent each time, even when the
	 * value is unchanged.
	 */
	void addElement(ChartEvent chartelement);
	
	void setBrush(Brush brush);

	void setCanvasBrush(ColorBrush colorbrush);

	void fillWith(ChartColor color, Brush gradient);

	void setLegend(MarksRenderer marksRenderer);

	void addDrawTool(DrawTool drawTool);
	int getSeriesCount();
	int getIndex();
	void setPaintEnabled(boolean b);
	
	int indexOf(SeriesBase series1);
	
	Rectangle getBounds();

	void setBounds(Rectangle rect);

	int getRight();

	int getBottom();

	Rectangle clip(Rectangle rect);

	ChartEvent notifySeries(SeriesBase cvt, ChangeType modified);

	BitmapCanvas createBitmap(int width, int height);

	int getLeft();

	double getAxisStart(Axis axis);

	boolean isAxisInverted(Axis axis);

	Rectangle layoutIn(Painter painter,Rectangle tmprect);

	int getLastIndex();

	SeriesBase getSeries(int index);

	Offset getOffset(String kind);

	ViewSettings getViewSettings();

	String formatValue(int valIndex, boolean isSecondaryValue);

	/**
	 * ZoomTool calls this before drawing the zoom rectangle with an outline style.
	 */
	void invalidate();

	ColorBrush getCanvas();
	
	int getWidth();

	int getHeight();

	/** The size of the whole chart (its bounds), not only of the chart area. */
	Dimension2 getSize();

	/** Resizes the chart's bounds, keeping their origin, and lays the chart out again. */
	void setSize(int width, int height);

	int getTop(); 
	
	ShadowManager getAxisSet();

	/**
	 * BarShape and ZoomTool read the bottom, left, top and depth axes from the returned Axes.
	 */
	Axes getChartBounds();
	
	RepeatSettings getAxes();
	
	/**
	 * BarShape reads lastY from the returned options to size its shadow.
	 */
	View3DOptions getFormat();

	/**
	 * ZoomTool draws the zoom rectangle with the painter returned here.
	 */
	Painter getGraphics();

	/** The painter the chart draws with; paint and sub charts hand it on. */
	void setGraphics(Painter value);

	MarksRenderer getLegend();

	boolean isEnabled();

	MarginSettings getMargins();

	void setAutoLayout(boolean autoLayout);

	SeriesList getSeriesList();

	int getPageIndex();
	
	int getLeftMargin();
	
	void setIndex(int value);
	
	String formatLabel(int value);

	boolean isAnimating();
	
	void removeSeries(SeriesBase series1); 

	ChartColor getBackground();

	void redraw();

	/**
	 * MarginSettings.adjust draws its border and element only while this is true, but it applies
	 * the margins in either case.
	 */
	boolean isReady();

	/**
	 * ZoomTool.undoZoom falls back to this when it has no earlier snapshot to restore.
	 */
	void refreshLayout();

	int getSelectedIndex();
	
	int getMaxSeries();
	
    SeriesBase getSeriesOf(int index, boolean isVisible);

    /** The x value that places a series without x values of its own: its place among the active series. */
    double getSeriesXValue(SeriesBase series);

    /** The number of sides of a radar: the most points any active series holds. */
    int getSideCount();

    boolean isBusy();

	int getStep();

	int getVisibleCount();

	SeriesBase getActiveSeries();

	boolean isAttached();

	boolean isCalculating();

	void setCancelMouse(boolean value);

	void setDirty(boolean value);

	Offset measureText(String text);

	int getDateFormatWidth();

	int getDateFormatHeight();

	boolean needsAxis(Axis axis);

	Rectangle adjustBounds(Rectangle r);

	boolean isLocked();

	boolean isBlocked();

	boolean isPanelHidden(int depth);

	void setClipRect(Rectangle rect);

	AxisBreaksTool getBreakOwner();

	void setBreakOwner(AxisBreaksTool tool);

	int getSeriesWidth3D();

	int getSeriesHeight3D();

	ChartColor getFreeSeriesColor();

	int getPageCount();

	ad getPanning();
}
