/*
 * Renders a grid of colored cells laid over the X and Y axes and maps pixels back to cells.
 * Regular grids are drawn as a bitmap with one pixel per cell, stretched across the axis extents.
 * Irregular grids draw one rectangle per cell, spanning from its X and Y values to those of the
 * neighbouring cells. Cell extents come from getShadow and getMaxValue for the lower X and Y edges
 * and from getBounds and getMinValue for the upper ones, shifted by half a cell when centered is
 * set. getLeft resets the transient gap and uniform flags, the extent methods set them again when
 * called while drawing, and hitTest reads them to extend the last row and column.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;

/** A two-dimensional grid of colors. */
public class BarSeries extends ContourSeries
{

	/** If true, cells are centered on their values, otherwise uncentered. */
	private boolean centered;

	/**
	 * X spacing of the last columns. getBounds sets it when that spacing is uniform, or to 1.0
	 * when the spacing falls below the axis minimum step, and getLeft resets it to -1.0. hitTest
	 * uses it as the reach past the last row and column.
	 */
	private transient double firstGap;

	/**
	 * True when getBounds found every trailing X gap within the axis minimum step of the last one.
	 * hitTest then accepts points beyond the last column.
	 */
	private transient boolean uniformStart;

	/**
	 * Y spacing kept by getMinValue, the Y counterpart of firstGap; getLeft resets it to -1.0.
	 */
	private transient double lastGap;

	/**
	 * Set by getMinValue when the trailing Y gaps are uniform, which lets hitTest accept points
	 * past the last row.
	 */
	private transient boolean uniformEnd;

	private Brush brush3;

	/** The fill brush. */
	private Brush getBrush()
	{
		// Created on first use with the series' chart, then reused for every cell fill.
		if (brush3 == null)
			brush3 = new Brush(chart);

		return brush3;
	}

	/**
	 * getLeft resets it to 0, and it is subtracted from the step counts when building the bitmap
	 * and placing outline lines.
	 */
	private transient int offset;

	/**
	 * Column stride between vertical outline lines; for uncentered irregular cells, half of it
	 * shifts the X label. A value of 1 means every column.
	 */
	private transient double groupWidth = 1;

	/**
	 * Row stride between horizontal outline lines; for uncentered irregular cells, half of it
	 * shifts the label.
	 */
	private transient double barGap = 1;

	/**
	 * Returns a cell's lower edge. With centered set, a cell at value 3 spans 2.5 to 3.5, so 2.5
	 * is returned; otherwise the value itself is returned.
	 */
	private double adjustCentered(double value)
	{
		if (centered)
			return value - 0.5;
		else
			return value;
	}

	/**
	 * Returns the upper edge for a maximum. Centered regular grids add 0.5 (9 gives 9.5) and
	 * uncentered regular grids add 1 (9 gives 10). Centered irregular grids net -0.5, and
	 * uncentered irregular grids keep the value.
	 */
	private double adjustEnd(double value)
	{
		if (centered)
		{
			value += 0.5;

			if ((isIrregular()))
				value -= 1;
		}
		else if (!isIrregular())
			++value;

		return value;
	}

    /**
     * Returns the cell index under pixel (X, Y), or -1 when no cell covers it. An irregular grid
     * whose trailing gaps are not uniform at both ends is searched row by row. Otherwise each cell
     * is taken to span one axis unit from the minimum.
     */
    @Override
    public final int hitTest(int X, int Y)
	{
		int result = -1;

		double dX = getXAxis().pixelToValue(X);
		double dY = getYAxis().pixelToValue(Y);

		if (isIrregular() && (!uniformStart || !uniformEnd))
		{
			double center = 0.0;

			if (centered)
				center = 0.5;

			if (getXStyle().count > 0)
			{
				// find the row first
				int indexY = 0;
				// Y values are read at stride getStepsX, so row indexY begins at index getStepsX *
				// indexY. The chosen row is the one whose start is at or below dY and whose next
				// row start is above it.
				while (true)
				{
					if (indexY >= getStepsY())
					{
						indexY = -1;
						break;
					}
					if ((getYStyle().values[getStepsX() * indexY] - center <= dY)
						&& (getYStyle().values[(indexY + 1) * getStepsX()] - center > dY))
						break;
					// On the last row with uniform Y gaps, a point up to firstGap past the row
					// start still belongs to that row.
					if (indexY == getStepsY() - 1 && uniformEnd
						&& (getYStyle().values[getStepsX() * indexY] - center + firstGap >= dY))
						break;
					++indexY;
				}

				if (indexY != -1)
				{
					int indexX = 0;
					// Columns are tested the same way on their X starts, and the last column
					// accepts points within firstGap when uniformStart is set. A row with no
					// matching column falls through to -1.
					while (indexX < getStepsX())
					{
						if (!(getXStyle().values[indexX] - center <= dX) || !(getXStyle().values[indexX + 1] - center > dX))
						{
							if (indexX != getStepsX() - 1 || !uniformStart)
							{
								++indexX;
								continue;
							}
							if (!(getXStyle().values[getStepsX() * indexX - 1] - center + firstGap >= dX))
							{
								++indexX;
								continue;
							}
						}
						// Indexes are row-major, so row 2, column 3 of a grid 5 columns wide is
						// index 13.
						return indexY * getStepsX() + indexX;
					}
				}
			}
		}
		else
		{
			double vx, vy;

			vx = dX;
			vy = dY;

			double half = (centered) ? 0.5 : 0.0;

			// Adding half a cell and subtracting the axis minimum lets truncation give the row.
			// With minimum 0, centered set and dY 2.3, the value is 2.8, which gives row 2.
			// Negative results are forced to -1 because truncation would otherwise turn -0.3 into
			// row 0.
			vy = vy + half - getYStyle().getMinimum();
			int nY = (int)(vy >= 0 ? vy : -1);

			if (nY < 0 || nY >= getStepsY())
				nY = -1;

			if (nY != -1)
			{
				vx = vx + half - getXStyle().getMinimum();
				int nX = (int)(vx >= 0 ? vx : -1);
				if (nX < 0 || nX >= getStepsX())
					nX = -1;

				// getCell takes 1-based column and row numbers, hence the +1.
				if (nX != -1)
					result = getCell(nX + 1, nY + 1);
			}
		}

		return result;
	}

	/** Position a text Series "Marks" to bar items. */
    @Override
    protected final void layoutLabel(int valueIndex,
                               String pointLabel, MarkPosition mp)
	{
		// Marks sit on the cell value, and uncentered cells shift by half a cell so the label
		// lands mid-cell. Irregular grids use barGap and groupWidth as the cell size for that
		// shift. vX offsets the Y position and vY the X position, and half the mark size is
		// subtracted to center the label.
		double vX, vY;

		if (isIrregular())
		{
			vX = centered ? 0.0 : barGap / 2.0;
			vY = centered ? 0.0 : groupWidth / 2.0;
		}
		else
		{
			vX = centered ? 0.0 : 0.5;
			vY = centered ? 0.0 : 0.5;
		}

		mp.labelPoint.y = getYAxis().valueToPixelAuto(vX + getYStyle().values[valueIndex]) - (mp.height / 2);
		mp.labelPoint.x = getXAxis().valueToPixelAuto(vY + A.value[valueIndex]) - (mp.width / 2);

		ChartColor stringColor = getColourAt(valueIndex);
		J.drawMark(valueIndex, pointLabel, mp);
	}

	/**
	 * A zero axis margin keeps the grid flush with the ends of the axes.
	 */
	private BarSeries()
	{
		super(null);
		getAxes().getMargin().setSize(0);
	}

    /**
     * Returns the upper Y extent computed by getMinValue.
     */
    @Override
    public final double getShadowWidth()
    {
        return getMinValue();
    }

    /**
     * Returns the lower Y extent computed by getMaxValue.
     */
    @Override
    public final double isRenderable()
    {
        return getMaxValue();
    }

    /**
     * Computes the upper X extent. Regular grids use the X maximum. Irregular grids add the
     * trailing column gap d to the maximum: X values 0, 2 and 4 give d = 2 and a result of 6,
     * which then passes through adjustEnd.
     */
    @Override
    public final double getBounds()
    {
        double result;
        if (!isIrregular())
            result = getXStyle().getMaximum();
        else
        {

            int b, c;
            double d = 0.0;
            int step = getStepsY();

            // If the first getStepsY X entries are all equal, X changes only every getStepsY
            // entries and step stays getStepsY. Any difference among them sets step to 1.
            c = getStepsY() - 1;
            if (c > 0)
            {
                c++;
                b = 1;
                do
                {
                    if(getXStyle().values[b]!=getXStyle().values[b-1])
                    {
                        step = 1;
                        break;
                    }
                }
                while (++b != c);
            }

            Axis a = getXAxis();
            // d is taken from the last two X entries at stride step, and uniformStart starts true
            // until some gap disagrees.
            if (getStepsX() > 1)
            {
                d = Math.abs(getXStyle().values[getStepsX() - 1] * step -
                             getXStyle().values[(getStepsX() - 2) * step]);
                uniformStart = true;
                if (getStepsX() > 2)
                {
                    c = getStepsX() - 1;
                    if (c >= 2)
                    {
                        c++;
                        b = 2;
                        // Each earlier gap is compared with d. One that differs by more than the
                        // axis minimum step clears uniformStart and returns the maximum without
                        // the extra gap.
                        do
                        {
                            if(Math.abs(Math.abs(getXStyle().values[(getStepsX() - b) * step] - getXStyle().values[(getStepsX() - (b + 1)) * step])
                                        - d) > a.getMinimumStep())
                            {
                                uniformStart = false;
                                return adjustEnd(getXStyle().getMaximum());
                            }
                            firstGap = d;
                        }
                        while (++b != c);
                    }
                }
            }
            else if (getStepsX() == 1)
                d = getXStyle().values[0];

            // A single column uses its own value as the gap. Gaps smaller than the axis minimum
            // step, including the 0 left when there are no columns, fall back to one unit.
            if (d < a.getMinimumStep())
            {
                firstGap = 1.0;
                d = 1.0;
			}
            result = d + getXStyle().getMaximum();
        }

        return adjustEnd(result);
    }

    /**
     * Computes the upper Y extent like getBounds does for X, but reads Y values without a stride
     * and records lastGap and uniformEnd.
     */
    @Override
    public final double getMinValue()
    {
        double result;

        if (!isIrregular())
            result = getYStyle().getMaximum();
        else
        {

            double myGap = 0.0;
            int b, c;

            Axis a = getYAxis();
            if (getYStyle().count > 0)
            {
                if (getStepsY() > 1)
                {
                    // The gap is truncated to a whole number, so 0.5 becomes 0. It then falls back
                    // to 1.0 whenever the axis minimum step is above 0.
                    myGap = (int)Math.abs(getYStyle().values[getStepsY() - 1] -
                                          getYStyle().values[getStepsY() - 2]);
                    uniformEnd = true;
                    if (getStepsY() > 2)
                    {
                        c = getStepsY() - 1;
                        if (c >= 2)
                        {
                            c++;
                            b = 2;
                            do
                            {
                                if(Math.abs(Math.abs(getYStyle().values[getStepsY() - b] - getYStyle().values[getStepsY() - (b + 1)])
                                            - myGap) > a.getMinimumStep())
                                {
                                    uniformEnd = false;
                                    return adjustEnd(getYStyle().getMaximum());
                                }

                                lastGap = myGap;
                            }
                            while (++b != c);
					}
                    }
                }
                else if (getStepsY() == 1)
                    myGap = getYStyle().values[0];
            }

            // lastGap keeps the small gap here, while the extent itself uses one unit.
            if (myGap < a.getMinimumStep())
            {
                lastGap = myGap;
                myGap = 1.0;
			}
            result = myGap + getYStyle().getMaximum();
        }

        return adjustEnd(result);
    }

    /**
     * Returns the X pixel of a cell's value. When uncentered, it adds the offset getXIndex gives
     * for 0.5.
     */
    @Override
    public final int setHeight(int valueIndex)
    {
        int result = getXPosition(getXStyle().values[valueIndex]);

        if(!centered)
            result += getXIndex(0.5);

        return result;
    }

    /**
     * Lower X extent: the X minimum, lowered by half a cell when centered.
     */
    @Override
    public final double getShadow()
    {
        return adjustCentered(getXStyle().getMinimum());
    }

    /**
     * Lower Y extent, the Y counterpart of getShadow.
     */
    @Override
    public final double getMaxValue()
    {
        return adjustCentered(getYStyle().getMinimum());
	}

    /**
     * Y counterpart of setHeight; it subtracts the half-cell offset for uncentered cells.
     */
    @Override
    public final int setRawHeight(int valueIndex)
    {
        int result = getYIndexAt(getYStyle().values[valueIndex]);

        if(!centered)
            result -= getYIndex(0.5);

        return result;
    }

    /**
     * Draws the grid and then the optional outlines, only when getDefaultClusterCount is positive.
     * The visible axis range becomes a cell rectangle clipped to the step counts. Cells are then
     * painted one rectangle at a time for irregular grids, or as a stretched bitmap for regular
     * grids.
     */
    @Override
    protected final void getLeft()
	{
		ChartColor c;
		int i;

		if (getDefaultClusterCount() > 0)
		{
			offset = 0;

			// Clearing the gap state makes getBounds and getMinValue recompute it during this
			// pass.
			uniformStart = false;
			uniformEnd = false;
			firstGap = -1.0;
			lastGap = -1.0;

			int left = (int)getXAxis().pixelToValue(getXAxis().startPixel);
			int right = (int)getXAxis().pixelToValue(getXAxis().endPixel);
			// One is added at one end, chosen by axis inversion, so a partially visible last cell
			// is still included.
			if(getXAxis().isInverted())
				left += 1;
			else
				right += 1;

			int top = (int)getYAxis().pixelToValue(getYAxis().startPixel);
			int bottom = (int)getYAxis().pixelToValue(getYAxis().endPixel);
			if(getYAxis().isInverted())
				bottom += 1;
			else
				top += 1;

			Rectangle r = Rectangle.fromLTRB(left, top, right, bottom);
			Painter g = chart.getGraphics();

			r = g.expandBounds(r);
			// Subtracting the rounded lower extents turns axis values into cell positions. For
			// example, with an X minimum of 5 and no centering, value 7 becomes cell 2.
			r.left = (int) (r.left - Math.rint(getShadow()));
			r.top = (int) (r.top - Math.rint(getMaxValue()));

			// When spareA or spareB is nonzero, the first cell index is clamped to at least 1.
			if (spareA != 0 && r.left <= 0)
            {
			  r.left = 1;
            }

			if (spareB != 0 && r.top <= 0)
            {
			  r.top = 1;
            }

			// Width and height are trimmed so the rectangle ends no later than the last column and
			// row.
			if (r.getRight() > getStepsX())
				r.width = (getStepsX() - r.getLeft());

			if (r.getBottom() > getStepsY())
				r.height = (getStepsY() - r.getTop());

			Rectangle rect = new Rectangle(0, 0, 0, 0);

			if (isIrregular())
			{
				Rectangle rSrc = new Rectangle(0, 0, 0, 0);
				Painter canvas = chart.getGraphics();
				// Palette visibility is switched off while cells are stroked, then restored from
				// the saved value.
				boolean enabledVal = canvas.getPalette().visible;
				canvas.getPalette().setVisible(false);

                for (int yValue = 1; yValue <= getStepsY(); ++yValue)
				for (int xValue = 1; xValue <= getStepsX(); xValue++)
				{
					int valueIndex = grid.getColumn(xValue).getIndex(yValue);
					if (valueIndex != -1)
					{
						c = getColourAt(valueIndex);
						// Cells whose color is AUTOMATIC are skipped.
						if (c != ChartColor.AUTOMATIC)
						{
							int myIndex = grid.getColumn(xValue).getIndex(yValue);
							int x0 = getXAxis().valueToPixelAuto(adjustCentered(getXStyle().values[myIndex]));

							int x1;
							// A cell spans from its X value to that of the next column. The last
							// column has no neighbour, so it reuses the width of the previous gap,
							// or ends at the maximum + 1 when there is only one column.
							if (xValue < getStepsX())
							{
								myIndex = grid.getColumn(xValue + 1).getIndex(yValue);
								x1 = getXAxis().valueToPixelAuto(adjustCentered(getXStyle().values[myIndex]));
							}
							else
							{
								if (getStepsX() == 1)
									x1 = getXAxis().valueToPixelAuto(getXStyle().getMaximum() + 1.0);
								else
								{
									if (xValue > 1)
									{
										myIndex = grid.getColumn(xValue - 1).getIndex(yValue);
										x1 = x0 - getXAxis().valueToPixelAuto(adjustCentered(getXStyle().values[myIndex]));
									}
									else
                                        x1 = 1;

									// Centered grids widen the last column by one pixel.
									if (centered)
										++x1;
									x1 += x0;
								}
							}

							int myIndex1 = grid.getColumn(xValue).getIndex(yValue);
							int y0 = getYAxis().valueToPixelAuto(adjustCentered(getYStyle().values[myIndex1]));

							// Rows follow the same rule as columns, but without the extra centered
							// pixel.
							int y1;
							if (yValue < getStepsY())
							{
								myIndex = grid.getColumn(xValue).getIndex(yValue +  1);
								y1 = getYAxis().valueToPixelAuto(adjustCentered(getYStyle().values[myIndex]));
							}
							else
							{
								if (getStepsY() == 1)
									y1 = getYAxis().valueToPixelAuto(getYStyle().getMaximum() + 1.0);
								else
								{
									if (yValue > 1)
									{
										myIndex = grid.getColumn(xValue).getIndex(yValue - 1);
										y1 = y0 - getYAxis().valueToPixelAuto(adjustCentered(getYStyle().values[myIndex]));
									}
									else
										y1 = 1;

									y1 += y0;
								}
							}

							Rectangle rRect = Rectangle.fromLTRB(x0, y0, x1, y1);

							getBrush().setColor(c);
							canvas.setPen(getBrush());

							canvas.strokeBand(rRect, getPenColour());
						}
					}
				}

				canvas.getPalette().setVisible(enabledVal);

				int x0, x1, y0, y1;

				Axis ax = getXAxis();
				// With spareA zero, the rectangle covers the full extent, scaled by pixelLength
				// over the desired axis range. A zero range is replaced by 1 so the division stays
				// finite.
				if (spareA == 0)
				{
					double range = ax.getDesiredMaximum() - ax.getDesiredMinimum() == 0.0 ? 1.0 : ax.getDesiredMaximum() - ax.getDesiredMinimum();
					double scale = ax.pixelLength / range;
					x0 = ax.valueToPixelAuto(getShadow());
					if (ax.isInverted())
						x1 = (int)Math.round(x0 - scale * (getBounds() - getShadow()));
					else
						x1 = (int)Math.round(x0 + scale * (getBounds() - getShadow()));
				}
				else
				{
					// Otherwise the rectangle is limited to the visible cells and never starts
					// before the lower extent.
					x0 = ax.valueToPixelAuto(Math.max(getShadow(), adjustCentered((double) r.getLeft())));
					if(isIrregular())
						x1 = ax.valueToPixelAuto(Math.max(getBounds() + 1.0, adjustEnd((double) r.getRight())));
					else
						x1 = ax.valueToPixelAuto(Math.min(getBounds(), adjustEnd((double) r.getRight())));
				}

				ax = getYAxis();
				if (spareA == 0)
				{
					double range = ax.getDesiredMaximum() - ax.getDesiredMinimum() == 0.0 ? 1.0 : ax.getDesiredMaximum() - ax.getDesiredMinimum();
					double scale = ax.pixelLength / range;
					y0 = getYAxis().valueToPixelAuto(getMaxValue());
					if (ax.isInverted())
						y1 = (int)Math.round(scale * (getMinValue() - getMaxValue()) + y0);
					else
						y1 = (int)Math.round(y0 - scale * (getMinValue() - getMaxValue()));
				}
				else
				{
					y0 = ax.valueToPixelAuto(Math.max(getMaxValue(),
							  adjustCentered((double) r.getTop())));

					if(isIrregular())
						y1 = ax.valueToPixelAuto(Math.max(getMinValue() + 1.0, adjustEnd((double) r.getBottom())));
					else
						y1 = ax.valueToPixelAuto(Math.min(getMinValue(), adjustEnd((double) r.getBottom())));
				}

				rect = Rectangle.fromLTRB(x0, y0, x1, y1);
			}
			else
			{
				// Regular grid: each cell is one bitmap pixel, with 1-based grid positions mapped
				// to 0-based pixels. Cells whose index is -1 keep the bitmap's initial value.
				int w = stepsX - offset;
				int h = stepsY - offset;
				chart.getTool();

				BitmapCanvas dsc = new BitmapCanvas(w, h, (byte) 0);

				for (int yValue = 1; yValue <= stepsY - offset; ++yValue)
					for (int xValue = 1; xValue <= stepsX - offset; xValue++)
					{
						int myIndex = grid.getColumn(xValue).getIndex(yValue);
						if (myIndex != -1)
							dsc.setPixel(xValue - 1, yValue - 1, getColourAt(myIndex).getArgb());
					}

				Axis ax = getXAxis();
				int x0 = ax.valueToPixelAuto(getShadow());
				rect.left = x0;

				int x1 = ax.valueToPixelAuto(getBounds());
				rect.width = (x1 - x0);

				ax = getYAxis();
				int y0 = ax.valueToPixelAuto(getMaxValue());
				int y1 = ax.valueToPixelAuto(getMinValue());

				// The top is the smaller pixel and the height is the distance between the two, so
				// either Y direction yields a positive height.
				rect.top = y0 > y1 ? y1 : y0;
				rect.height = Math.abs(y1 - y0);

				Painter paint = chart.getGraphics();
				// 3D charts draw into the bounds returned by nextBounds instead of the flat
				// rectangle.
				if (chart.getFormat().is3D())
				{
					Rectangle newRect = paint.nextBounds(rect, getPenColour());
					paint.drawBitmapIn(newRect, dsc);
				}
				else
					paint.drawBitmapIn(rect, dsc);
			}

			// draw the vertical and horizontal lines between the values
			if (getOutline().enabled)
			{
				Painter canvas = chart.getGraphics();
				canvas.setPen(getOutline());
				double gap = 0.0;
				// When centered, half a cell moves the lines from cell values to cell edges.
				if (centered)
					gap = 0.5;

				double value = getYStyle().getMinimum();
				int point = (int)Math.round(value);

				// Horizontal lines are drawn every barGap rows, starting from the rounded Y
				// minimum. With 5 rows, offset 0, barGap 1 and minimum 0, point runs from 0 to 4
				// and uses rows 1 to 5.
				for (;point <= ((getStepsY() - offset - 1) / barGap); ++point)
				{
					i = (int)(point*barGap) + 1;
					int myIndex = grid.getColumn(1).getIndex(i);
					// A missing index falls back to column i, row i, and then to index 0.
					if (myIndex < 0)
					{
						myIndex = grid.getColumn(i).getIndex(i);
						if (myIndex < 0)
							myIndex = 0;
					}
					value = getYStyle().values[myIndex] - gap;
					int y = getYAxis().valueToPixelAuto(value);
					if (chart.getFormat().is3D())
						canvas.fillEllipse(rect.getLeft(), rect.getRight(), y, getPenColour());
					else
						canvas.lineTo(rect.getLeft(), rect.getRight(), y);
				}

				value = getXStyle().getMinimum();
				point = (int)Math.round(value);

				// Vertical lines follow the same scheme over columns, with groupWidth as the
				// stride.
				for (;point <= ((getStepsX() - offset - 1) / groupWidth); ++point)
				{
					i = (int)(point*groupWidth) + 1;
					int myIndex = grid.getColumn(i).getIndex(1);
					if (myIndex < 0)
					{
						myIndex = grid.getColumn(i).getIndex(i);
						if (myIndex < 0)
							myIndex = 0;
					}
					value = getXStyle().values[myIndex] - gap;
					int x = getXAxis().valueToPixelAuto(value);

					if (chart.getFormat().is3D())
						canvas.clipRect(x, rect.getTop(), rect.getBottom(), getPenColour());
					else
						canvas.lineSegment(x, rect.getTop(), rect.getBottom());
				}
			}
		}
	}

}
