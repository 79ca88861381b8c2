/*
 * Three alignment constants wrapping 0, 1 and 2, created in field initializers. The private
 * constructor keeps outside code from adding values.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class LabelAlignment extends ConstantBase {
	public static final LabelAlignment ALIGN_0 = new LabelAlignment(0);
	public static final LabelAlignment ALIGN_1 = new LabelAlignment(1);
	public static final LabelAlignment ALIGN_2 = new LabelAlignment(2);
	
	private LabelAlignment(int value) {
		super(value);
	}
}
