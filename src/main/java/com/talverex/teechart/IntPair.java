package com.talverex.teechart;

/**
 * A pair of integers.
 */
final class IntPair
{
	/**
	 * No constructor: both fields start at 0.
	 */
	int first;
	int second;
}
