/*
 * Lays the series' points out on a two-dimensional grid of point indices keyed by X cell and Z
 * cell, so fetchCell can read the four corner points of a cell. buildGrid places each point either
 * by its rounded offset from the minimum or, when irregular, by the rank of its distinct X and Z
 * values, then writes the resulting width and height into stepsX and stepsY. It runs from
 * attachSeries, and from getPen when points exist. resetValues nulls every row before new points
 * arrive. setLeft can also generate a square sample surface.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.maths.ChartUtils;
import java.util.ArrayList;

public class ContourSeries extends PaletteSeries
{
    /**
     * Caps the number of grid rows and cells per row, and clamps the size that setLeft accepts.
     */
    protected final static int MaxSteps = 2000;

    /**
     * When true, buildGrid places points by the rank of their distinct X and Z values instead of
     * by rounded offsets from the minimum.
     */
    private boolean irregular;

    /**
     * Indexed by X cell, then by Z cell; each entry is a point index or -1.
     */
    protected ContourGrid grid = new ContourGrid(this);

    protected int stepsX = 10;

    protected int stepsY = 10;

    private ValueSource valueSource;

    /**
     * Held true while setLeft generates points, then put back to its earlier value.
     */
    protected boolean computing;

    /**
     * Point indices filled by fetchCell, in the order base, base+row, base+row+column,
     * base+column.
     */
    protected int corner0;

    protected int corner1;

    protected int corner2;

    protected int corner3;

    /**
     * Distances that fetchCell adds to the X and Z cell; they must be set before it is called.
     */
    protected int rowOffset;

    protected int colOffset;

    protected int spareA;

    protected int spareB;

    public ContourSeries()
    {
        this(null);
    }

    public ContourSeries(ChartHost2 chart)
    {
        super(chart);

        // The list starts empty, so MaxSteps null slots are added after reserving capacity; get
        // and set by index would fail without them.
        grid.ensureRows();

        for (int t = 0; t < MaxSteps; t++)
            grid.add(null);
    }

    /**
     * Appends value after the first count entries unless it is already present, and returns the
     * new count. values needs room at index count, and count must be at least 1, since with 0 the
     * loop never runs. Example: [3,5] with count 2 and value 7 becomes [3,5,7] and returns 3.
     */
    private static int addDistinct(int count, double[] values, double value)
    {
        int t = 0;
        while ((t < count) && (values[t] != value))
        {
            t++;
            if (t == count)
            {
                values[t] = value;
                count++;
            }
        }
        return count;
    }

    /**
     * A row is made on first use with all MaxSteps cells set to -1, the empty marker that
     * fetchCell and getCell test for; then the point index is stored.
     */
    private void setCell(int row, int column, int value)
    {
        if (grid.get(row) == null)
        {
            grid.set(row, new ContourRow(this));

            for (int t = 0; t < MaxSteps; t++)
                grid.getRow(row).add(new Integer(-1));
        }

        grid.getRow(row).setValue(column, value);
    }

    /**
     * Selection sort that starts at index 1 and leaves values[0] in place, because buildGrid seeds
     * slot 0 with the minimum; the last slot needs no pass of its own.
     */
    private static void sortAscending(int count, double[] values)
    {
        for (int outer = 1; outer < count - 1; outer++)
        {
            int c = outer;
            double temp = values[outer];

            for (int inner = outer + 1; inner < count; inner++)
            {
                if (values[inner] < temp)
                {
                    c = inner;
                    temp = values[inner];
                }
            }

            if (c != outer)
            {
                values[c] = values[outer];
                values[outer] = temp;
            }
        }
    }

    /**
     * Returns the 1-based position, so buildGrid never fills row or cell 0; for [1,2,4] and value
     * 4 it returns 3.
     */
    private static int indexOf(int count, double[] values, double value)
    {
        int i = 0;

        while ((value != values[i]) && (i < count))
            i++;

        return i + 1;
    }

    // Maps every point to its grid cell and updates the grid dimensions.
    private void buildGrid()
    {
        GridSize s;
        double minx = getXStyle().getMinimum();
        double minz = getZValues().getMinimum();

        // Each distinct X and Z gets its rank, so unevenly spaced values still land in adjacent
        // cells, and the counts of distinct values become the grid size.
        if (irregular)
        {
            double[] vx = new double[MaxSteps];
            double[] vz = new double[MaxSteps];

            vx[0] = minx;
            vz[0] = minz;

            int vzcount = 1;
            int vxcount = 1;

            for (int t = 0; t < getDefaultClusterCount(); t++)
            {
                vxcount = addDistinct(vxcount, vx, getXStyle().values[t]);
                vzcount = addDistinct(vzcount, vz, getZValues().values[t]);
            }

            sortAscending(vxcount, vx);
            sortAscending(vzcount, vz);

            for (int t = 0; t < getDefaultClusterCount(); t++)
            {
                setCell(indexOf(vxcount, vx, getXStyle().values[t]), indexOf(vzcount, vz, getZValues().values[t]), t);
            }

            s = new GridSize(this, vxcount, vzcount);
        }
        else
        {
            // Offsets from the minimum are rounded and made 1-based: X values 2 to 5 give width
            // round(3)+1 = 4, and X = 5 lands in row 4.
            int xc = ChartUtils.round(getXStyle().getMaximum() - minx) + 1;
            int zc = ChartUtils.round(getZValues().getMaximum() - minz) + 1;

            // Cells are only overwritten here; stale rows are cleared by resetValues, not by this
            // loop.
            for (int t = 0; t < getDefaultClusterCount(); t++)
                setCell(ChartUtils.round(getXStyle().values[t] - minx) + 1, ChartUtils.round(getZValues().values[t] - minz) + 1, t);

            s = new GridSize(this, xc, zc);
        }

        if (s.width != stepsX)
            stepsX = s.width;

        if (s.height != stepsY)
            stepsY = s.height;
    }

    @Override
    public final void resetValues()
    {
        super.resetValues();

        A.setOrder(ValueOrder.NONE);

        // Dropping each row lets setCell rebuild it full of -1 markers for the next points.
        for (int t = 0; t < MaxSteps; t++)
            grid.set(t, null);
    }

    public final boolean isIrregular()
    {
        return irregular;
    }

    public final int getStepsX()
    {
        return stepsX;
    }

    public final int getStepsY()
    {
        return stepsY;
    }

    @Override
    protected final void attachSeries(ArrayList parents)
    {
        // Step counts are copied only when the first parent's runtime class is exactly
        // ShadedSeries; subclasses do not match, and the list must not be empty.
        if (parents.get(0).getClass() == ShadedSeries.class)
        {
            ContourSeries c = (ContourSeries) parents.get(0);
            stepsX = c.stepsX;
            stepsY = c.stepsY;
        }

        super.attachSeries(parents);
        buildGrid();
        invalidate3();
    }

    // Fills a square grid of the given size with sample surface values.
    @Override
    protected void setLeft(int value)
    {
        if (value > 0)
        {
            // The flag is restored in finally, so a throw during generation still leaves it as it
            // was.
            boolean oldComputing = computing;
            computing = true;

            try
            {
                // Larger sizes are clamped, so 5000 gives a 2000 by 2000 grid.
                value = Math.min(MaxSteps, value);

                boolean compute = (hasChart() || computing || (this.valueSource != null));

                if (compute)
                {
                    stepsX = value;
                    stepsY = value;

                    beginBatch();
                    resetValues();

                    // Points run Z outer and X inner, both from 1, giving value*value points; a
                    // set valueSource supplies each value, otherwise the cosine formula does.
                    for (int z = 1; z <= value; z++)
                        for (int x = 1; x <= value; x++)
                            addXYZ(x, valueSource != null ? valueSource.getValue()
                                    : (!hasChart() && !computing) ? 0.0
                                    : (0.5 * ChartUtils.power(Math.cos(x / (stepsX * 0.2)), 2.0))
                                            + ChartUtils.power(Math.cos(z / (stepsY * 0.2)), 2.0)
                                            - Math.cos(z / (stepsY * 0.5)), z);

                    endBatch();
                    // The palette is rebuilt for the new values with the current stepCount.
                    buildPalette(stepCount);
                }
            }
            finally
            {
                computing = oldComputing;
            }
        }
    }

    /**
     * Loads the point indices at (baseX, baseZ), (baseX+rowOffset, baseZ), (baseX+rowOffset,
     * baseZ+colOffset) and (baseX, baseZ+colOffset) into corner0..corner3. It returns false at the
     * first missing row or -1 corner, leaving the later fields as they were.
     */
    protected final boolean fetchCell(int baseX, int baseZ)
    {
        // A null row means no point has that X cell, and calling getValue through it would throw.
        if ((grid.get(baseX) == null) || (grid.get(rowOffset + baseX) == null))
            return false;

        corner0 = grid.getRow(baseX).getValue(baseZ);

        if (corner0 >= 0)
        {
            corner1 = grid.getRow(rowOffset + baseX).getValue(baseZ);

            if (corner1 >= 0)
            {
                corner2 = grid.getRow(rowOffset + baseX).getValue(colOffset + baseZ);

                if (corner2 >= 0)
                {
                    corner3 = grid.getRow(baseX).getValue(colOffset + baseZ);

                    if (corner3 >= 0)
                        return true;
                    else
                        return false;
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Returns the point index at the cell, or -1 when the row is missing or the cell was never
     * filled; x must be below MaxSteps.
     */
    public final int getCell(int x, int z)
    {
        if (grid.getRow(x) != null)
            return grid.getRow(x).getValue(z);

        return -1;
    }

    @Override
    public void getPen()
    {
        super.getPen();

        // The grid is rebuilt only when points exist, after super.getPen has updated the palette
        // and scale.
        if (getDefaultClusterCount() > 0)
            buildGrid();
    }

    @Override
    protected final int getPenFill()
    {
        return stepsX;
    }
}
