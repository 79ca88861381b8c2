package com.talverex.teechart.series;

// Swaps two shapes of the owner's sort buffer.
public final class cz implements com.talverex.teechart.ai {

  final cx a;

  protected cz(final cx owner) {
    a = owner;
  }

  @Override
  public final void a(final int first, final int second) {
    // Swaps only inside the sort buffer; k() keeps its order.
    final ed item1 = a.b[first];
    final ed item2 = a.b[second];
    a.b[first] = item2;
    a.b[second] = item1;
  }
}
