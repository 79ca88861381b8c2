/*
 * A mutable point in double coordinates, with helpers that turn such points into whole-pixel Point
 * values.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

public class PointD
{
  public double x;
  public double y;
  
  public PointD() {
    this(0, 0);
  }
  
  public PointD(double x, double y) {
    this.x = x;
    this.y = y;
  }
  
  /**
   * Each coordinate is cast to int, which truncates toward zero: (2.9, -1.7) becomes (2, -1).
   */
  public static Point toPoint(PointD value) {
	  return new Point((int) value.x, (int)value.y);
  }
  
  /**
   * Converts only the first length entries, so length must not exceed value.length.
   */
  public static Point[] toPoints(PointD[] value, int length) {
    Point[] result = new Point[length];
    for (int t = 0; t < length; t++) {
      result[t] = toPoint(value[t]);
    }
    return result;
  }
}
