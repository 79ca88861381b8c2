package com.talverex.teechart;

/**
 * How ChartCanvas classifies a segment for hit testing: POINT when both ends coincide, HORIZONTAL
 * when x changes at least as much as y, VERTICAL otherwise.
 */
public enum LineKind
{
	POINT,
	HORIZONTAL,
	VERTICAL;
}
