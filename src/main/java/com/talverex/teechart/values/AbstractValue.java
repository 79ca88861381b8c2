package com.talverex.teechart.values;

/**
 * Base of the small value holders (axes.DoubleHolder); each subclass keeps its own value.
 */
public abstract class AbstractValue
{
	protected AbstractValue()
	{
		super();
	}
}
