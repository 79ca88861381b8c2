/*
 * List of ContourRow entries indexed by X cell, where a null slot means no row; getRow casts back,
 * and ensureRows only reserves MaxSteps capacity without adding slots.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class ContourGrid extends ArrayList
{
    final ContourSeries owner;

    public ContourGrid(final ContourSeries owner)
    {
        super();
        this.owner = owner;
    }

    public final ContourRow getRow(final int index)
    {
        return (ContourRow) super.get(index);
    }

    public final void ensureRows()
    {
        ensureCapacity(ContourSeries.MaxSteps);
    }

}
