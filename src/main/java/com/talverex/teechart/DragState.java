/*
 * Mutable holder of x and y offsets and a dirty flag.
 */
package com.talverex.teechart;

public final class DragState
{
  public boolean dirty;
  public double offsetX;
  public double offsetY;
}
