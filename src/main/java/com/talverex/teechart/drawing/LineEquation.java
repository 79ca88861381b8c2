package com.talverex.teechart.drawing;

import com.talverex.teechart.LineKind;

/**
 * A segment's line as ChartCanvas.isPointNearSegment classifies it: for HORIZONTAL lines y = slope * x +
 * intercept, for VERTICAL lines x = slope * y + intercept, and for a POINT both are 0.
 */
final class LineEquation {

	double slope;

	double intercept;

	LineKind kind;
}
