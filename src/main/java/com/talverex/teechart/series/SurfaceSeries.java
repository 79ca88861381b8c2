/*
 * Paints a grid surface in 3D cell by cell. Each cell's corner values become pixel points, which
 * are filled, outlined or drawn as a line with a colour taken from that cell. getLeft chooses the
 * visiting order. A depth-sorted cell list is used when ag is set and the tilt is near 0 or 180.
 * Columns are painted alternately from both ends when there is a positive horizontal offset and a
 * tilt of 0 or 180. Otherwise it runs the plain scan built by L(). When getPenStroke() holds, M()
 * draws side strips of the surface both before and after the cells. The array b carries the
 * current cell's corner pixels from f() or e() into the drawing calls.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.drawing.Point;

public class SurfaceSeries extends ContourSeries
{
	protected com.talverex.teechart.drawing.ColorBrush a;

	private boolean ac;
	private boolean ad;
	private com.talverex.teechart.drawing.ColorBrush ae;
	private boolean af;

	private boolean ah;
	private boolean ai;

	private int aj;
	/**
	 * Recomputed at the start of each paint; when true, e() recolours the pen or palette for every
	 * cell.
	 */
	private transient boolean ak;

	private boolean c;

	private com.talverex.teechart.drawing.Brush d_5;

	private boolean ag = false;

	/**
	 * Corner pixels of the cell being drawn: four filled by f(), or the first two by e() in line
	 * mode.
	 */
	protected transient Point[] b = new Point[4];

	public SurfaceSeries()
	{
		this (null);
	}

	public SurfaceSeries(com.talverex.teechart.ChartHost2 chart)
	{
		super(chart);

		// Initial offsets only; L() sets both again on every paint.
		rowOffset = -1;
		colOffset = -1;
	}

	private void A(int row)
	{
		fe c1, c2;

		// Joins each neighbouring pair of cells along the row, from column 2 to stepsX, with a
		// strip down to aj.
		for (int t = 2; t <= stepsX; t++)
		{
			c1 = a(t, row, aj);
			c2 = a(t - 1, row, aj);
			a(c1, c2);
		}
	}

	private void B(int column)
	{
		fe c1, c2;

		// Joins each neighbouring pair along the column, from row stepsY down to 2.
		for (int t = stepsY; t >= 2; t--)
		{
			c1 = a(column, t, aj);
			c2 = a(column, t - 1, aj);
			a(c1, c2);
		}
	}

	private fd L()
	{
		fd result = new fd(this);

		// Builds the scan ranges, where the end values are exclusive. For example, with the back
		// wall not inverted, ad false and tmp 5, the rows run 5, 4, 3, 2 and stop at 1. With H()
		// true and tmp2 4, the columns run 2 to 4 and stop at 5.
		int offset = ad ? 0 : 1;
		int tmp = Math.min(stepsY, grid.size());
		int tmp2 = Math.min(stepsX, grid.size());

		boolean tmpInverted = chart.getChartBounds().getBackWall().isInverted();
		// A tilt strictly between 90 and 270 reverses the inverted test.
		if (chart.getFormat().getTilt() > 90 && chart.getFormat().getTilt() < 270)
			tmpInverted = !tmpInverted ? true : false;

		if (tmpInverted)
		{
			colOffset = 1;
			result.d = 1;
			result.e = tmp - offset + 1;
			result.f = 1;
		}
		else
		{
			colOffset = -1;
			result.d = tmp;
			result.e = offset + 1 - 1;
			result.f = -1;
		}

		if (H())
		{
			rowOffset = -1;
			result.a = 2;
			result.b = tmp2 + 1;
			result.c = 1;
		}
		else
		{
			rowOffset = 1;
			result.a = tmp2 - 1;
			result.b = 0;
			result.c = -1;
		}

		return result;
	}

	private void M()
	{
		int row = 1;
		com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();
		graphics.setPen(d_5);
		graphics.setStyle(a);

		aj = getYIndexAt(getYAxis().isInverted() ? B.getMaximum() : B.getMinimum());

		// Exactly one column strip is drawn: the left-hand one when the chart is blocked, the
		// right-hand one otherwise. An inverted X axis swaps which of columns 1 and stepsX that
		// is.
		boolean leftVisible = !chart.isBlocked();
		boolean rightVisible = chart.isBlocked();

		if (!leftVisible)
			B(getXAxis().isInverted() ? stepsX : 1);

		if (!rightVisible)
			B(getXAxis().isInverted() ? 1 : stepsX);

		if (!z(M))
			A(chart.getChartBounds().getBackWall().isInverted() ? 1 : stepsY);

		// The row strips depend on the winding test z() at two depths; the second also clips at
		// the last corner.
		if (z(0))
		{
			if (chart.getChartBounds().getBackWall().isInverted())
				row = stepsY;

			A(row);

			fe corner = a(stepsX, row, aj);
			graphics.clipRect(corner.b.x, corner.b.y, aj, corner.a);
		}
	}

	private int a(int leftIndex, int rightIndex, Point[] points)
	{
		int result = -1;

		// Comparison for sorting: 1 when the left cell's Z value is smaller, -1 when it is larger,
		// and 0 when they are equal or either slot is a skipped cell (x = -1). ai reverses the
		// sign.
		if (points[leftIndex].x != -1 && points[rightIndex].x != -1)
		{
			ValueList v = getZValues();

			final int i1 = getCell(points[leftIndex].x, points[leftIndex].y);
			final double z1 = v.values[i1];
			final int i2 = getCell(points[rightIndex].x, points[rightIndex].y);
			final double z2 = v.values[i2];

			if (z1 < z2)
				result = 1;
			else
				result = (z1 > z2) ? -1 : 0;

			if (ai)
				result = -result;

		}
		else
			result = 0;

		return result;
	}

	private fe a(int x, int y, int absoluteY)
	{
		final int index = getCell(x, y);

		fe result = new fe(this, (byte) 0);

		// b is the cell's pixel, c is the same x at row aj, and a is the cell's depth offset.
		result.b = l(index);
		result.c = new Point(result.b.x, absoluteY);
		result.a = getPointOffset(index);

		return result;
	}

	private void a(com.talverex.teechart.drawing.Painter graphics)
	{
		// Hides the palette unless the series brush is visible or the surface is shaded or
		// monochrome.
		if (!getBrush().visible && !af && !c)
			graphics.getPalette().setVisible(false);
		else
			graphics.setStyle(getBrush());
	}

	private void a(fe one, fe two)
	{
		final Point[] edges =
		{
				one.b, one.c, two.c, two.b
		};

		chart.getGraphics().drawPolyline(one.a, two.a, edges);
	}

	protected static Point[] a(int length, Point[] source)
	{
		// Slots not copied stay null. For example, length 4 with two sources gives [s0, s1, null,
		// null]; getLeft passes null and fills every slot itself.
		Point[] result = new Point[length];
		if (source != null)
		{
			if (source.length != 0)
			{
				int i = 0;
				for (int t = 0, tmp = length < source.length ? length : source.length; t < tmp; t++, i++)
					result[t] = source[i];
			}
		}
		return result;
	}

	// Quick sort of cell positions by depth
	private void b(int min, int max, Point[] points)
	{
		int left = min;
		int right = max;
		// Partitions around the middle slot. When a swap moves the pivot, pivot follows it, so
		// later comparisons still use the same point.
		int pivot = (left + right) >> 1;

		while (left < right)
		{
			while (a(left, pivot, points) < 0)
				left++;

			while (a(pivot, right, points) < 0)
				right--;

			if (left < right)
			{
				Point temp = points[left];
				points[left] = points[right];
				points[right] = temp;

				if (left == pivot)
					pivot = right;
				else if (right == pivot)
					pivot = left;
			}

			if (left <= right)
			{
				left++;
				right--;
			}
		}

		if (min < right)
			b(min, right, points);

		if (left < max)
			b(left, max, points);
	}

	private Point l(int index)
	{
		// Turns the X and Y values stored at index into a pixel point.
		return new Point(getXAxis().valueToPixelScaled(A.values[index]), getYAxis().getPixelForValue(B.values[index]));
	}

	private com.talverex.teechart.drawing.Brush l()
	{
		if (d_5 == null)
			d_5 = new com.talverex.teechart.drawing.Brush(chart, false);
		return d_5;
	}

	private boolean z(int depth)
	{
		// Projects three clip rectangle corners at the given depth: top-right, bottom-right pushed
		// down by the depth axis offset, and bottom-left. It returns true when they do not make a
		// left turn.
		Point[] points = new Point[4];
		for (int i = 0; i < 4; i++)
			points[i] = new Point(0, 0);
		com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();
		com.talverex.teechart.Rectangle r = chart.getClipRect();

		graphics.drawPointBox(points[0], r.getRight(), r.getTop(), depth);

		int bottom = r.getBottom() + chart.getAxisSet().offsetOf(chart.getChartBounds().getDepthAxis());

		graphics.drawPointBox(points[1], r.getRight(), bottom, depth);

		graphics.drawPointBox(points[2], r.getLeft(), bottom, depth);

		return !com.talverex.teechart.drawing.ChartCanvas.isLeftTurn(points);
	}

	@Override
	protected final void drawSeries(com.talverex.teechart.drawing.Painter graphics, int valueIndex, com.talverex.teechart.drawing.ChartColor color, com.talverex.teechart.drawing.Brush brush)
	{
		super.drawSeries(graphics, valueIndex, color, brush);
		// Applies the fill style after the inherited drawing.
		a(graphics);
	}

	@Override
	public final void setChart(com.talverex.teechart.ChartHost2 chart)
	{
		super.setChart(chart);
		if (d_5 != null)
			d_5.setChart(chart);
		if (ae != null)
			ae.setChart(chart);
	}

	@Override
	protected final Object init()
	{
		// A fresh four-slot corner array on every init.
		b = new Point[4];
		return super.init();
	}

	public void e(int x, int y)
	{
		int xDepth;

		boolean result;
		// In line mode (set by t()), only the cell and its neighbour at rowOffset along x are
		// used.
		if (ad)
		{
			corner0 = getCell(x, y);
			result = corner0 >= 0;
			if (result)
			{
				corner1 = getCell(rowOffset + x, y);
				result = corner1 >= 0;
				if (result)
				{
					b[0] = l(corner0);
					b[1] = l(corner1);

					xDepth = 0;
				}
				else
					xDepth = 0;
			}
			else
				xDepth = 0;
		}
		else
		{
			result = f(x, y);
			if (result)
				xDepth = getPointOffset(corner2);
			else
				xDepth = 0;
		}

		if (result)
		{
			com.talverex.teechart.drawing.ChartColor color = getColourAt(corner0);

			if (!color.isNone())
			{
				int depth = getPointOffset(corner0);

				// With ac set, the colour comes from the average of the four corner Y values; for
				// example, 1, 2, 3 and 4 give 2.5. A brush with alpha below 255 passes that alpha
				// on to the colour.
				if (ak)
				{
					if (ac)
						color = formatValue2((B.values[corner0] + B.values[corner1] + B.values[corner2] + B.values[corner3]) * 0.25);

					if (af)
					{
						if (getBrush().getColor().getAlpha() < 255)
							color = com.talverex.teechart.drawing.ChartColor.withAlpha(getBrush().getColor().getAlpha(), color);
						chart.getGraphics().getPalette().setColor(color);
					}
					else
					{
						if (getDrawBrush().getColor().getAlpha() < 255)
							color = com.talverex.teechart.drawing.ChartColor.withAlpha(getDrawBrush().getColor().getAlpha(), color);
						chart.getGraphics().getPen().setColor(color);
					}
				}
				else if (af)
				{
					chart.getGraphics().getPen().setVisible(false);

					if (getBrush().getColor().getAlpha() < 255)
						color = com.talverex.teechart.drawing.ChartColor.withAlpha(getBrush().getColor().getAlpha(), color);
					chart.getGraphics().getPalette().setColor(color);
				}

				com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();

				if (ad)
				{
					// Unless shaded, the quad from the two corners down to the Y axis end pixel is
					// drawn with the palette hidden; then the series brush draws the line itself.
					int originY = getYAxis().endPixel;

					if (!af)
					{
						graphics.getPalette().setVisible(false);
						graphics.drawQuad(b[0], b[1], new Point(b[1].x, originY), new Point(b[0].x, originY), depth);
					}

					graphics.setStyle(getBrush());

					graphics.drawLineWidth(b[0], b[1], depth);

					// A visible brush from m() adds a drop from each of the two corners.
					if (ae != null && ae.visible)
					{
						graphics.setStyle(ae);

						graphics.clipRect(b[0].x, b[0].y, originY, depth);

						graphics.clipRect(b[1].x, b[1].y, originY, depth);
					}
				}
				else
				{
					// Monochrome fills each corner with its own point's colour; otherwise the four
					// corners form one polyline at depth and xDepth.
					if (c)
					{
						graphics.fillRectWith(b[0].x, b[0].y, getColourAt(corner0));
						graphics.fillRectWith(b[1].x, b[1].y, getColourAt(corner1));
						graphics.fillRectWith(b[2].x, b[2].y, getColourAt(corner2));
						graphics.fillRectWith(b[3].x, b[3].y, getColourAt(corner3));
					}
					else
						graphics.drawPolyline(depth, xDepth, b);
				}
			}
		}
	}

	protected final boolean f(int x, int y)
	{
		boolean result = true;

		// When fetchCell rejects the cell, false is returned and b keeps its previous points.
		if (fetchCell(x, y))
		{
			b[0] = l(corner0);
			b[1] = l(corner1);
			b[2] = l(corner2);
			b[3] = l(corner3);
		}
		else
			result = false;

		return result;
	}

	protected boolean getPenStroke()
	{
		return (l() != null && l().isVisible()) || (a != null && a.visible);
	}

	public final com.talverex.teechart.drawing.ColorBrush m()
	{
		// Created on first call as a black brush; it stays null until then, which e() checks
		// before drawing drops.
		if (ae == null)
			ae = new com.talverex.teechart.drawing.ColorBrush(chart, com.talverex.teechart.drawing.ChartColor.DEFAULT_BLACK, (byte) 0);
		return ae;
	}

	@Override
	protected void getLeft()
	{
		if (getDefaultClusterCount() > 0)
		{
			com.talverex.teechart.drawing.Painter graphics = chart.getGraphics();

			a(graphics);
			graphics.setPen(getDrawBrush());
			graphics.getPen().setColor(getMarkerColour());

			// ak holds when both spare values are 0 or the pen carries a bitmap.
			ak = spareA == 0 && spareB == 0 || graphics.getPen().getBitmap() != null;

			// Shaded or monochrome surfaces are drawn without a pen outline.
			if (af || c)
				graphics.getPen().setVisible(false);

			final boolean stroked = getPenStroke();

			chart.getGraphics();
			if (stroked)
				M();

			paint:
			{
				if (ag)
				{
					// ah holds for a tilt strictly between 150 and 210.
					ah = chart.getFormat().getTilt() > 150 && chart.getFormat().getTilt() < 210;

					if (ah || chart.getFormat().getTilt() < 30 || chart.getFormat().getTilt() > 330)
					{
						// One slot per cell. For example, stepsX 4 and stepsY 3 give 3 * 2 = 6;
						// the L() scan must fill exactly this many.
						final int len = (stepsX - 1) * (stepsY - 1);
						Point[] points = a(len, (Point[]) null);
						fd scan = L();

						// Z depth values sorting:
						int i = 0;
						while (scan.a != scan.b)
						{
							int yy = scan.d;
							while (yy != scan.e)
							{
								if (fetchCell(scan.a, yy))
									points[i] = new Point(scan.a, yy);
								else
									points[i] = new Point(-1, -1);

								yy += scan.f;
								i++;
							}

							scan.a += scan.c;
						}

						// ai sets the sort direction: ah, flipped when the back wall is inverted.
						ai = chart.getChartBounds().getBackWall().isInverted() ? !ah : ah;
						b(0, len - 1, points);

						// Paint in depth order:
						for (int t = 0; t < len; t++)
							e(points[t].x, points[t].y);

						break paint;
					}
				}

				fd scan = L();

				chart.getGraphics();

				// Alternating order is used only with a positive horizontal offset and tilt % 360
				// of 0 or 180.
				boolean varIsCompatible = chart.getFormat().getHorizontalOffset() > 0;

				if (varIsCompatible)
				{
					int angle = chart.getFormat().getTilt() % 360;

					varIsCompatible = angle == 360 || angle == 180 || angle == 0;
				}

				if (varIsCompatible)
				{
					// Paints columns alternately from both ends
					int x = scan.a;
					int last = scan.b;
					int first = x;
					boolean fromEnd = true;
					do
					{
						for (int y = scan.d; y != scan.e; y += scan.f)
							e(x, y);

						if (fromEnd)
						{
							x = last - scan.c;
							last = x;
						}
						else
						{
							x = scan.c + first;
							first = x;
						}

						fromEnd = !fromEnd;
					} while (first != last);
				}
				else
				{
					while (scan.a != scan.b)
					{
						for (int y = scan.d; y != scan.e; y += scan.f)
							e(scan.a, y);

						scan.a += scan.c;
					}
				}
			}

			// The strips are drawn again after the cells.
			if (stroked)
				M();
		}
	}

	public final void t()
	{
		// Turns on line mode, used by e() and L(), through updateBoolean.
		ad = updateBoolean(ad, true);
	}

	public final boolean isShaded()
	{
		return af;
	}

	public final boolean isMonochrome()
	{
		return c;
	}

}
