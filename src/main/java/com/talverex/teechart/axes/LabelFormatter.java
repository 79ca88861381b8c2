/*
 * Hook a chart tool supplies to place AUTO labels and rewrite label text.
 */
package com.talverex.teechart.axes;

public interface LabelFormatter
{
  DirtyValue advance(DirtyValue value);
  
  String formatLabel(Axis axis, String text);
}
