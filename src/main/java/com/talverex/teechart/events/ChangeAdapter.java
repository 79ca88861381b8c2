package com.talverex.teechart.events;

/**
 * An UpdateListener that ignores both calls; subclasses override the ones they need.
 */
public abstract class ChangeAdapter implements UpdateListener
{
	@Override
	public void onChange()
	{
		// Ignored unless overridden.
	}

	@Override
	public void onUpdate()
	{
		// Ignored unless overridden.
	}
}
