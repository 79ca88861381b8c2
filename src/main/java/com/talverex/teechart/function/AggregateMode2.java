/*
 * Defines the six aggregation modes as fixed constants on ConstantBase; the private constructor
 * means these are the only instances, so CandleFunction can compare modes by reference.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.maths.ConstantBase;

/**
 *  The applicable aggregate values for CandleFunction
 *
 */
public final class AggregateMode2 extends ConstantBase
{
  private AggregateMode2(int value)
  {
    super(value);
  }
  public static final AggregateMode2 highest = new AggregateMode2(0);
  public static final AggregateMode2 lowest = new AggregateMode2(1);
  public static final AggregateMode2 first = new AggregateMode2(2);
  public static final AggregateMode2 last = new AggregateMode2(3);
  public static final AggregateMode2 changes = new AggregateMode2(4);
  public static final AggregateMode2 average = new AggregateMode2(5);
}
