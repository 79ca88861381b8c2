/*
 * Declares every drawing operation that chart code sends to a canvas, so callers such as BarFaces
 * work against this contract instead of a concrete renderer. The operations cover text
 * measurement, projection to PointD or Point, and primitives that take coordinates, a Rectangle or
 * a Point array, often with extra z arguments. They also cover clipping and getters and setters
 * for pen, font, colours, alignment, opacity and antialiasing. The interface has no default
 * methods, so every implementation must supply all of them.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.Axes3D;
import com.talverex.teechart.ArrowStyle;
import com.talverex.teechart.Axis;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.StretchMode;
import com.talverex.teechart.View3DOptions;

public interface Painter {

	int stringWidth(Font font, String text);

	int stringWidth(String text);

	PointD projectXY(Rectangle bounds, double x, double y);

	PointD projectXIndex(Rectangle bounds, double x, int index);

	PointD projectXFlag(Rectangle bounds, double x, boolean flag);

	Rectangle nextBounds(Rectangle bounds, int offset);

	Point offsetPoint(Point point, int offset);

	Point pointOf(Axis axis);

	ChartColor brushFor(int index);

	Object currentState();

	void moveTo(int x, int y);

	void lineTo(int x, int y, int z);

	void drawLine(int x0, int y0, int x1, int y1);

	/**
	 * There are two drawArc overloads: the Rectangle form takes two plain doubles where this
	 * coordinate form takes a start angle and an end angle.
	 */
	void drawArc(int left, int top, int right, int bottom, double startAngle, double endAngle);

	void drawArcSweep(int left, int top, int right, int bottom, double startAngle, double endAngle, int z);

	void drawRect(int left, int top, int right, int bottom, int z);

	void drawRoundRect(int left, int top, int right, int bottom, int arcWidth, int arcHeight);

	/**
	 * drawShape takes fifteen positional arguments, many of them of the same int type, so swapped
	 * values still compile, and callers must match the declared order exactly.
	 */
	void drawShape(int x0, int y0, int x1, int y1, int z0, int z1, int width, int height, double startAngle, double endAngle, boolean first, boolean second, int value1, int value2, LineJoin join);

	void drawTextAt(int x, int y, int z, String text);

	void drawTextRotated(int x, int y, int z, String text, double angle);

	void fillRectWith(int x, int y, ChartColor color);

	void drawBitmap(int x, int y, BitmapCanvas bitmap);

	void drawLabelScaled(int x, int y, String text, double scale);

	/**
	 * BarFaces passes a z pair and a four-point trapezoid here, with centerY plus or minus depth
	 * as the first z and maxValue or minValue as the second.
	 */
	void drawPolyline(int z0, int z1, Point[] points);

	void initProjection(int z, Rectangle bounds);

	void drawPoints(int z, Point[] points);

	void clipTo(Rectangle bounds);

	void fillBand(Rectangle bounds, int z0, int z1);

	void fillGrid(Rectangle bounds, int z0, int z1, int z2, int z3);

	void drawFrame(Rectangle bounds, int z0, int z1, boolean flag);

	void drawFlagged(Rectangle bounds, int z, boolean flag);

	void drawBitmapIn(Rectangle bounds, BitmapCanvas bitmap);

	void drawBitmapAt(Rectangle bounds, BitmapCanvas bitmap, StretchMode mode);

	void setClipping(Rectangle bounds, boolean enabled);

	void setFontStyle(Axes3D axes);

	void drawMarker(View3DOptions options, Rectangle bounds);

	void drawGradient(ArrowStyle style, Rectangle bounds, int z, ChartColor startColor, ChartColor endColor);

	void moveToPoint(Point point);

	void rotatePoint(Point point, double angle);

	void drawPointBox(Point point, int width, int height, int z);

	void drawSegment(Point from, Point to);

	void drawQuad(Point first, Point second, Point third, Point fourth, int z);

	/**
	 * These setters share types with getters further down: setPen with getPen, setFont with
	 * getFont, setColors with getColors, setVerticalAlign with getVerticalAlign, setOpacity with
	 * getOpacity and setAntialias with isAntialiased.
	 */
	void setPen(Brush pen);

	void setFont(Font font);

	void setStyle(ColorBrush brush);

	void setColor(ChartColor color);

	void setVerticalAlign(VerticalAlignment alignment);

	void setTag(Object tag);

	void setAntialias(boolean antialias);

	void drawCube(boolean flag, int left, int top, int right, int bottom, int z0, int z1, boolean dark);

	void drawBar(boolean vertical, Rectangle bounds, int z0, int z1, boolean dark);

	void drawBarDepth(boolean vertical, Rectangle bounds, int z0, int z1, boolean dark, int depth);

	void drawBarPoints(boolean vertical, Point from, Point to, int width, int z0, int z1);

	void drawSeries(PointD[] points);

	void drawSeriesAt(PointD[] points, int z);

	/**
	 * BarFaces builds each point it passes here with dragPoint and sends one four-point side quad
	 * per call.
	 */
	void drawPath(Point[] points);

	void setColors(ChartColor[] colors);

	void setPoints(Axis[] axes);

	Point[] sliceBounds(Rectangle bounds, double angle);

	/**
	 * stringHeight has Font and String overloads of one argument each, so a bare null argument is
	 * ambiguous and needs a cast.
	 */
	int stringHeight(Font font);

	int textHeightFor(Font font, String text);

	int stringHeight(String text);

	void flush();

	void lineSegment(int x, int y, int z);

	void fillRect(int left, int top, int right, int bottom);

	void fillRoundRect(int left, int top, int right, int bottom, int z);

	void fillPolygon(int x0, int y0, int x1, int y1, int z0, int z1, boolean filled);

	void drawTextCentered(int x, int y, String text);

	void drawPolygonAt(int z, Point[] points);

	void fillBounds(Rectangle bounds);

	void drawArc(Rectangle bounds, double x, double y);

	void fillFlagged(Rectangle bounds, int z0, int z1, boolean flag);

	void lineToPoint(Point point);

	void drawPointSize(Point point, int size);

	void drawLineWidth(Point from, Point to, int width);

	void drawTriangle(Point first, Point second, Point third, int z);

	void drawPoint3D(Axis axis);

	void setDoubleBuffered(boolean doubleBuffered);

	void fillPath(Point[] points);

	Point[] rangeBounds(Rectangle bounds, int z);

	Point pointAt(int x, int y, int z);

	void clear();

	void setHeight(int height);

	void setSize(int width, int height);

	void clipRect(int left, int top, int right, int bottom);

	void clipRoundRect(int left, int top, int right, int bottom, int z);

	void clipPolygon(int z, Point[] points);

	void clearArea(Rectangle bounds);

	void clearBand(Rectangle bounds, int z);

	void setPointSize(Point point, int size);

	void clipPath(Point[] points);

	void setPoint3D(Axis axis);

	Rectangle shrinkBounds(Rectangle bounds);

	Point offsetAt(int x, int y, int z);

	void restore();

	void setOpacity(int opacity);

	void strokeRect(int left, int top, int right, int bottom);

	void strokeRoundRect(int left, int top, int right, int bottom, int z);

	void strokeBand(Rectangle bounds, int z);

	int pathLength(Point[] points);

	View3DOptions getAspect();

	/**
	 * Returns a Point for an x, y, z triple, and BarFaces uses it to produce each side-face
	 * corner.
	 */
	Point dragPoint(int x, int y, int z);

	void strokeLine(int x0, int y0, int x1, int y1);

	/**
	 * Takes two x values, one y and a z range. BarFaces passes left, bottom and right with
	 * minValue to maxValue for the top face, and the narrower centerX plus or minus halfWidth at
	 * top with centerY plus or minus depth for the edges.
	 */
	void strokeArc(int x0, int y0, int x1, int z0, int z1);

	void strokeBounds(Rectangle bounds);

	void strokeBandWidth(Rectangle bounds, int width);

	ColorBrush getPalette();

	void fillCircle(int x, int y, int radius);

	void fillEllipse(int left, int top, int right, int bottom);

	void fillArcShape(int left, int top, int right, int bottom, int z);

	void fillPolygonPoints(Point[] points);

	Brush getPen();

	void drawCircle(int x, int y, int radius);

	void drawEllipse(int left, int top, int right, int bottom);

	void calcPerspective(Rectangle bounds);

	Rectangle expandBounds(Rectangle bounds);

	ShapeStyle getPaint();

	Font getFont();

	int getWidth();

	ChartColor[] getColors();

	boolean isClipped();

	boolean isAntialiased();

	VerticalAlignment getVerticalAlign();

	int getOpacity();

	int getHeight();

	int getDepth();

	void reset();

	ChartHost2 getChart();
}
