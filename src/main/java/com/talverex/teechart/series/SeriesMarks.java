/*
 * Lays out and draws the text marks of a series host's points. drawMark is the main path: it keeps
 * one cached MarkPosition per value index in positions, prefers a cached entry marked fixed, draws
 * the connecting margin, the mark box, an optional format element, and then each text line through
 * drawText. A point uses its own mark from children when one exists there, and otherwise this
 * object itself. indexAt hit-tests against the same positions, so they reflect the last drawn
 * layout until reset or clearMarks empties them.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.maths.TextUtils;

/**
 * <p>
 * Displays a mark (like a label) next to every point in a chart Series.
 * </p>
 */
public final class SeriesMarks extends TextLabel
{
	public boolean visible3;
	private boolean autoSize;
	protected boolean enabled3;
	private SizedBase margin; 

	/**
	 * Only every step-th cached position is hit-tested by indexAt.
	 */
	private int step;

	private boolean percentMode;
	private double textAngle;
	private MarksFormat format;

	protected ShapeKind style;

	/**
	 * Starts at -1 and is passed to the painter's offset and rotation calls.
	 */
	int angle;

	protected transient SeriesHost chart8;
	
	/**
	 * Indexed by value index and padded with nulls, so it may contain holes.
	 */
	protected transient ElementList positions;


	/**
	 * Creates the marks of the specified series.
	 */
	public SeriesMarks(SeriesHost host)
	{
		// The chart comes from the host, and the host itself is kept as chart8 for formatting and
		// colours.
		super(host.getChart());

		visible3 = true;
		style = ShapeKind.KIND_2;
		autoSize = false;
		step = 1;
		angle = -1;

		chart8 = host;

		getPen().setColor(ChartColor.DEFAULT_LIGHT_YELLOW);
		getBorder().reset();
		
		border.setCornerRadius(1);
		border.getPen().setColor(ChartColor.DEFAULT_DARK_GRAY);

		setEnabled(false);

		margin = new SizedBase(host);
		margin.initSize(10);

		children = new ItemList(this);
		
		// reset creates the empty positions list; without it drawMark and indexAt would have no
		// list.
		reset();
	}

	/**
	 * Returns the bounds of a mark, including its shadow and border offsets.
	 */
	private Rectangle adjustedBounds(int index, MarkPosition pos)
	{
		// Grows the mark bounds by the label width and by positive border sizes. A negative border
		// size instead shifts the origin: a horizontal size of -3 moves left right by 3. Left and
		// top are then moved to the rotated top-left, and width and height are reduced by the same
		// offsets. Outside 3D the offsets are 0.
		Rectangle bounds = pos.getBounds();

		TextLabel mark = getMarkAt(index);

		if (mark.getLabel().visible)
		{
			bounds.width += mark.getLabel().width;
			bounds.height += mark.getLabel().width;
		}

		if (mark.getBorder().getHorizontalSize() > 0)
			bounds.width += mark.getBorder().getHorizontalSize();
		else
			if (mark.getBorder().getHorizontalSize() < 0)
				bounds.left -= mark.getBorder().getHorizontalSize();

		if (mark.getBorder().getVerticalSize() > 0)
			bounds.height += mark.getBorder().getVerticalSize();
		else
			if (mark.getBorder().getVerticalSize() < 0)
				bounds.top -= mark.getBorder().getVerticalSize();

		Point rotated = rotatePoint(pos, bounds.getTopLeft());

		int offset = (bounds.left - rotated.x);

		bounds.left -= offset;
		bounds.width -= offset;

		offset = bounds.top - rotated.y;

		bounds.top -= offset;
		bounds.height -= offset;

		return bounds;
	}

	/**
	 * Moves the point along with the rotated end point when the chart is rotated.
	 */
	private Point rotatePoint(MarkPosition pos, Point point)
	{
		// In 3D, keeps the point's distance from endPoint while moving endPoint by the rotation.
		// With end (100,50), point (90,40) and rotated end (110,45), the point becomes (100,35).
		// The given point is changed in place and returned.
		if (chart.getFormat().is3D())
		{
			chart.getGraphics();

			int xm = pos.endPoint.x - point.x;
			int ym = pos.endPoint.y - point.y;

			Point rotated = chart.getGraphics().offsetPoint(pos.endPoint, angle);

			point.x = rotated.x - xm;
			point.y = rotated.y - ym;
		}

		return point;
	}

	/**
	 * Draws one line of a mark text.
	 */
	private void drawText(String t, com.talverex.teechart.Rectangle r, int y, int hi)
	{
		Point p = new Point();

		Point c = r.getCenter();

		if (textAngle != 0)
		{
			// dif places line y relative to the rectangle's centre, and the angle then splits it
			// into x and y shifts.
			int dif = y * hi;
			dif -= (r.getBottom() - c.y);

			// Degrees to radians. At 90 degrees the sine is 1, so x moves by the full dif plus 2
			// pixels and y barely moves.
			double radians = textAngle * 0.017453292519943295;
			double sine = (double) Math.sin(radians);
			double cosine = (double) Math.cos(radians);

			p.x = (c.x + (ChartUtils.round((dif*sine))));
			if (textAngle == 90) p.x += 2;
			p.y = c.y + (ChartUtils.round(dif*cosine));
		}
		else
		{
			p.x = c.x;
			// Unrotated lines stack downward from the top, hi pixels apart.
			p.y = r.top + (y * hi);

			if (getLabel().visible)
			{
				p.x += getLabel().width;
				p.y += getLabel().width;
			}
		}
		
		Painter g = chart8.getChart().getGraphics();
		
		// Middle vertical alignment puts each line centred on its computed y.
		g.setVerticalAlign(VerticalAlignment.MIDDLE);
		
		if (textAngle == 0 )
			g.drawTextCentered(p.x, p.y, t);
		else
			g.drawLabelScaled(p.x, p.y, t, textAngle);
	}

	/**
	 * Returns the mark visual representation.
	 */
	public final ShapeKind getStyle()
	{
		return style;
	}

	/**
	 * Gets the MarksFormat element drawn next to the text of each mark.
	 */
	public final MarksFormat getFormat()
	{
		// Created on first request and kept on the same chart through setChart.
		if (format == null)
			format = new MarksFormat(chart);

		return format;
	}

	/**
	 * Clears the collection of drawn shapes used to track which point is selected by the mouse cursor.
	 */
	public final void clearMarks()
	{
		positions.clear();
		// Cached positions are always dropped. Per-point marks are cleared only when children is
		// not dirty.
		if (!children.dirty)
			children.clear();
	}
	
	public final ChartColor getBackColor()
	{
		return getPenColor();
	}

	/**
	 * Returns the pen of the mark margin.
	 */
	public final ColorBrush getMarginBrush()
	{
		return margin.getBrush();
	}

	/**
	 * Returns the size of the mark margin.
	 */
	public final int getMarginSize()
	{
		return margin.getLength();
	}

	public final boolean isAutoSize3()
	{
		return autoSize;
	}

	/**
	 * Indicates if the mark text is a percentage.
	 */
	public final boolean isPercentMode()
	{
		return percentMode;
	}

	/**
	 * Returns the step between marks that can be found by indexAt.
	 */
	public final int getStep()
	{
		return step;
	}

	/**
	 * <p>
	 * Specifies the text rotation angle in Degrees.
	 * </p>
	 */
	public final double getTextAngle()
	{
		return textAngle;
	}

	final boolean isFormatShown()
	{
		return (format != null) && format.isVisible() && !format.isHidden();
	}

	/**
	 * Returns the index of the mark at location defined by ClickedPoint. If no text mark satifsy this condition, returns -1.
	 */
	public final int indexAt(com.talverex.teechart.drawing.Point clickedPoint)
	{
		int x = clickedPoint.x;
		int y = clickedPoint.y;

		int counter = 0;

		// The click is first mapped into the rotated drawing space, using the same angle used for
		// drawing.
		if (chart8.getChart() != null)
		{
			com.talverex.teechart.drawing.Point p = chart8.getChart().getGraphics().offsetAt(x, y, angle);
			x = p.x;
			y = p.y;
		}

		for (int t = 0; t < positions.size(); ++t)
		{
			MarkPosition n = (MarkPosition) positions.elementAt(t);

			// counter equals t, so with step 3 only indices 0, 3, 6 and so on are tested. Null
			// holes are skipped. The first containing mark wins.
			if (counter % step == 0)
			{
				if ((n != null) && n.getBounds().containsPoint(x, y))
					return counter;
			}

			counter++;
		}

		return -1;
	}

	protected final MarkPosition positionMargin(MarkPosition pos)
	{
		// With margin length 10 and distance 5, the label and end point move up 15 while the start
		// point moves up only 5.
		int ofs = margin.getLength() + margin.getDistance();

		pos.labelPoint.y -= ofs;
		pos.endPoint.y -= ofs;

		pos.startPoint.y -= margin.getDistance();

		return pos;
	}

	/**
	 * Returns a string representation of the ValueIndex point in the series
	 */
	public final String formatValue(int valueIndex, boolean addTotal)
	{
		ValueList v = chart8.getPointStyle();

		String t = chart8.formatValue(chart8.n(valueIndex));

		// When addTotal is set, the series' absolute sum is appended by TextUtils.appendValue, on
		// both the normal and the exception path.
		if (addTotal)
		{
			String p;

			if (percentMode)
				p = LanguageText.getText("DefaultPercentOf");
			else
				p = LanguageText.getText("DefaultPercentOf");

			try
			{
				double sum = v.getAbsoluteSum();
				p = chart8.getTitle();
				
				t = TextUtils.appendValue(t, sum);
			}
			catch (Exception e)
			{
				double sum2 = v.getAbsoluteSum();
				p = LanguageText.getText("DefValueFormat");
				t = TextUtils.appendValue(t, sum2);
			}
		}

		return t;
	}

	public final void setTextAngle(double newValue)
	{
		textAngle = updateDouble(textAngle, newValue);
	}

	protected final void adjustRange(int start, int end, MarkPosition pos)
	{
		if (start < end)
		{
			Rectangle r2 = new Rectangle();
			// r is computed once from pos before the loop and is not updated as pos moves.
			Rectangle r = adjustedBounds(end, pos);

			for (int t = start; t < end; ++t)
			{
				MarkPosition n = (MarkPosition) positions.elementAt(t);

				if (n != null)
				{
					Rectangle r3 = adjustedBounds(t, n);
					Rectangle.intersect(r3, r, r2);

					if (!r2.isEmpty())
					{
						int newY;

						// Overlap pushes the mark away. If r spans 10 to 30 and r3 starts at 20,
						// newY is 10 and the mark moves up 10. Otherwise newY is negative and it
						// moves down.
						if (r.getTop() < r3.getTop())
							newY = r.getBottom() - r3.top;
						else
							newY = r.top - r3.getBottom();

						pos.labelPoint.y -= newY;
						pos.endPoint.y -= newY;
					}
				}
			}
		}
	}

	/**
	 * Draws the mark of the given point with the given text.
	 */
	protected final void drawMark(int valueIndex, String st, MarkPosition pos)
	{
		// Pads with nulls so valueIndex is a valid slot; size 2 and index 4 add three nulls.
		while (valueIndex >= positions.size())
			positions.add(null);

		if (positions.elementAt(valueIndex) == null)
		{
			MarkPosition p = new MarkPosition();
			p.fixed = false;
			positions.setElementAt(valueIndex, p);
		}

		MarkPosition old = (MarkPosition) positions.elementAt(valueIndex);

		// A fixed cached entry overrides the new layout. When the new position is clipped, its own
		// startPoint is kept. An entry that is not fixed is refreshed from pos instead.
		if (old.fixed)
		{
			if (pos.clipped)
			{
				com.talverex.teechart.drawing.Point b1 = pos.startPoint;
				pos.copyFrom(old); // overwrite valuable values
				pos.startPoint = b1;
			}
			else
			{
				pos.copyFrom(old);
			}
		}
		else
			old.copyFrom(pos);

		ChartHost2 r1 = chart8.getChart();
		Painter g = r1.getGraphics();

		TextLabel m = getMarkAt(valueIndex);
		r1.getFormat().is3D();
		// The margin connector is laid out when either the margin or its brush is visible.
		boolean lines = (margin.isVisible()) || (margin.getBrush().visible);

		if (lines)
			margin.layout(pos.startPoint, pos.endPoint, angle);

		// A hidden mark leaves the current pen and only makes it visible. Otherwise the mark's own
		// pen is used.
		if (m.isHidden())
			g.getPen().setVisible(true);
		else
			g.setPen(m.getPen());
		
		g.setStyle(m.getLabel());

		// The label anchor is rotated in place before the box is drawn at it.
		pos.labelPoint = rotatePoint(pos, pos.labelPoint);

		Rectangle theRect = new Rectangle(pos.labelPoint.x, pos.labelPoint.y, pos.width + 2, pos.height);

		m.drawAt(g, theRect, (int) (textAngle % 360.0), angle);

		boolean showFormat = isFormatShown();

		if (showFormat)
		{
			format.setPenColor(chart8.getColourAt(valueIndex));

			int h = g.getDepth();
			// The format box is offset from the label by (4,3) and sized by the painter depth: a
			// label at (100,50) with depth 12 gives a box from (104,53) to (111,60).
			format.setBounds(Rectangle.fromLTRB(pos.labelPoint.x + 4, pos.labelPoint.y + 3, pos.labelPoint.x + h - 1,
					pos.labelPoint.y + h - 2));
			format.drawElement(g, format.getBounds());

			theRect.left = (int) (theRect.left + (format.getBounds().getWidth() - 2));
		}

		g.getPen().setVisible(true);
		Rectangle r = pos.getBounds();

		// Text is drawn in the mark bounds, narrowed by the format width plus 4, so it sits to the
		// right of the format box.
		if (showFormat)
		{
			int w = format.getBounds().width + 4;
			r.left += w;
			r.width -= w;
		}

		int hi = chart8.getChart().getGraphics().getDepth();

		int y = 0;
		int q = st.indexOf(LanguageText.lineSeparator);

		if (q != -1)
		{
			int hii = LanguageText.lineSeparator.length();

			do
			{
				String t = st.substring(0, q);
				drawText(t, r, y, hi);
				st = st.substring(q + hii, st.length());

				++y;

				q = st.indexOf(LanguageText.lineSeparator);
			}
			while (q != -1);
			;

			if (st.length() != 0)
				drawText(st, r, y, hi);
		}
		else
			drawText(st, r, 0, hi);
	}

	/**
	 * Sets the way the mark is displayed.
	 */
	public final void setStyle(ShapeKind newValue)
	{
		// The marks are invalidated only when the style actually changes.
		if (style != newValue)
		{
			style = newValue;
			invalidate3();
		}
	}

	@Override
	public final void setChart(ChartHost2 value)
	{
		super.setChart(value);
		if (format != null)
			format.setChart(value);
	}

	@Override
	protected final Object reset()
	{
		// Discards all cached positions, including fixed ones.
		positions = new ElementList();
		return this;
	}

	public final void setAngle(int value)
	{
		angle = updateInt(angle, value);
	}

	/**
	 * Returns the text width for a mark, as shown in the chart.
	 */
	public final int maxTextWidth(int valueIndex)
	{	
		// Measures each line split at lineSeparator with stringHeight and returns the largest
		// value.
		String t = chart8.formatLabel(valueIndex);
		
		int q = t.indexOf(LanguageText.lineSeparator);

		int result = 0;

		if (q > 0)
		{
			do
			{
				String t2 = t.substring(0, q);
				result = Math.max(result, chart8.getChart().getGraphics().stringHeight(t2));
				t = t.substring(q+1);

				q = t.indexOf(LanguageText.lineSeparator);
			}
			while (q != -1);
		}
		
		if (t.length() != 0)
			result = Math.max(result, chart8.getChart().getGraphics().stringHeight(t));
		
		return result;
	}

	protected final TextLabel getMarkAt(int valueIndex)
	{
		// An out-of-range index or a null entry falls back to this object, which then acts as the
		// shared mark.
		if ((children.size() > valueIndex) && (children.get(valueIndex) != null))
			return children.itemAt(valueIndex);
		else
			return this;
	}
	
	@Override
	public final java.lang.String[] getLines()
	{
		return super.getLines();
	}

	public final SizedBase getMargin()
	{
		return margin;
	}
	
	/**
	 * Per-point mark overrides, created in the constructor before any drawing.
	 */
	private ItemList children;
	
	public final ItemList getChildren()
	{
		return children;
	}


	public final ElementList getPositions()
	{
		// The live cache is returned, so changes made by callers affect drawing and hit-testing.
		return positions;
	}
	
}
