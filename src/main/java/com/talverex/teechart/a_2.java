package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.n;
import com.talverex.teechart.maths.d;

public final class a_2
{
  public double a;
  public double b;
  public n f;
  public int c;
  public double e;
  public double d_3;
  
  public final Point a() {
    // When e and d_3 are the cosine and sine of an angle, this rotates (a, b) clockwise. For
    // example, e=0 and d_3=1 map (2, 3) to (3, -2).
    return f.a(new Point(d.a(a * e + b * d_3), 
    									   d.a(-a * d_3 + b * e)), 
    						     c);
  }
}
