package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Follows the pointer over the points of a series.
 */
public interface SeriesMouseListener extends EventListener
{
	/**
	 * Event 982383862.
	 */
	void onClick();

	/**
	 * Event 982383863.
	 */
	void onEnter();

	/**
	 * Event 982383864.
	 */
	void onLeave();
}
