package com.talverex.teechart;

/**
 * Plain value holder. TChart.a(af) sets a to true.
 */
public final class af
{
  public boolean a;
  public double b;
  public double c;
}
