/*
 * Base for the shadow panels: before each draw, prepare loads the painter with this element's pen,
 * or hides the painter's pen when the element is hidden, and then sets the label style. The shadow
 * fill counts as visible only when it is enabled and a pen exists and is visible.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Painter;

public class ShadowElement extends VisualElement
{

	protected boolean shadowEnabled;

	private boolean disabled;

	protected int shadowWidth;

	public ShadowElement(ChartHost2 c)
	{
		super(c);
		shadowEnabled = true;
	}

	protected final void prepare(Painter g)
	{
		if (hidden)
		{
			g.getPen().setVisible(false);
		}
		else
			g.setPen(getPen());

		g.setStyle(getLabel());
	}

	protected final boolean isShadowVisible()
	{
		return shadowEnabled && pen != null && getPen().isVisible();
	}

	public final int getShadowWidth()
	{
		return shadowWidth;
	}

	protected final boolean isRenderable()
	{
		return chart.getAxisSet().isEnabled() && visible && !disabled;
	}
}
