/*
 * Holds the painter, anchor point, cap size and 3D flag that ErrorBarSeries.drawErrorBar sets
 * before each call. It draws one error stem with its crossbar cap, drawCapY along one axis and
 * drawCapX along the other, switching to the painter's 3D calls when horizontal is set.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Painter;

final class ErrorBarRenderer {
	final ErrorBarSeries owner;
	
	int x;
	int y;
	int depth;
	int size;
	boolean horizontal;
	Painter painter;
	
	private ErrorBarRenderer(ErrorBarSeries errorBarSeries) {
		super();
		owner=errorBarSeries;
	}

	ErrorBarRenderer(ErrorBarSeries errorBarSeries, byte ignore) {
		this(errorBarSeries);
	}
	
	void drawCapY(int y2){
		if (horizontal) {
			painter.fillEllipse(x,y2, y,depth);
			painter.clipRect(y2, y-size/2, y+size/2,depth);
		}
		else
		{
			painter.lineTo(x, y2, y);
			painter.lineSegment(y2, y-size/2, y+size/2);
		}
	}

	void drawCapX(int x2){
		if (horizontal) {
			painter.clipRect(x,y,x2, depth);
			painter.fillEllipse(x-size/2, x+size/2,x2, depth);
		}
		else
		{
			painter.lineSegment(x, y, x2);
			painter.lineTo(x-size/2, x+size/2, x2);
		}
	}
}
