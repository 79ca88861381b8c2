package com.talverex.teechart.marks;

import com.talverex.teechart.ac;

/**
 * Each overload returns a value of the same type as its argument.
 */
public interface g {
    ac a(ac bounds);

    e a(e item);

    String a(String text);
}
