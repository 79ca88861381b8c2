/*
 * Contract for the surface that shows a chart: it redraws and refreshes, gives access to its
 * canvas, transformer and view, and creates bitmaps. It receives hit callbacks for series points,
 * marks, axes, labels and tags, keeps label formatters, and prepares drags. It can also run
 * delayed work or batch updates between beginUpdate and endUpdate. ChartHost2.getTool returns an
 * instance of it.
 */
package com.talverex.teechart;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.axes.LabelFormatter;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.marks.MarksRenderer;
import com.talverex.teechart.marks.Transformer;
import com.talverex.teechart.series.SeriesBase;

public interface ChartSurface 
{

	void redraw();

	Transformer getTransformer();

	Object getView();

	void refresh(); 

	ChartCanvas getCanvas();

	Alignment2 getAlignment();

	void onResize();

	int getWidthValue();

	int getHeightValue();

	void onTagHit(Object sender, MouseEvent e);

	void notifyMoved(Object value);

	void attachTag(Object oTool);

	void detachTag(Object value);

	LabelFormatter getLabelFormatter();

	void onSeriesHit(SeriesBase series, int iPointIndex, MouseEvent e);

	void onMarkHit(MarksRenderer marks, MouseEvent e);

	void onAxisHit(Axis axis, MouseEvent e);

	boolean isAnimated();

	/**
	 * The DataKind argument tells which kind of value the hit label shows.
	 */
	void onLabelHit(LabelList canvas, MouseEvent e, DataKind valueKind);

	void addLabelFormatter(LabelFormatter formatter);
	
	void clearCache();
	
	void prepareDrag(DragState ds);

	void draw(Painter g);

	boolean isVisible();

	BitmapCanvas createBitmap(int width, int height);

	boolean isReady();

	void resetView();

	/**
	 * Runs r after the given number of milliseconds.
	 */
	void schedule(int milliseconds, Runnable r);

	void beginUpdate();

	void endUpdate();

}
