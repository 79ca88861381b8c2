package com.talverex.teechart.events;

/**
 * Helper that RepeatSettings creates for itself; it is not serialized.
 */
public final class RepeatHelper
{
	public RepeatHelper()
	{
		super();
	}
}
