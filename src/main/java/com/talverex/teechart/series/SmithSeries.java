/*
 * Plots value pairs on a Smith chart by mapping each (resistance, reactance) pair through
 * gammaToPoint into the series' circular bounds; that one mapping serves plotting, label placement
 * and hit-testing. fireBegin widens the clip and then paints the background and grid, but only for
 * the first active Smith series in chart order. setSelected plots values in index order, getLeft
 * then overlays a pointer at each visible index, and hitTest matches those same pointer boxes.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

public class SmithSeries extends CircularSeries2
{
	/**
	 * Y-axis grid steps: each non-zero r gives arcs of radius radius/r centred on the right edge,
	 * one above and one below the centre line, while 0 gives the centre line itself.
	 */
	private final static double[] resistanceSteps = new double[] {0, 0.1, 0.3, 0.5, 0.8, 1, 1.5, 2, 3, 5, 7, 10};
	/**
	 * X-axis grid steps: r gives a circle of radius radius/(1 + r) touching the right edge, so 0
	 * traces the full outline.
	 */
	private final static double[] reactanceSteps = new double[] { 0, 0.2, 0.5, 1, 2, 5, 10 };

	/**
	 * Screen position of the previous point plotted by setSelected, compared so an unchanged
	 * position is not sent again.
	 */
	private transient int lastX;
	private transient int lastY;
	private Pointer2 cursor;
	private ColorBrush clip;
	private ColorBrush bounds3;
	/**
	 * Appended to Y-axis grid labels, so step 0.5 reads 0.5i and its mirror -0.5i.
	 */
	private String suffix;

	public SmithSeries()
	{
		getXStyle().name = LanguageText.getText("SmithResistance");
		getXStyle().setOrder( ValueOrder.NONE);
		getYStyle().name = LanguageText.getText("SmithReactance");
		cursor = new Pointer2( chart, this);
		bounds3 = new ColorBrush( ChartColor.DEFAULT_BLACK);
		suffix = "i";
		setColor( ChartColor.AUTOMATIC);
		active2 = false;
	}

	private ColorBrush getClip()
	{
		if (clip == null)
			clip = new ColorBrush( chart);

		return clip;
	}

	private boolean isCursorEnabled()
	{
		return getYAxis().getAxisLabels().isEnabled();
	}

	private void drawGridLabel(double y, int gammaX, int gammaY)
	{
		double ang;
		int X;

		if (getYAxis().isVisible())
		{
			chart.getGraphics().setFont(getYAxis().getAxisLabels().getFont());

			int H = chart.getGraphics().getDepth();

			String S = (new Double(y)).toString() + suffix;

			// Converts angleAt's radians to degrees (180/π); the single subtraction brings angles
			// from 360 up to 720 back into the 0 to 360 range.
			ang = angleAt(gammaX, gammaY) * 57.29577;

			if (ang >= 360.0)
				ang = ang - 360.0;

			double va = ang;

			// On the centre line (0 or 180 degrees) the label rises by half the text depth;
			// strictly between 0 and 180 it rises by the full depth, and otherwise it stays put.
			if ((va == 0.0) || (va == 180.0))
				gammaY = gammaY - (H / 2);
			else if (((va > 0.0) && (va < 180.0)))
				gammaY = gammaY - H;

			if ((va == 90.0) || (va == 270.0))
				chart.getGraphics().setVerticalAlign(VerticalAlignment.MIDDLE);
			else if ((va > 90.0) && (va < 270.0))
				chart.getGraphics().setVerticalAlign(VerticalAlignment.BOTTOM);
			else
				chart.getGraphics().setVerticalAlign(VerticalAlignment.TOP);


			X = chart.getGraphics().stringHeight("0") / 2;

			if (va == 0.0)
				gammaX += X;
			else if (va == 180.0)
				gammaX -= X;

			chart.getGraphics().drawTextAt(gammaX, gammaY, getShadowColour(), S);
		}
	}

	/**
	 * The denominator is (x + 1)² + y². With radius R: (1, 0) gives d = 1/4 and lands on the
	 * centre; (0, 0) gives d = 1 and a point R left of centre; (0, 1) gives d = 1/2 and a point
	 * one vertical radius above centre.
	 */
	private Point gammaToPoint(double x, double y)
	{
		Point result;

		int n, nx, ny;
		double d, sumSquares;

		sumSquares = (x * x) + (y * y);
		d = 1.0D / ((2.0D * x) + sumSquares + 1.0D);
		n = getCenterX();
		nx = n + ChartUtils.round(((sumSquares - 1D)) * d * getRadius());
		ny = getCenterY() - ChartUtils.round(d * (2.0D * y) * getRadiusY());

		result = new Point(nx, ny);
		return result;
	}

	// Also hit-tests the pointer drawn at each visible point
	@Override
	public final int hitTest(int x, int y)
	{
		Point pt;
		int result;

		if (chart != null)
		{
			pt = chart.getGraphics().offsetAt(x, y, getFillColour());
			x = pt.x;
			y = pt.y;
		}

		result = super.hitTest(x, y);

		// Only when the base test misses: returns the first index from firstVisible to aa whose
		// pointer lies within the cursor's width and height of the point.
		if ((result == -1) && (firstVisible >= 0) && (aa >= 0) && (cursor.isVisible()))
			for (int t = firstVisible; t <= aa; t++)
				if (Math.abs(setHeight(t) - x) < cursor.getWidth())
					if (Math.abs(setRawHeight(t) - y) < cursor.getHeight())
						return t;

		return result;
	}

	@Override
	public final void setChart(ChartHost2 c)
	{
		super.setChart(c);

		if (cursor != null)
			cursor.setChart(c);

		if (chart != null)
			if (chart.isEnabled())
				chart.getFormat().setShowAxes(false);
	}

	@Override
	protected final void setLeft(int numValues)
	{
		double i;
		double y;

		createRange( numValues);

		// Sample data of numValues + 1 pairs: the first value rises evenly from 0 to 6.5, the
		// second is (3.8 + random·t) / numValues.
		for(int t=0;t<=numValues;t++)
		{
			i = 6.5 * (double)(t) / (double)numValues;
			y = (3.8 + JitterSource.nextRandom() * t) / (double)numValues;

			indexOf(i, y);
		}
	}

	@Override
	public final void setSelected(int valueIndex)
	{
		Point P;
		
		P = gammaToPoint(A.values[valueIndex], B.values[valueIndex]);

		Painter g = chart.getGraphics();
		
		if (getClip().visible)
		{
			g.setStyle( getClip());

			g.getPalette().setColor((valueIndex == -1) ? getMarkerColour()
							: getColourAt(valueIndex));
		}
		else
			g.getPalette().setVisible(false);

		// The first visible index starts with drawPointSize; later ones call setPointSize only if
		// their screen point differs from the one kept in lastX and lastY, so consecutive repeats
		// are skipped.
		if (valueIndex == firstVisible)
			chart.getGraphics().drawPointSize(P, this.getFillColour());
		else if ((P.x != this.lastX) || (P.y != this.lastY))
			chart.getGraphics().setPointSize(P, this.getFillColour());

		this.lastX = P.x;
		this.lastY = P.y;
	}

	@Override
	public final int setHeight(int valueIndex)
	{
		return gammaToPoint(A.values[valueIndex], B.values[valueIndex]).x;
	}

	@Override
	public final int setRawHeight(int valueIndex)
	{
		return gammaToPoint(A.values[valueIndex], B.values[valueIndex]).y;
	}

	@Override
	public final Brush getDrawBrush()
	{
		return brush;
	}

	@Override
	protected final void getLeft()
	{
		super.getLeft();

		if (cursor.isVisible())
			for (int i = firstVisible; i <= aa; i++)
			{
				ChartColor c = getColourAt(i);
				cursor.prepare(chart.getGraphics(), c);
				cursor.drawAt(setHeight(i), setRawHeight(i), c);
			}
	}

	@Override
	protected final void fireBegin()
	{
		double r1_1;
		double r1_0;
		Rectangle b;

		int X, Y;

		Point P0;
		Point P1;


		Painter g;

		// Becomes true once an earlier active Smith series is passed; this series then skips both
		// the clip widening and the grid drawing.
		boolean wasSmith = false;

		for (int t = 0; t < chart.getSeriesCount(); t++)
		{
			SeriesHost series = chart.getSeries(t);

			if (series.isActive())
				if (series instanceof SmithSeries)
					if (series == this)
					{
						if (!wasSmith)
							if (isCursorEnabled())
							{
								b = chart.getClipRect();
								// Negative amounts grow the rectangle, by the height of "360" and
								// by the painter depth minus 2.
								b.deflate(-chart.getGraphics().stringHeight("360"),
									-chart.getGraphics().getDepth() + 2);

								// Give some extra space for Gamma angles
								chart.setClipRect( b);

							}

						break;
					}
					else
						wasSmith = true;
		}

		super.fireBegin();

		wasSmith = false;

		for (int t = 0; t < chart.getSeriesCount(); t++)
		{
			SeriesHost series = chart.getSeries(t);

			if (series.isActive())
				if (series instanceof SmithSeries)
					if (series == this)
					{
						if (!wasSmith)
						{
							g = chart.getGraphics();
							// The outline pen is hidden only for an automatic colour with no
							// labels helper; otherwise it takes the resolved colour and the labels
							// drawer.
							if (getColor().isAutomatic() && (getLabelsHelper() == null))
								g.getPen().setVisible(false);
							else
							{
								g.getPen().setVisible(true);
								g.getPen().setVisible(true);
								g.getPen().setColor(resolveColor());
								g.getPen().setDrawer(getLabelsDrawer());
							}

							int R1 = getWidth() / 2;
							int R2 = getHeight() / 2;

							if (bounds3 == null)
								bounds3 = new ColorBrush(chart);

							g.setStyle(bounds3);

							g.fillRoundRect(getCenterX() - R1, getCenterY() - R2,
								getCenterX() + R1, getCenterY() + R2, getShadowColour());

							// The grid needs chart bounds both visible and enabled; the background
							// fill above does not.
							if ((chart.getChartBounds().isVisible()) && (chart.getChartBounds().isEnabled()))
							{
								// Y axis grid
								if (getYAxis().isVisible())
								{
									g.setStyle( getYAxis().getLabels());

									int ltLeft = getShadowColour();
									boolean needsLabels = isCursorEnabled();

									for (int t1 = 0; t1 <= resistanceSteps.length - 1; t1++)
									{
										double r = resistanceSteps[t1];

										Point ltRight = new Point();
										Point ltTop = new Point();

										if (r != 0)
										{
											r1_0 = 1.0 / r;

											P0 = gammaToPoint(0.0, r);

											if (needsLabels)
												drawGridLabel(r, P0.x, P0.y);

											P1 = gammaToPoint(100.0, r);

											// R1 and R2 are radius/r per axis. The box runs from
											// right - R1 to right + R1 and from centre - 2·R2 to
											// centre, giving a circle centred on the right edge R2
											// above centre; r = 0.5 gives R1 = 2·radius.
											R1 = ChartUtils.round(r1_0 * getRadius());
											R2 = ChartUtils.round(r1_0 * getRadiusY());

											ltLeft = getBounds2().getRight() - R1;
											ltRight = new Point( getBounds2().getRight() + R1, 0);

											ltTop = new Point( ltLeft, getCenterY() - (R2 * 2));
											ltRight.y = getCenterY();

											g.clearArea(getBounds2());

											if (!chart.getFormat().is3D() || chart.getFormat().isOrthogonal())
												g.drawArc(ltTop.x, ltTop.y, ltRight.x, ltRight.y, 0.0, 360);

											// The arc for -r reuses that box shifted down by 2·R2,
											// and its label goes at gammaToPoint(0, -r).
											P0 = gammaToPoint(0.0, -r);

											if (!chart.getFormat().is3D() || chart.getFormat().isOrthogonal())
												g.drawArc(ltTop.x, ltTop.y + (R2 * 2), ltRight.x, ltRight.y + (R2 * 2), 0.0, 360);

											g.restore();

											if (needsLabels)
												drawGridLabel(-r, P0.x, P0.y);
										}
										else
										{
											ltLeft = getBounds2().left;
											ltRight.x = getBounds2().getRight();
											ltTop = new Point(ltLeft, getCenterY());

											g.drawRect(ltTop.x, ltTop.y, ltRight.x, ltTop.y, this.getShadowColour());

											if (needsLabels)
												drawGridLabel(0.0, ltTop.x, ltTop.y);
										}
									}
								}

								g.restore();

								// X axis grid
								if (getXAxis().isVisible())
								{
									g.setStyle( getXAxis().getLabels());

									for (int t1 = 0; t1 <= reactanceSteps.length - 1; t1++)
									{
										double r = reactanceSteps[t1];

										int W = getShadowColour();
										boolean needsLabels = getXAxis().getAxisLabels().isEnabled();

										// A step of -1 would make 1 + r zero; every listed step is
										// non-negative.
										if (r != -1.0)
										{
											// Example: r = 1 gives r1_1 = 0.5 and a circle
											// spanning from the centre to the right edge.
											r1_1 = 1.0 / (1.0 + r);

											R1 = ChartUtils.round(r1_1 * getRadius());
											R2 = ChartUtils.round(r1_1 * getRadiusY());

											g.fillRoundRect(getBounds2().getRight() - (R1 * 2), getCenterY() - R2,
												getBounds2().getRight(), getCenterY() + R2, W);

											if (needsLabels)
											{
												// The label sits at the circle's leftmost point on
												// the centre line, e.g. 1.0 for r = 1.
												X = getBounds2().getRight() - (R1 * 2);
												Y = getCenterY();

												if (getXAxis().isVisible())
												{
													g.setFont(getXAxis().getAxisLabels().getFont());
													g.setVerticalAlign(VerticalAlignment.MIDDLE);

													g.drawTextAt(X, Y, getShadowColour(), new Double(r).toString());
												}
											}
										}
									}
								}
							}

						}

						break;
					}
					else
						wasSmith = true;
		}
	}

}
