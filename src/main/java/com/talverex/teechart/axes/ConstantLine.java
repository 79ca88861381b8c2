/*
 * A text label that also holds the axis value AxisMarks draws it at.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.TextLabel;

public final class ConstantLine extends TextLabel
{
  private double value;

  public final double getValue()
  {
    return value;
  }
}
