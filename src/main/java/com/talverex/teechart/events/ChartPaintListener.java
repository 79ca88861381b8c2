package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called before and after something is drawn.
 */
public interface ChartPaintListener extends EventListener
{
	void beforeDraw(ChartEvent e);

	void afterDraw(ChartEvent e);
}
