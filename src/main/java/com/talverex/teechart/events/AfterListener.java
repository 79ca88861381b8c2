package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called after a tool has done its work.
 */
public interface AfterListener extends EventListener
{
	void onAfter();
}
