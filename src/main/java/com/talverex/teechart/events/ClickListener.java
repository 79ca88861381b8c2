package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called when a part of the chart is clicked, one method for each sort of part.
 */
public interface ClickListener extends EventListener
{
	/**
	 * Kind code 3.
	 */
	void onAxisClicked();

	/**
	 * Kind code 8: an object attached to the chart.
	 */
	void onObjectClicked();

	/**
	 * Kind code 1.
	 */
	void onLegendClicked();

	/**
	 * Kind codes 4 to 7: the titles above and below the chart.
	 */
	void onTitleClicked();
}
