package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Follows a draggable handle (a tool); the event's source is the handle.
 */
public interface HandleListener extends EventListener
{
	/**
	 * Called on every drag step.
	 */
	void onHandleMoved(ToolEvent e);

	/**
	 * Called when the drag ends.
	 */
	void onHandleReleased(ToolEvent e);
}
