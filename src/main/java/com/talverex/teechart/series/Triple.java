/*
 * Plain holder of three package-visible doubles, x, y and z, with no behaviour.
 */
package com.talverex.teechart.series;

public final class Triple
{
	double x;
	double y;
	double z;
}
