package com.talverex.teechart.events;

import java.util.EventListener;

/**
 * Called after the value of the object it was added to has changed.
 */
public interface ChangeListener extends EventListener
{
	void valueChanged();
}
