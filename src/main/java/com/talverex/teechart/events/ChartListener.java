package com.talverex.teechart.events;

/**
 * Follows the drawing of a chart. Event 54874549 comes before the series are drawn, in kinds 1,
 * 2 and 3 (onUpdate); event 54874550 after them, in kinds 1 and 3 (onChange).
 */
public interface ChartListener extends UpdateListener
{
	/**
	 * Event 54874549, kind 2.
	 */
	void onDrawing();

	/**
	 * Event 54874550, kind 1: the series have been drawn.
	 */
	void onSeriesDrawn();

	/**
	 * Event 54874549, kind 1: drawing starts.
	 */
	void onStartDraw();
}
