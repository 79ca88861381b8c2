/*
 * Hook that returns replacements for a bounds rectangle, a MarkPosition row and a text.
 */
package com.talverex.teechart.marks;

import com.talverex.teechart.Rectangle;

public interface Transformer {
    Rectangle transformBounds(Rectangle bounds);

    MarkPosition transformColor(MarkPosition item);

    String transformText(String text);
}
