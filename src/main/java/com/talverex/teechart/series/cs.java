/*
 * Pairs a public int with an array of cr points.
 */
package com.talverex.teechart.series;

public final class cs {
    public int a;
    public cr[] b;
}
