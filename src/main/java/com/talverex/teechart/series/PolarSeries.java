/*
 * Renders a series around a center point. fireBegin draws the background ring or polygon and, when
 * chart bounds are enabled, the spokes, angle labels and value rings. setSelected then draws one
 * point per call and joins it to the previous one with a filled wedge to the center, and getLeft
 * stamps a pointer at each point. Every screen position comes from valueToPoint, through setHeight
 * for x and setRawHeight for y. lastX and lastY carry the previous point between setSelected
 * calls, so points are expected in index order starting at firstVisible. When several polar series
 * share a chart, only the first active one draws the frame, and with bounds disabled only the last
 * one draws the axes.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Font;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

/**
 * Base class for series drawn in polar form: each point is placed at an angle
 * around a center point, at a distance given by its value.
 */
public class PolarSeries extends CircularSeries2
{
	/** Number of sides for closed shapes **/
	protected int sides = 0;

	/**
	 * Label options read by drawAxes and fireBegin: showLabels adds angle text around the rim,
	 * labelsOutside shortens the label radius by the text size and stops fireBegin from shrinking
	 * the clip area, rotateLabels turns the text along its spoke, and clockwise mirrors the
	 * printed angle. closed joins the last point back to the first.
	 */
	private boolean showLabels = false;
	private boolean labelsOutside = false;
	private boolean rotateLabels = false;
	private boolean clockwise = false;
	private boolean closed = true;

	/**
	 * End keeps skipped points in the outline and pointer passes, while Start moves the next
	 * connector's starting point past a skipped point (see setSelected).
	 */
	protected LabelAlign drawStyle = LabelAlign.End;

	/**
	 * Pointer drawn at each point by getLeft; hitTest uses it for box hits unless its style is
	 * Shape13.
	 */
	protected Pointer2 areaFill = new Pointer2(chart, this);

	private Font labelFont = new Font(chart);
	private Font backgroundBrush;
	/**
	 * Applied in fireBegin before the background ring or polygon is drawn.
	 */
	private ColorBrush gridPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0) ;
	/**
	 * Built on first use by getMarkerPen. Its visibility switches the wedge outlines, the line
	 * test in hitTest and the line in drawSeriesPoint.
	 */
	private ColorBrush markerPen;
	/**
	 * When set, its style overrides areaFill's own style in getLeft.
	 */
	private transient StyleProvider2 colorSource;

	/**
	 * Screen position of the last point that setSelected drew; drawConnector starts each wedge
	 * here.
	 */
	private int lastX,lastY;


	public PolarSeries() {
		this((byte) 0);
	}

	public PolarSeries(byte b) {
	}

	/**
	 * Draws the angular axis, with a spoke and an optional label every increment degrees from 0,
	 * then the value rings for the Y axis, then lays out the chart-bound axes along the radii. It
	 * is called from fireBegin or from fireDataChanged, depending on whether chart bounds are
	 * enabled.
	 */
	private void drawAxes()
	{
		int index = 0;
		double labelAngle, angleX, increment;
		Point p;

		// Draw Axis X:

		if (getXAxis().getLegend().visible || showLabels)
		{
			// A non-positive increment would never advance the loop, so 10 degrees is used
			// instead, giving 36 spokes at 0, 10, ... 350.
			increment = getXAxis().getIncrement();
			if (increment <= 0.0)
				increment = 10.0;

			// Hides the pen and turns an automatic palette color gray before the spokes are drawn.
			prepareAxis(getXAxis());

			angleX = 0.0;
			index = 0;

			while (angleX < 360.0)
			{
				if (showLabels)
				{
					Painter painter = chart.getGraphics();
					painter.setFont(labelFont);

					int labelHeight = painter.getDepth();

					String lbl;

					if (angleX >= 360.0)
						labelAngle = angleX - 360.0;
					else
						labelAngle = angleX;

					lbl = formatLabel(labelAngle, index);

					int radiusX = getRadius();
					int radiusY = getRadiusY();
					// Pulls the label anchor in from the rim: the x radius by the height of three
					// spaces and the y radius by the label's width.
					if (labelsOutside) {
						radiusX -= ChartUtils.round( painter.stringHeight("   "));
						radiusY -= ChartUtils.round( painter.stringWidth(lbl));
					}

					// 0.017453292519943295 is π/180, which converts the degree angle to radians.
					p = pointAt(0.017453292519943295 * labelAngle, radiusX, radiusY);

					// The placement tests below use the angle offset by getStartAngle, while
					// pointAt above was given the plain label angle.
					double scaledAngle = labelAngle + getStartAngle();
					double labelDegree = 0.017453292519943295 * scaledAngle;

					if (rotateLabels)
					{
						// Nudges the anchor half a label height along the angle's sine and cosine,
						// adding for angles between 90 and 270 and subtracting otherwise.
						if ((scaledAngle > 90.0) && (scaledAngle < 270.0))
						{
							p.x += (int)(0.5 * labelHeight * Math.sin(0.017453292519943295 * scaledAngle));
							p.y += (int)(0.5 * labelHeight * Math.cos(0.017453292519943295 * scaledAngle));
						}
						else
						{
							p.x -= (int)(0.5 * labelHeight * Math.sin(labelDegree));
							p.y -= (int)(0.5 * labelHeight * Math.cos(labelDegree));
						}
					}

					// A single subtraction brings the angle back for the range tests; for example,
					// 350 with a start angle of 30 gives 380, which is tested as 20.
					if (scaledAngle >= 360.0)
						scaledAngle = scaledAngle - 360.0;

					if (rotateLabels)
					{
						// Text between 90 and 270 degrees is turned a further 180 degrees so it is
						// not upside down; for example, 200 is drawn at 380.
						if ((scaledAngle > 90.0) && (scaledAngle < 270.0))
						{
							painter.setVerticalAlign(VerticalAlignment.BOTTOM) ;
							scaledAngle = scaledAngle + 180.0;
						}
						else
						{
							painter.setVerticalAlign(VerticalAlignment.TOP) ;
						}

						painter.drawTextRotated(p.x, p.y, getShadowColour(), lbl, scaledAngle) ;
					}
					else
					{
						// Unrotated labels exactly at 0 or 180 are raised by half a height, and
						// labels strictly between 0 and 180 are raised by a full height.
						if ((scaledAngle == 0.0) || (scaledAngle == 180.0))
						{
							p.y -= labelHeight / 2;
						}
						else if ((scaledAngle > 0.0) && (scaledAngle < 180.0))
						{
							p.y -= labelHeight;
						}

						// At 90 and 270 the text is centered on the anchor. Otherwise top or
						// bottom is chosen by whether the angle lies between 90 and 270, and
						// labelsOutside reverses that choice.
						if ((scaledAngle == 90.0) || (scaledAngle == 270.0) )
						{
							painter.setVerticalAlign(VerticalAlignment.MIDDLE);
						}
						else
						{
							if (labelsOutside)
							{
								if ((scaledAngle > 90.0) && (scaledAngle < 270.0))
								{
									painter.setVerticalAlign(VerticalAlignment.TOP);
								}
								else
								{
									painter.setVerticalAlign(VerticalAlignment.BOTTOM);
								}
							}
							else
							{
								if ((scaledAngle > 90.0) && (scaledAngle < 270.0))
								{
									painter.setVerticalAlign(VerticalAlignment.BOTTOM);
								}
								else
								{
									painter.setVerticalAlign(VerticalAlignment.TOP);
								}
							}
						}

						// Labels exactly at 0 or 180 are pushed half a digit height sideways, to
						// the right at 0 and to the left at 180.
						int widthOffset = ChartUtils.round( painter.stringHeight("0") / 2);
						if (scaledAngle == 0.0)
							p.x += widthOffset;
						else if (scaledAngle == 180.0)
							p.x -= widthOffset;

						painter.drawTextAt(p.x, p.y, getShadowColour(), lbl);
					}
				}

				// Spokes appear only when the X axis legend is visible; showLabels alone draws
				// text without spokes.
				if (getXAxis().getLegend().visible)
				{
					p = pointAt(0.017453292519943295 * angleX, getRadius(), getRadiusY());
					chart.getGraphics().drawLineWidth(new Point(getCenterX(), getCenterY()), p, getShadowColour());
				}

				angleX += increment ;
				index++;
			}
		}

		// Draw Axis Y:

		if (getYAxis().getLegend().visible)
		{
			// A step of zero or less draws no rings, which also keeps the subtraction loops below
			// from running forever.
			double step = getYAxis().getStepValue();

			if (step > 0.0)
			{
				prepareAxis(getYAxis());
				// val guards the int cast of max/step, and val2 keeps the ring count under 10000;
				// for example, a range of 0 to 100 with step 0.001 gives 100000 and draws nothing.
				double val = getYAxis().getDesiredMaximum() / step;
				double val2 = (getYAxis().getDesiredMaximum() - getYAxis().getDesiredMinimum()) / step;

				if ((Math.abs(val) < Integer.MAX_VALUE) && (Math.abs(val2) < 10000))
				{
					double minium, maximum;

					// With autoscaled labels, the first ring is the maximum cut toward zero to a
					// whole number of steps (max 95 and step 20 give (int)4.75 = 4, so 80).
					// Otherwise the first ring starts at the maximum itself.
					if (getYAxis().getAxisLabels().isAutoScale())
						minium = (int)(val) * step;
					else
						minium = getYAxis().getDesiredMaximum();

					// When labels are visible, rings run from the maximum down to the minimum with
					// both ends included; otherwise both ends are left out. For min 0, max 100 and
					// step 25, that gives 100, 75, 50, 25, 0 versus 75, 50, 25.
					if (getYAxis().getAxisLabels().isVisible2())
					{
						maximum = getYAxis().getDesiredMaximum() ;
						while (minium > maximum)
							minium -= step;

						while (minium >= getYAxis().getDesiredMinimum())
						{
							drawTick(minium, getShadowColour());
							minium -= step;
						}
					}
					else
					{
						maximum = getYAxis().getDesiredMaximum() ;
						while (minium >= maximum)
							minium -= step;

						while (minium > getYAxis().getDesiredMinimum())
						{
							drawTick(minium, getShadowColour());
							minium -= step;
						}
					}
				}
			}
		}

		// With visible chart bounds, the top axis gets the left axis range over centerY minus
		// radiusY to centerY. When the shape is round (sides 0), the left, bottom and depth axes
		// are also laid out along the radii using the left axis range.
		if (chart.getChartBounds().isVisible())
		{
			if (chart.getChartBounds().getTopAxis().isVisible())
			{
				int t = getCenterX() + chart.getChartBounds().getTopAxis().getTotalMargin();

				chart.getChartBounds().getTopAxis().setLayoutWithRange(t, t + chart.getChartBounds().getTopAxis().getTitleSize(), getCenterX(),
				chart.getChartBounds().getLeftAxis().getDesiredMinimum(), chart.getChartBounds().getLeftAxis().getDesiredMaximum(), chart.getChartBounds().getLeftAxis().getIncrement(), getCenterY()- getRadiusY(), getCenterY());
			}

			if (sides == 0)
			{
				Axis ca = chart.getChartBounds().getLeftAxis();
				if (ca.isVisible())
				{
					// The axis is inverted for its layout call and set back to not inverted right
					// after it.
					ca.setInverted(true);

					int t =  getCenterX() - ca.getTotalMargin();
					ca.setLayout(t, t - ca.getTitleSize(), getCenterX(), getCenterY(), getCenterY()+getRadiusY());
					ca.setInverted(false);
				}

				if (chart.getChartBounds().getBottomAxis().isVisible())
				{
					chart.getChartBounds().getBottomAxis().setInverted(true);

					int t = getCenterY() - chart.getChartBounds().getBottomAxis().getTotalMargin();

					chart.getChartBounds().getBottomAxis().setLayoutWithRange(t, t - chart.getChartBounds().getBottomAxis().getTitleSize(), getCenterY(),
					ca.getDesiredMinimum(), ca.getDesiredMaximum(), ca.getIncrement(), getCenterX() - getRadius(), getCenterX());


					chart.getChartBounds().getBottomAxis().setInverted(false);
				}

				if (chart.getChartBounds().getDepthAxis().isVisible())
				{
					int t = getCenterY() + chart.getChartBounds().getDepthAxis().getTotalMargin();

					Axis axis = chart.getChartBounds().getDepthAxis();

					axis.setLayoutWithRange(t, t + chart.getChartBounds().getDepthAxis().getTitleSize(), getCenterY(),
					ca.getDesiredMinimum(), ca.getDesiredMaximum(), ca.getIncrement(), getCenterX(), getCenterX()+getRadius());
				}
			}
		}
	}

	/**
	 * Builds the pen on first request with the series' current chart, then returns that same pen.
	 */
	private ColorBrush getMarkerPen()
	{
		if (markerPen == null)
			markerPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0) ;

		return markerPen;
	}

	/**
	 * Converts the entry at index to screen coordinates. The distance from the center is YPos *
	 * ARadius / YRange; for example, YRange 200, YPos 50 and radius 100 give 25. The direction is
	 * the setWidth angle taken as degrees.
	 */
	private Point valueToPoint(int index, double ARadius)
	{
		Point result = new Point();

		// Calculate height as a percent of axis amplitude:

		double YRange = getYAxis().getDesiredMaximum() - getYAxis().getDesiredMinimum();
		double YPos = B.values[index] - getYAxis().getDesiredMinimum();

		// A flat range would divide by zero and an entry below the minimum would give a negative
		// distance, so both cases fall on the center.
		if ((YRange == 0.0) || (YPos < 0.0))
		{
			// Put in center of chart..
			result.x = getCenterX();
			result.y = getCenterY();
		}
		else
		{
			double RadLen = (YPos * ARadius) / YRange;
			double twoPi = 0.017453292519943295 * setWidth(index);
			// Both radii get RadLen; setHeight and setRawHeight each call this method with their
			// own radius and keep one coordinate.
			result = pointAt(twoPi, RadLen, RadLen);
		}

		return result;
	}

	/**
	 * Draws the background or a value ring with half-width a and half-height b. With sides 0 it is
	 * a filled round rect from (centerX-a, centerY-b) to (centerX+a, centerY+b); otherwise it is a
	 * polygon whose edges are drawn as wedges to the center.
	 */
	private void drawShape(int a, int b, int color)
	{
		if (sides == 0)
		{
			chart.getGraphics().fillRoundRect(getCenterX()-a, getCenterY()-b, getCenterX()+a, getCenterY()+b, color);
		}
		else
		{
			double Incr = 2*Math.PI / sides;
			Point p, Old;
			int f;

			Old = pointAt(0,a,b);
			chart.getGraphics().drawPointSize(Old, color);

			// f runs up to sides inclusive, so the last vertex comes back to angle 2π and closes
			// the polygon, while f 0 repeats the start vertex. With 4 sides the vertices sit at 0,
			// π/2, π, 3π/2 and 2π.
			for (f = 0 ; f <= sides ; f++)
			{
				p = pointAt(f*Incr,a,b);
				// Edges are drawn only while the painter's pen is visible, but each vertex is
				// marked either way.
				if (chart.getGraphics().getPen().isVisible())
				{
					drawLineBetween(Old.x,Old.y, p.x,p.y, color);
				}
				chart.getGraphics().setPointSize(p, color);
				Old = p;
			}
		}
	}

	/**
	 * Draws the triangle from the two points to the center, which is one wedge of the filled area.
	 * It hides the palette first and afterward restores only the saved dash style.
	 */
	private void drawLineBetween(int FromX, int FromY, int ToX, int ToY, int color)
	{
		DashStyle OldStyle = chart.getGraphics().getPalette().getStyle();
		chart.getGraphics().getPalette().setVisible(false);

		chart.getGraphics().drawTriangle(new Point(FromX,FromY), new Point(ToX,ToY),
				new Point(getCenterX(),getCenterY()), color);

		chart.getGraphics().getPalette().setStyle(OldStyle);
	}

	/**
	 * Reports a hit when the probe lies in the triangle while the brush is visible, or near the
	 * from-to segment while the marker pen is visible. Since && binds tighter than ||, the two
	 * pairs are tested separately.
	 */
	private boolean hitTest(Point probe, Point from, Point to)
	{
		return ((brush.isVisible() && ChartCanvas.isPointInTriangle(
						probe, from.x,from.y, to.x, to.y))
						|| (getMarkerPen().visible)
							&& ChartCanvas.isPointNearLine(probe, from, to,0));
	}

	/**
	 * Draws the ring for value at the matching share of both radii; for example, min 0, max 100
	 * and value 50 give half of each radius. A zero range draws nothing.
	 */
	private void drawTick(double value, int color)
	{
		double	range, chunk;

		range = getYAxis().getDesiredMaximum() - getYAxis().getDesiredMinimum();

		if (range != 0.0)
		{
			chunk = (value-getYAxis().getDesiredMinimum())/range;
			drawShape(ChartUtils.round(getRadius()*chunk), ChartUtils.round(getRadiusY()*chunk), color);
		}
	}

	/**
	 * When the brush is visible, fills the wedge from (lastX, lastY) to (X1, Y1) with the point's
	 * color, then sets the outline pen for that point. Callers must set lastX and lastY first.
	 */
	private void drawConnector( int index, int X1,int Y1)
	{
		if (brush.isVisible())
		{
			ChartColor side1;

			side1 = getColourAt(index);
			brush.getColor();

			chart.fillWith(side1, brush);

			drawLineBetween(lastX, lastY, X1, Y1, getFillColour());

			formatCustomLabel(index);
		}
	}

	private void prepareAxis(Axis axis)
	{
		Painter painter = chart.getGraphics();

		painter.getPen().setVisible(false);
		painter.setFont(axis.getAxisLabels().getFont());

		if (painter.getPalette().getColor().isAutomatic())
		{
			painter.getPalette().setColor(ChartColor.DEFAULT_GRAY);
		}
	}

	/**
	 * Sets the painter for a point's outline. If the marker pen is visible, index -1 takes the
	 * marker color, an automatic pen color takes the point's color, and any other pen color is
	 * used as it is. If the marker pen is hidden, the palette is hidden instead.
	 */
	private void formatCustomLabel(int index)
	{
		if (getMarkerPen().visible)
		{
			ChartColor color;

			if (index == -1)
				color = getMarkerColour();
			else if (getMarkerPen().getColor().isAutomatic())
				color = getColourAt(index);
			else
				color = getMarkerPen().getColor();

			chart.getGraphics().setStyle(getMarkerPen()) ;
			chart.getGraphics().getPalette().setColor(color);
		}
		else
		{
			chart.getGraphics().getPalette().setVisible(false);
		}
	}

	@Override
	protected final void fireDataChanged()
	{
		boolean isAnother = false;

		// Axes are drawn once, by the last polar series.

		if (!chart.getChartBounds().isEnabled()) {
			// Only series after this one are checked. When bounds are enabled, fireBegin draws the
			// axes instead.
			for (int i = chart.indexOf(this)+1; i < chart.getSeriesCount(); i++) {
				if (chart.getSeries(i) instanceof PolarSeries) {
					isAnother = true;
					break;
				}
			}

			if (!isAnother)
				drawAxes();
		}

		super.fireDataChanged();
	}

	/**
	 * Shows the angle labels drawn around the polar circle.
	 */
	public final void toggleLabels()
	{
		showLabels = updateBoolean(showLabels, true);
	}

	/**
	 * The defaults of a dial whose angle labels say what it shows (a compass): the labels from
	 * formatLabel are drawn around the rim, and the dial is kept round.
	 */
	public final void initDefaults()
	{
		toggleLabels();
		toggleCircled();
	}

	/**
	* Returns the pointer used to draw each point.
	*/
	public final Pointer2 getAreaFill()
	{
		return areaFill;
	}

	/**
	 * Searches on its own only when super finds nothing and both firstVisible and aa are not
	 * negative. A point hits on an exact match. With a visible pointer other than Shape13, it also
	 * hits inside a box of the pointer's width and height; otherwise the wedge test against offset
	 * reports f-1. If nothing hits, super's result is returned.
	 */
	@Override
	public final int hitTest(int x,int y)
	{
		int f;
		boolean tmpClosed;
		int result = super.hitTest(x, y);

		if ((result == -1) && (firstVisible >= 0) && (aa >= 0))
		{
			Point ThisPoint = new Point(x, y);
			Point current = new Point(0,0);
			Point offset = new Point(0,0);

			if (chart != null)
			{
				// The probe used in wedge tests is moved by the painter's offsetAt, while the
				// exact and box tests still use the raw x and y.
				ThisPoint = chart.getGraphics().offsetAt(x, y, getFillColour());
			}

			for (f = firstVisible ; f <= aa ; f++)
			{
				current.x = setHeight(f);
				current.y = setRawHeight(f);

				if ((current.x == x) && (current.y == y))
					return f;

				if (areaFill.isVisible() && (areaFill.getStyle() != PointerStyle.Shape13))
				{
					if (Math.abs(current.x - x) < areaFill.getWidth())
						if (Math.abs(current.y - y) < areaFill.getHeight())
							return f;
				}
				else
				{
					// Test Area:

					if (f > firstVisible)
					{
						if (hitTest(ThisPoint, current, offset))
							return f-1;
					}
				}

				offset = current;
			}

			// Close the Shape:

			tmpClosed = (result == -1) && closed && (aa > firstVisible);
			// The closing test runs only for a closed shape with more than one point, and a hit on
			// the wedge back to firstVisible reports aa.
			if (!tmpClosed)
				return result;

			offset.x = setHeight(firstVisible);
			offset.y = setRawHeight(firstVisible);

			if (hitTest(ThisPoint, current, offset))
				return aa;
		}

		return result;
	}

	/**
	 * Builds the angle text. clockwise mirrors the angle to 360 minus it, and 360 prints as 0. The
	 * ternary yields a double, so the text shows a decimal; for example, clockwise 90 gives
	 * "270.0" followed by the localized degree symbol.
	 */
	protected String formatLabel(double angle, int index)
	{
		if (clockwise)
			angle = 360 - angle;

		return Double.toString(angle == 360 ? 0 : angle) + LanguageText.getText("POLAR_DEGREE_SYMBOL");
	}

	/**
	 * Sets the X axis increment, which drawAxes uses as the degree spacing of spokes and labels.
	 * It does nothing when there is no chart.
	 */
	public final void formatValue2(double angle)
	{
		if (chart != null)
		{
			if (getXAxis() == null)
				be();

			getXAxis().setIncrement(angle);
		}

	}

	@Override
	protected final void layoutLabel(int index, String label, MarkPosition pos)
	{
		super.layoutLabel(index,label,getAxes().positionMargin(pos));
	}

	@Override
	public final void setPenColor(ChartColor value)
	{
		// The marker pen follows the series pen color and is created here if it does not exist
		// yet.
		super.setPenColor(value);
		getMarkerPen().setColor(value);
	}

	@Override
	protected final void drawSeriesPoint(Painter appearance, int index, Rectangle point)
	{
		// With the marker pen visible, draws a horizontal line across the middle of the rectangle
		// in the point's outline style. areaFill is then drawn in the rectangle if visible, and
		// the inherited drawing runs only when neither of these is shown.
		if (getMarkerPen().visible)
		{
			formatCustomLabel(index);
			appearance.lineTo(point.left, point.getRight(), (point.top + point.getBottom()) / 2);
		}

		if (areaFill.isVisible())
		{
			ChartColor cc;

			if (index == -1)
				cc = getMarkerColour();
			else
				cc = getColourAt(index);

			areaFill.drawInRect(appearance, cc, point, getMarkerPen().visible);
		}
		else
		{
			if (!getMarkerPen().visible)
				super.drawSeriesPoint(appearance, index, point);
		}
	}

	@Override
	public void setChart(final ChartHost2 aChart) {
		// Passes the new host to each owned drawing object; the null checks cover fields such as
		// the lazily built markerPen. An enabled chart also has the axes display in its format
		// turned off.
		super.setChart(aChart);
		if (areaFill != null)
			areaFill.setChart(chart);

		if ((chart != null) && chart.isEnabled())
			chart.getFormat().setShowAxes(false);

		if (backgroundBrush != null)
			backgroundBrush.setChart(chart);

		if (markerPen != null)
			markerPen.setChart(chart);

		if (gridPen != null)
			gridPen.setChart(chart);

		if (labelFont != null)
			labelFont.setChart(chart) ;
	}

	/**
	 * Draws one point and joins it to the previous one. A point is drawn when drawStyle is End or
	 * the point is not skipped. The first visible point gets only a filled circle; later points
	 * get a wedge from (lastX, lastY) whenever the position changed. Under Start, a skipped point
	 * instead moves (lastX, lastY) to the next point, wrapping to 0 at getDefaultClusterCount();
	 * with a count of 5, index 4 moves it to point 0.
	 */
	@Override
	public final void setSelected(int index)
	{
		int xx, yy, i;

		if ((drawStyle == LabelAlign.End) || !isSkipped(index))
		{
			xx = setHeight(index);
			yy = setRawHeight(index);

			formatCustomLabel(index);

			Painter graph = chart.getGraphics();

			if (index == firstVisible)
			{
				graph.fillCircle(xx,yy, getFillColour());
			}
			else
			{
				if ((xx != lastX) || (yy != lastY))
				{
					drawConnector(index, xx, yy);
					graph.drawCircle(xx,yy, getFillColour());
				}

				// At index aa of a closed shape, one more wedge joins this point to point 0. The
				// swap makes the current point the wedge's start, and afterward xx and yy are set
				// back to it, so lastX and lastY end on this point.
				if ((index == aa) && closed)
				{
					if (isReversed())
					{
						if (brush.isVisible())
						{
							getMarkerPen().setColor(getColourAt(0));
						}
					}

					i = lastX;
					lastX = xx;
					xx = i;

					i = lastY;
					lastY = yy;
					yy = i;

					xx = setHeight(0);
					yy = setRawHeight(0);

					drawConnector(index, xx, yy);
					graph.drawCircle(xx,yy, getFillColour());

					xx = lastX;
					yy = lastY;
				}
			}

			lastX = xx;
			lastY = yy;
		}
		else
		{
			if (drawStyle == LabelAlign.Start)
			{
				i = index + 1;

				if (i == getDefaultClusterCount())
					i = 0;

				lastX = setHeight(i);
				lastY = setRawHeight(i);

				chart.getGraphics().fillCircle(lastX,lastY, getFillColour());
			}
		}
	}

	/**
	 * Gives the angle for index that valueToPoint converts from degrees.
	 */
	protected double setWidth(int index)
	{
		return A.values[index];
	}

	/**
	 * Screen x of the point using getRadius; setRawHeight gives y using getRadiusY.
	 */
	@Override
	public final int setHeight(int index)
	{
		return valueToPoint(index, getRadius()).x;
	}

	@Override
	public final int setRawHeight(int index)
	{
		return valueToPoint(index, getRadiusY()).y;
	}

	@Override
	public final Brush getDrawBrush()
	{
		return brush;
	}

	/**
	 * After the inherited pass, stamps the areaFill pointer on each point from firstVisible to aa
	 * that setSelected would draw. A skipped point, which is reachable only under End, takes
	 * getPointColor when reversed and the marker color otherwise. colorSource, if set, overrides
	 * the pointer style.
	 */
	@Override
	protected void getLeft()
	{
		super.getLeft();

		if (areaFill.isVisible())
		{
			ChartColor cc;
			PointerStyle s;

			for (int f = firstVisible ; f <= aa ; f++)
			{
				if (((drawStyle == LabelAlign.End) || (!isSkipped(f))))
				{
					cc = getColourAt(f);

					if ((isSkipped(f)) && (drawStyle == LabelAlign.End))
					{
						if (isReversed())
							cc = getPointColor(f);
						else
							cc = getMarkerColour();
					}

					areaFill.prepare(chart.getGraphics(), cc);

					s = areaFill.getStyle();
					if (colorSource != null)
					{
						s = colorSource.getStyle();
					}

					areaFill.drawStyled(setHeight(f), setRawHeight(f), cc, s);
				}
			}
		}
	}

	/**
	 * Both passes stop at this series and act only when no other active PolarSeries comes before
	 * it, so only the first such series adjusts the clip area and draws the frame.
	 */
	@Override
	protected final void fireBegin()
	{
		boolean Skipping;

		Skipping = false;

		// First time? Adjust position to left/top and width/height

		for (int f = 0 ; f < chart.getSeriesCount() ; f++)
		{
			if (chart.getSeries(f).isActive())
			{
				if (chart.getSeries(f) instanceof PolarSeries)
				{
					if (chart.getSeries(f) == this)
					{
						// Inside labels need room, so the clip area loses the label depth plus 2
						// at top and bottom and the height of "360" at each side, all before the
						// inherited begin runs. For example, depth 12 and w 10 give top +14,
						// height -28, left +10 and width -20.
						if (!Skipping)
							if (showLabels)
								if (!labelsOutside)
								{
									chart.getGraphics().setFont(labelFont);
									int w = ChartUtils.round( chart.getGraphics().stringHeight("360"));
									Rectangle r = new Rectangle();
									r = chart.getClipRect();

									r.top = r.top + 2 + chart.getGraphics().getDepth();

									r.height -= 2*(chart.getGraphics().getDepth() + 2);

									r.left += w;
									r.width -= 2*w;

									chart.setClipRect(r);
								}

						break; // <-- stop here
					}
					else
					{
						Skipping = true;

					}
				}
			}
		} // for FIRST

		super.fireBegin();

		Skipping = false;

		for (int f = 0 ; f < chart.getSeriesCount() ; f++)
		{
			if (chart.getSeries(f).isActive())
			{
				if (chart.getSeries(f) instanceof PolarSeries)
				{
					if (chart.getSeries(f) == this)
					{
						if (!Skipping)
						{
							Painter gr = chart.getGraphics();

							// The pen shows the series color unless that color is automatic and
							// there is no labels helper, in which case the pen is hidden.
							if (!(getColor().isAutomatic() && getLabelsHelper() == null)) {
								gr.getPen().setVisible(true);

								gr.getPen().setSolid(true);
								gr.getPen().setColor(resolveColor());
								gr.getPen().setDrawer(getLabelsDrawer());
							}
							else
								gr.getPen().setVisible(false);

							gr.setStyle(gridPen) ;
							// Radii are half the series width and height. drawAxes runs here only
							// when chart bounds are enabled; otherwise fireDataChanged draws the
							// axes.
							drawShape(getWidth()/2, getHeight()/2, getShadowColour());

							if (chart.getChartBounds().isEnabled())
								drawAxes();
						}

						break;
					}
					else
						Skipping = true;
				}
			}
		} // for SECOND
	}
}
