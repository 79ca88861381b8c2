package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

public class aa
{
  public double a;
  public double b;
  
  public aa() {
    this(0, 0);
  }
  
  public aa(double a, double b) {
    this.a = a;
    this.b = b;
  }
  
  public static Point a(aa value) {
	  // The casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
	  return new Point((int) value.a, (int)value.b);
  }
  
  /**
   * Converts the first length entries. length must not exceed value.length.
   */
  public static Point[] a(aa[] value, int length) {
    Point[] result = new Point[length];
    for (int t = 0; t < length; t++) {
      result[t] = a(value[t]);
    }
    return result;
  }
}
