/*
 * Border that PieSeries draws as a box around the pie bounds, but only when it is visible, has a
 * non-automatic colour and a non-zero size.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Border;

public final class PieLabels extends Border
{
	protected PieLabels() {
		super(null);
	}
}
