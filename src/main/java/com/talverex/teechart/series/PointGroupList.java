/*
 * A raw ArrayList whose a(index) returns the element at index, cast to cs.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class PointGroupList extends ArrayList {
    public final cs a(int index) {
        return (cs) this.get(index);
    }
}
