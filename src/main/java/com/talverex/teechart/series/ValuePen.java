/*
 * Pairs a numeric value with a colour; both fields are public and mutable.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.ChartColor;

public final class ValuePen {
   public double value;
   public ChartColor color;

   public ValuePen(double value, ChartColor color) {
      this.value = value;
      this.color = color;
   }
}
