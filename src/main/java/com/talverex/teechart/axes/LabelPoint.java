/*
 * Scratch data for one series label candidate: text, axis value, and whether text was found.
 */
package com.talverex.teechart.axes;

final class LabelPoint
{
  final AxisMarks owner;
  String text;
  double value;
  boolean hasText;
  
  public LabelPoint(AxisMarks owner)
  {
      this.owner = owner;
  }
}
