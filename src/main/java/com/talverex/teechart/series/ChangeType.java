/*
 * Kinds of change reported to a chart, each kept as one shared constant. The private constructor
 * means no other instances can be made, so SeriesList passes these same objects when it notifies
 * the chart.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class ChangeType extends ConstantBase
{
	public static final ChangeType added = new ChangeType();
	public static final ChangeType removed = new ChangeType();
	public static final ChangeType cleared = new ChangeType();
	public static final ChangeType changed = new ChangeType();
	public static final ChangeType resized = new ChangeType();
	public static final ChangeType moved = new ChangeType();
	public static final ChangeType styled = new ChangeType();
	public static final ChangeType reset = new ChangeType();


	private ChangeType()
	{
		super();
	}
}
