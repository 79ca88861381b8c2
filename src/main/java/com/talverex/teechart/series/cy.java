package com.talverex.teechart.series;

import com.talverex.teechart.j_2;

// Compares two shapes of the owner's sort buffer by value.
public final class cy implements j_2 {

  final cx a;

  protected cy(final cx owner) {
    a = owner;
  }

  @Override
  public final int a(final int first, final int second) {
    final double value1 = a.b[first].g();
    final double value2 = a.b[second].g();
    // Sorts ascending by g(); equal values, and any NaN, compare as 0.
    return value1 > value2 ? 1 : value1 < value2 ? -1 : 0;
  }
}
