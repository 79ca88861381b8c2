/*
 * Two constants, START and END, told apart only by identity. The private constructor blocks
 * further instances.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.maths.ConstantBase;

public final class Placement extends ConstantBase
{
  public static final Placement START = new Placement();
  public static final Placement END = new Placement();
      
  private Placement() 
  {
  }
}
