package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Follows the drawing of a series: onUpdate comes with event 54874549 kind 3, before the series
 * draws its points, and onChange with event 54874550 kind 3, after it has drawn them.
 */
public interface UpdateListener extends EventListener
{
	void onChange();

	void onUpdate();
}
