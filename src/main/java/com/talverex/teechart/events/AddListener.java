package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called when a series or a tool is added to the chart (event 54874545).
 */
public interface AddListener extends EventListener
{
	void seriesAdded();

	void toolAdded();
}
