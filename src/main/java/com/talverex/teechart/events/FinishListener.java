package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called when a tool's drag has finished.
 */
public interface FinishListener extends EventListener
{
	void onFinish();
}
