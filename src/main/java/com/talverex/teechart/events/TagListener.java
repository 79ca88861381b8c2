package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Follows the objects that are attached to the chart, set on it and detached from it.
 */
public interface TagListener extends EventListener
{
	/**
	 * Event 54874546.
	 */
	void tagAttached();

	/**
	 * Event 54874548.
	 */
	void tagSet();

	/**
	 * Event 54874547.
	 */
	void tagDetached();
}
