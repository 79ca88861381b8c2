package com.talverex.teechart.tools;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;

/** A chart tool. */
public final class ChartTool extends ChartObject
{
    /** Whether the tool is active. */
    public boolean active;

    /**
     * Hands the host to the base chart object; the tool keeps no other state.
     */
    public ChartTool(ChartHost2 chart)
    {

        super(chart);

    }
}
