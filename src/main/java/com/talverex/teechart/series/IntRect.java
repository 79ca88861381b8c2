/*
 * Four public int fields, a to d, with no behaviour of their own.
 */
package com.talverex.teechart.series;

final class IntRect {
    public int a;
    public int b;
    public int c;
    public int d;
}
