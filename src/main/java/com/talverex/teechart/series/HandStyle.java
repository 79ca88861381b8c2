/*
 * Two constants choosing whether CircularGauge draws its hand as a line or a triangle.
 */
package com.talverex.teechart.series;

public final class HandStyle extends com.talverex.teechart.maths.ConstantBase {
   public static final HandStyle LINE = new HandStyle(0);
   public static final HandStyle TRIANGLE = new HandStyle(1);

   private HandStyle(int value) {
      super(value);
   }
}
