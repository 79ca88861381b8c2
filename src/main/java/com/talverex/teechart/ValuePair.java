package com.talverex.teechart;

/**
 * A value with a flag
 */
public final class ValuePair
{
	/**
	 * No constructor: a new pair holds 0.0 and false.
	 */
	double value;
	boolean flag;
}
