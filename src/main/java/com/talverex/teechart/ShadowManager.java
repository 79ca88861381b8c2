/*
 * Owns the four shadow panels and draws them in a fixed order, top, bottom, left and right, each
 * only when it is visible and the host's check does not suppress it. The top, left and right
 * panels are drawn only in 3D, and nothing is drawn while the manager is disabled. offsetOf tells
 * the panels how far the left axis or the depth axis is pushed out by the left or right panel's
 * width.
 */
package com.talverex.teechart;

import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Painter;

public final class ShadowManager extends ChartObject
{
	private boolean enabled;

	private LeftShadow leftShadow;

	private BarShape topShadow;

	private RightShadow rightShadow;

	private BottomShadow bottomShadow;

	private boolean active;

	public ShadowManager(ChartHost2 c)
	{
		super(c);
		enabled = true;
		active = true;

		leftShadow = new LeftShadow(this, c);
		topShadow = new BarShape(this, c);
		rightShadow = new RightShadow(this, c);
		bottomShadow = new BottomShadow(this, c);
	}

	public final int offsetOf(Axis a)
	{
		int result = 0;
		
		// Returns 0 in 2D, when disabled, or for any axis other than the left axis and the depth
		// axis.
		if (chart.getFormat().is3D() && enabled)
		{
			if (a == chart.getChartBounds().getLeftAxis())
				result = leftShadow.getShadowWidth();
			else if (a == chart.getChartBounds().getDepthAxis())
				result = rightShadow.getShadowWidth();		
		}
		
		return result;
	}

	public final LeftShadow getLeftShadow()
	{
		return leftShadow;
	}

	public final void drawShadows(Painter g, Rectangle r)
	{
		boolean use3D = chart.getFormat().is3D();

		if (enabled)
		{
			// isLocked, isPanelHidden and isBlocked let the host suppress single panels.
			if (use3D && topShadow.isVisible() && !chart.isLocked())
				topShadow.drawElement(g, r);

			if (bottomShadow.isVisible() && !chart.isPanelHidden(chart.getFormat().getStrokeWidth()))
				bottomShadow.drawElement(g, r);

			if (use3D)
			{
				if (leftShadow.isVisible() && !chart.isBlocked())
					leftShadow.drawElement(g, r);

				if (rightShadow.isVisible())
					rightShadow.drawElement(g, r);
			}
		}
	}

	@Override
	public final void setChart(ChartHost2 value)
	{
		super.setChart(value);

		if (leftShadow != null)
			leftShadow.setChart(value);
		if (topShadow != null )
			topShadow.setChart(value);
		if (rightShadow != null )
			rightShadow.setChart(value);
		if (bottomShadow != null)
			bottomShadow.setChart(value);
	}

	public final BarShape getTopShadow()
	{
		return topShadow;
	}

	public final BottomShadow getBottomShadow()
	{
		return bottomShadow;
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Refreshes only if the manager was enabled; nothing here enables it again.
	 */
	public final void disable()
	{
		enabled = updateBoolean(enabled, false);
	}
	
	public final boolean isActive()
	{
		return active;
	}
}
