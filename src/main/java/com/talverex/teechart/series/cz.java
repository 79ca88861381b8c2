/*
 * Exchanges two PolygonShape entries in place in the owner's b array, despite the listener method
 * name. cy compares entries of that same array by getValue.
 */
package com.talverex.teechart.series;

// Swaps two shapes of the owner's sort buffer.
public final class cz implements com.talverex.teechart.DimensionListener {

  final ShapeSeries2 a;

  protected cz(final ShapeSeries2 owner) {
    a = owner;
  }

  @Override
  public final void onSizeChanged(final int first, final int second) {
    final PolygonShape item1 = a.b[first];
    final PolygonShape item2 = a.b[second];
    a.b[first] = item2;
    a.b[second] = item1;
  }
}
