/*
 * Rotates the (x, y) offset by the angle set in cosA and sinA, rounds it to whole pixels and hands
 * it, with depth z, to canvas.offsetPoint.
 */
package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

public final class ArrowPoint
{
  public double x;
  public double y;
  public Painter canvas;
  public int z;
  public double cosA;
  public double sinA;
  
  /**
   * All fields must be set first. For example, cosA 0 and sinA 1 turn (3, 4) into (4, -3).
   */
  public final Point calc() {
    return canvas.offsetPoint(new Point(ChartUtils.round(x * cosA + y * sinA), 
    									   ChartUtils.round(-x * sinA + y * cosA)), 
    						     z);
  }
}
