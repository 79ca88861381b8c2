/*
 * Running minimum and maximum point indexes, starting empty at Integer.MAX_VALUE and -1.
 */
package com.talverex.teechart.axes;

final class PointRange
{
   final AxisMarks owner;
   int min;
   int max;
  
   public PointRange(AxisMarks owner)
   {
     this.owner = owner;
     this.min = Integer.MAX_VALUE;
     this.max = -1;
   }
}
