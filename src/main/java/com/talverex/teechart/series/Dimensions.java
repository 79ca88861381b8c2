/*
 * A mutable pair of integer width and height fields, both zero until assigned.
 */
package com.talverex.teechart.series;

public final class Dimensions {
	public int width;
	public int height;
}
