package com.talverex.teechart.events;

/**
 * A ChartListener that ignores every call; subclasses override the ones they need.
 */
public abstract class ChartUpdateAdapter extends ChangeAdapter implements ChartListener
{
	@Override
	public void onDrawing()
	{
		// Ignored unless overridden.
	}

	@Override
	public void onSeriesDrawn()
	{
		// Ignored unless overridden.
	}

	@Override
	public void onStartDraw()
	{
		// Ignored unless overridden.
	}
}
