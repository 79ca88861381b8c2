/*
 * Wraps one double set at construction as an AbstractValue, which getValue returns unchanged.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.values.AbstractValue;

public final class DoubleHolder extends AbstractValue
{
   private double value;

   public DoubleHolder(double value)
   {
     this.value = value;
   }

   public final double getValue()
   {
     return this.value;
   }
}
