package com.talverex.teechart.series;

import com.talverex.teechart.IntBinaryOp;

// Compares two shapes of the owner's sort buffer by value.
public final class cy implements IntBinaryOp {

  final ShapeSeries2 a;

  protected cy(final ShapeSeries2 owner) {
    a = owner;
  }

  @Override
  public final int apply(final int first, final int second) {
    final double value1 = a.b[first].getValue();
    final double value2 = a.b[second].getValue();
    // Sorts ascending by g(); equal values, and any NaN, compare as 0.
    return value1 > value2 ? 1 : value1 < value2 ? -1 : 0;
  }
}
