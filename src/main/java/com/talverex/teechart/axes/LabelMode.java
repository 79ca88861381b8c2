/*
 * Fixed label modes. AxisMarks compares each by reference: DISABLED makes no labels, AUTO steps
 * values, and the two text modes label series points. NONE matches none of those branches.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.maths.ConstantBase;

public final class LabelMode extends ConstantBase
{
  public static final LabelMode NONE = new LabelMode(0);
  public static final LabelMode DISABLED = new LabelMode(1);
  public static final LabelMode AUTO = new LabelMode(2);
  public static final LabelMode SERIES_TEXT = new LabelMode(3);
  public static final LabelMode AXIS_TEXT = new LabelMode(4);
  
  private LabelMode(int value)
  {
    super(value);
  }
}
