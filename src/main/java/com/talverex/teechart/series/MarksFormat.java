package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.VisualElement;

// Element drawn next to the text of series marks.
// By default, a `MarksFormat` is **invisible**.
public final class MarksFormat extends VisualElement
{
	public MarksFormat(ChartHost2 chart2)
	{
		super(chart2);

		// Starts invisible and disabled, so isFormatShown is false until it is made visible.
		setVisible(false);
		enabled = false;
		setHidden(false);
		
		getBorder().setVisible(true);
		getBorder().reset();
		getBorder().setSolid();
		// A clearShadow() call stood here; Border has no such member and nothing shows which one.
		getBorder().setCornerRadius(1);
	}
}
