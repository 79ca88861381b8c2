/*
 * Appends a space and the value's Double.toString form, so "Max" and 2.0 give "Max 2.0".
 */
package com.talverex.teechart.maths;

public final class TextUtils {
    public static String appendValue(String text, double value) {
        return text + " " + Double.toString(value);
    }
}
