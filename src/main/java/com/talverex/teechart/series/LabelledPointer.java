/*
 * Draws one shape inside a rectangle built from the series' first two points, then stacks the text
 * lines held by marks inside that rectangle. setSelected does the drawing: it computes and
 * normalises the rectangle, skips it when it is outside the chart clip, and hands it to drawMark,
 * which has one branch for drawing on the chart's own painter and one for drawing with the current
 * pen. The marks label is shared state that supplies the style, pen, font and lines to every
 * drawing step. hitTest rebuilds the same rectangle through computeBounds and tests the point
 * against the matching shape.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextAlignment;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.ChartUtils;

/**
 * Series that draws a shape inside a rectangle, optionally with lines of text.
 */
public class LabelledPointer extends SeriesBase {	
	/**
	 * Chooses the branch in drawMark and the test in hitTest; shapes with no branch are not drawn
	 * and fall back to a plain rectangle containment test.
	 */
	private PointerShape shape = PointerShape.RECTANGLE;
	/**
	 * Decides how computeBounds reads the two points, and also whether drawing takes the on-chart
	 * branch and which text call is used.
	 */
	private SizeMode sizing = SizeMode.AUTO;
	private VerticalAlign verticalAlign = VerticalAlign.MIDDLE;
	private HorizontalAlign horizontalAlign = HorizontalAlign.CENTER;

	/**
	 * Its hidden flag hides the pen in drawMark, skips beginChartUpdate and is passed on as the
	 * last flag of the filled on-chart shapes.
	 */
	private TextLabel marks = new TextLabel(null);
	
	public LabelledPointer()
	{
		this((byte) 0);		
	}

	private LabelledPointer(byte marker) {
		super(null);
		// Points are added only if a chart is already attached at this moment; see
		// addDefaultPoints.
		addDefaultPoints();		
	}

	/**
	 * Used by the CROSS and DOUBLE_FRAME shapes when not drawing on the chart.
	 * @param g Painter to draw on.
	 * @param r Rectangle of the shape.
	 */
	private static void drawDoubleFrame(Painter g, Rectangle r) {
		// The first fill spans top-left to one past bottom-right; the second starts at the bottom
		// and ends one above the top, with the vertical corners swapped.
		g.fillRect(r.left, r.top, r.getRight() + 1, r.getBottom() + 1);
		g.fillRect(r.left, r.getBottom(), r.getRight() + 1, r.top - 1);
	}

	private void drawMark(Painter g, boolean onChart, Rectangle r) {
		// The label style is applied first; the pen is then either hidden or replaced by the marks
		// pen recoloured with the marker colour.
		g.setStyle(marks.getLabel());		

		if (marks.isHidden())
			g.getPen().setVisible(false);
		else
		{
			g.setPen(marks.getPen());
			g.getPen().setColor(getMarkerColour());
		}
		
		// The centre is needed by the line, triangle and diamond shapes in both branches.
		Point mid = r.getCenter();
		
		// On-chart calls take explicit colours from the series; the other branch draws with
		// whatever pen and style were just set.
		if (onChart) {

			if (shape == PointerShape.NONE)
			{
				// NONE and RECTANGLE run beginChartUpdate first, so a rounded stroke is applied
				// before the band is drawn.
				beginChartUpdate(onChart, r);				
				g.strokeBand(r, getPenColour());			
			}

			else if (shape == PointerShape.RECTANGLE) {
				beginChartUpdate(onChart, r);				
				g.clearBand(r, getPenColour());				
				}				
			else if (shape == PointerShape.VERTICAL_LINE) {
				g.clipRect(mid.x, r.top, r.getBottom(), getPenColour());
			}
			else if (shape == PointerShape.HORIZONTAL_LINE) {
				g.fillEllipse(r.left, r.getRight(), mid.y, getPenColour());
			}
			else if (shape == PointerShape.TRIANGLE_DOWN) {
				g.drawTriangle(new Point(r.left, r.getBottom()), new Point(
						mid.x, r.top), new Point(r.getRight(), r.getBottom()),
						getPenColour());
			}
			
			else if (shape == PointerShape.TRIANGLE_UP) {
				g.drawTriangle(new Point(r.left, r.top), new Point(mid.x,
						r.getBottom()), new Point(r.getRight(), r.top),
						getPenColour());
			}
			
			else if (shape == PointerShape.FILLED_RECTANGLE)
				g.drawRect(r.left, r.top, r.getRight(), r.getBottom(),
						getPenColour());
			
			else if (shape == PointerShape.DIAMOND) {
				g.drawQuad(new Point(r.left, mid.y), new Point(mid.x,
						r.top), new Point(r.getRight(), mid.y), new Point(mid.x,
						r.getBottom()), getPenColour());
			}

			else if (shape == PointerShape.CIRCLE) {
				g.fillFlagged(r, getFillColour(), getShadowColour(),
						!marks.isHidden());
			}
		
			else if (shape == PointerShape.FRAME) {
				drawCrosshair(g, r);
			}
			else if (shape == PointerShape.CROSS) {
				drawDiagonals(g, r);
			}
			else if (shape == PointerShape.DOUBLE_FRAME) {
				// DOUBLE_FRAME draws the FRAME strokes and then the CROSS strokes.
				drawCrosshair(g, r);
				drawDiagonals(g, r);
			}			
			else if (shape == PointerShape.TRIANGLE_DOWN_FILL) {
				g.drawFrame(r, getFillColour(), getShadowColour(),
						!marks.isHidden());
			}

			else if (shape == PointerShape.TRIANGLE_UP_FILL) {
				g.drawCube(true, r.left, r.getBottom(), r.getRight(),
						r.top, getFillColour(), getShadowColour(), !marks
								.isHidden());
			}
		}
		else {
			if (shape == PointerShape.NONE)
			{
				// When marks are right-justified, a band shrunk by 12 in both directions is
				// filled, so a 100 by 40 rectangle gives an 88 by 28 band.
				if (marks.getJustification() == TextAlignment.Right)
					g.fillBand(new Rectangle(r.getLeft(), r.getTop(), r.width -12, r.height -12), 12, 12);
				else
				{
					beginChartUpdate(onChart, r);				
					g.drawEllipse(r.left, r.top, r.getRight() + 1,
							r.getBottom() + 1);
				}
			}
			
			else if (shape == PointerShape.RECTANGLE) {
				beginChartUpdate(onChart, r);				
				g.strokeBounds(r);				
				}				
			else if (shape == PointerShape.VERTICAL_LINE) {
				g.lineSegment(mid.x, r.top, r.getBottom());
			}
			else if (shape == PointerShape.HORIZONTAL_LINE) {
				g.lineTo(r.left, r.getRight() + 1, mid.y);
			}
			else if (shape == PointerShape.TRIANGLE_DOWN | shape == PointerShape.TRIANGLE_DOWN_FILL) {
				g.drawPath(new Point[] { new Point(r.left, r.getBottom()), new Point(
						mid.x, r.top), new Point(r.getRight(), r.getBottom()) });
			}
			
			else if (shape == PointerShape.TRIANGLE_UP | shape == PointerShape.TRIANGLE_UP_FILL) {
				g.drawPath(new Point[] { new Point(r.left, r.top), new Point(mid.x,
						r.getBottom()), new Point(r.getRight(), r.top) });
			}
			
			else if (shape == PointerShape.FILLED_RECTANGLE)
				g.fillRect(r.left, r.top, r.getRight(), r.getBottom());
			
			else if (shape == PointerShape.DIAMOND) {
				g.drawPath(new Point[] { new Point(r.left, mid.y), new Point(mid.x,
						r.top), new Point(r.getRight(), mid.y), new Point(mid.x,
						r.getBottom()) });
						
			}

			else if (shape == PointerShape.CIRCLE) {
				g.clipTo(r);
			}
			else if (shape == PointerShape.FRAME) {
				drawCrossMarks(g, r);
			}
			else if (shape == PointerShape.CROSS) {
				drawDoubleFrame(g, r);
			}
			else if (shape == PointerShape.DOUBLE_FRAME) {
				drawCrossMarks(g, r);
				drawDoubleFrame(g, r);
			}			
		}
	}

	/**
	 * Acts only when marks are visible and their stroke is rounded. It works on
	 * chart.getGraphics(), not on the painter given to drawMark; the two are the same when called
	 * from setSelected. On the chart the bounds come from nextBounds, RECTANGLE clears the area
	 * before the stroke and restores afterwards, and the chart pen is hidden so the shape call
	 * that follows draws without an outline.
	 */
	private void beginChartUpdate(boolean onChart, Rectangle r) {
		if ((!marks.isHidden()) && marks.getPenStroke().isRounded()) {
			if (onChart)
				r = chart.getGraphics().nextBounds(r, getPenColour());
			if (shape == PointerShape.RECTANGLE)
				chart.getGraphics().clearArea(r);
			marks.getPenStroke().apply(chart.getGraphics(), r);
			if (shape == PointerShape.RECTANGLE)
				chart.getGraphics().restore();
			chart.getGraphics().getPen().setVisible(false);
		}
	}

	/**
	 * Two strokes across the rectangle, the second with top and bottom swapped.
	 */
	private void drawDiagonals(Painter g, Rectangle r) {
		g.drawRect(r.left, r.top, r.getRight(), r.getBottom(),
				getPenColour());
		g.drawRect(r.left, r.getBottom(), r.getRight(), r.top,
				getPenColour());
	}

	/**
	 * Uses the same two calls as VERTICAL_LINE and HORIZONTAL_LINE on the chart.
	 */
	private void drawCrosshair(Painter g, Rectangle r) {
		Point mid = r.getCenter();
		g.clipRect(mid.x, r.top, r.getBottom(), getPenColour());
		g.fillEllipse(r.left, r.getRight(), mid.y, getPenColour());
	}

	@Override
	protected final void drawSeriesPoint(Painter g, int valueIndex, Rectangle r) {
		// Per-point drawing always takes the off-chart branch of drawMark.
		drawMark(g, false, r);
	}

	@Override
	public final void setChart(ChartHost2 value) {
		super.setChart(value);
		if (marks != null)
			marks.setChart(value);
	}	
	
	@Override
	public final boolean isDifferentSeries(SeriesBase series) {
		// True for any LabelledPointer, including subclasses.
		return (series instanceof LabelledPointer);		
	}	
	
	@Override
	public final void isShadowVisible() {
		if (Q)
			super.isShadowVisible();
	}
	
	/**
	 * Adds two sample points, the second one with a random height offset.
	 * @param valueIndex Not used.
	 */
	@Override
	protected final void setLeft(int valueIndex) {
		// With no width in the range the fixed default points are used instead. For x 0, width 80,
		// height 40 and amplitude 10, the points are (10, 20) and (70, 40 plus a rounded random 0
		// to 10).
		JitterSource dsj = createRange(1);
		
		if (dsj.width == 0)
			addDefaultPoints();
		else {
			indexOf(
					dsj.x + (dsj.width / 8),
					dsj.height / 2);

			indexOf(
					dsj.x + dsj.width - (dsj.width / 8),
					dsj.height + ChartUtils.round(dsj.amplitude * JitterSource.nextRandom()));
		}
	}

	/**
	 * Draws the shape and its text lines when asked for the first point.
	 * @param index Index of the point to draw.
	 */
	@Override
	public final void setSelected(int index) {
		// The whole shape is drawn once, on index 0, and only when there are exactly two default
		// clusters.
		if ((getDefaultClusterCount() == 2) && (index == 0)) {
			Rectangle r = computeBounds();
			// A zero extent becomes 1; an inverted rectangle moves its origin to the far edge and
			// flips the sign of the size. For example, top 50 with height -20 has bottom 30, so it
			// becomes top 30 with height 20.
			if (r.top == r.getBottom())
				r.height = 1;
			else if (r.top > r.getBottom()) {
				int aux = r.height;
				r.top = r.getBottom();
				r.height = -aux;
			}
			if (r.left == r.getRight())
				r.width = 1;
			else if (r.left > r.getRight()) {
				int aux = r.width;
				r.left = r.getRight();
				r.width = -aux;
			}

			if (r.intersects(chart.getClipRect())) {
				// ABSOLUTE sizing always draws off the chart; other modes draw on the chart only
				// when the chart format is 3D.
				boolean onChart = (sizing == SizeMode.ABSOLUTE) ? false : chart.getFormat().is3D();
				// FILLED_RECTANGLE gets freshly computed bounds without the normalising above.
				Rectangle rb = (shape == PointerShape.FILLED_RECTANGLE) ? computeBounds()
						: r;
				drawMark(chart.getGraphics(), onChart, rb);
				Painter g = chart.getGraphics();

				if (getTexts().length > 0) {
					g.setFont(marks.getFont());
					
	                // The line step is measured with stringWidth on "H", and every line moves y
	                // down by that amount.
	                int textHeights = ChartUtils.round(g.stringWidth(marks.getFont(), "H"));
	                Point mid = r.getCenter();
	                int y = 0;
	                
	                // For 3 lines with a step of 12 and a centre y of 100, MIDDLE starts at 100 -
	                // 18 = 82; BOTTOM ends the block at the bottom edge.
	                if (verticalAlign == VerticalAlign.TOP )
	                            y = r.getTop();
	                else if (verticalAlign == VerticalAlign.MIDDLE)
	                			y = mid.y - ChartUtils.round(getTexts().length * textHeights / 2.0);
	                else // BOTTOM
	                            y = r.getBottom() - (getTexts().length * textHeights);
	                int x;
	                
					int textWidth;

					for (int t = 0; t < getTexts().length; t++) {
						// The line's horizontal size is taken from stringHeight and used to centre
						// or right-align the line.
						textWidth = g.stringHeight(getLine(t));

						// LEFT and RIGHT keep the label width plus 4 pixels from the edge. With
						// left 10, label width 6 and a 30-pixel line, LEFT starts at 20 and RIGHT
						// at right - 40.
						if (horizontalAlign == HorizontalAlign.CENTER)
							x = mid.x - textWidth/2;
	                    else if (horizontalAlign == HorizontalAlign.LEFT)
	    	                    x = marks.getLabel().width +4+ r.getLeft();
	                    else
	    	                    x = r.getRight() - marks.getLabel().width - textWidth - 4;       
					    // ABSOLUTE uses the centred text call without a colour; the other modes
					    // draw in the fill colour.
					    if (sizing == SizeMode.ABSOLUTE) 
							g.drawTextCentered(x, y,getLine(t));
						else
	                        g.drawTextAt(x, y, getFillColour(), getLine(t));
						y += textHeights;
					}
				}				
			}
		}
	}
	
	/**
	 * Always returns false.
	 * @return false.
	 */
	@Override
	protected final boolean hasOtherSeries() {
		return false;
	}
	
	@Override
	public final Brush getDrawBrush() {
		return marks.getPen();
	}

	/**
	 * Adds the points (0,0) and (100,100) when a chart is attached.
	 */
	private void addDefaultPoints() {
		// Without a chart nothing is added.
		if (chart != null) {
			indexOf(0, 0);
			indexOf(100, 100);
		}
	}
	
	/**
	 * Used as the right edge in ABSOLUTE mode and as the width in RELATIVE mode; the Y variant is
	 * used the same way for height.
	 */
	private double getExtentX() {
		return A.values[1];
	}
	
	private double getExtentY() {
		return B.values[1];
	}
	
	/**
	 * ABSOLUTE uses the stored values as pixels, AUTO maps both points, and RELATIVE maps the
	 * first point and adds the stored extents. For RELATIVE with left 10 and an X extent of 50,
	 * right is 60.
	 */
	private Rectangle computeBounds() {
        int left, top, right;
        int bottom;
        if (sizing == SizeMode.ABSOLUTE) {
			left = (int) A.values[0];
			top = (int) B.values[0];
			right = (int) (getExtentX());
			bottom = (int) (getExtentY());
		} else if (sizing == SizeMode.AUTO) {
			left = setHeight(0);
			top = setRawHeight(0);
			right = setHeight(1);
			bottom = setRawHeight(1);
        } else {
			left = setHeight(0);
			top = setRawHeight(0);
			right = left + (int) (getExtentX());
			bottom = (int) (getExtentY()) + top;
		}
		// The result may have a negative width or height; setSelected normalises it before
		// drawing.
		return Rectangle.fromLTRB(left, top, right, bottom);
	}

	private String[] getTexts() {
		// A null line array is replaced by an empty one, so callers can read its length directly.
		if (marks.getLines() == null)
			marks.setLines(new String[0]);
		return marks.getLines();
	}

	private String getLine(int i) {
		// Reads marks directly; it is called only inside the loop guarded by getTexts.
		return marks.getLines()[i];
	}

	/**
	 * Draws the + shape of a pointer.
	 * @param g Painter to draw on.
	 * @param r Rectangle of the shape.
	 */
	private static void drawCrossMarks(Painter g, Rectangle r) {
		Point mid = r.getCenter();
		// The +1 makes both strokes include the bottom and right pixel.
		g.lineSegment(mid.x, r.top, r.getBottom() + 1);
		g.lineTo(r.left, r.getRight() + 1, mid.y);
	}

	/**
	 * Returns 0 when the point lies on the shape, otherwise -1.
	 */
	@Override
	public final int hitTest(int x, int y) {				
		Point pAux;
		// With a chart the point is first converted by offsetAt; without one it is tested as
		// given.
		if (chart !=null) pAux = chart.getGraphics().offsetAt(x, y, getFillColour());
		else pAux = new Point(x,y);

	    Rectangle r;
	    Point mid;
		r = computeBounds();		
		mid = r.getCenter();
		
		// Line shapes count as hit within 3 pixels of the stroke, and FILLED_RECTANGLE is tested
		// against its top-left to bottom-right diagonal. The last case uses the raw x and y, not
		// the converted point.
		boolean hit = (shape == PointerShape.VERTICAL_LINE)
				? ChartCanvas.isPointNearSegment(pAux, mid.x, r.top, mid.x, r.getBottom(), 3)
				: (shape == PointerShape.HORIZONTAL_LINE)
				? ChartCanvas.isPointNearSegment(pAux, r.left, mid.y, r.getRight(), mid.y, 3)
				: (shape == PointerShape.FILLED_RECTANGLE)
				? ChartCanvas.isPointNearSegment(pAux, r.left, r.top, r.getRight(), r.getBottom(), 3)
				: (shape == PointerShape.DIAMOND)
				? ChartCanvas.isPointInPolygon(pAux,
						new Point[] { new Point(mid.x, r.top), 
						new Point(r.getRight(), mid.y), 
						new Point(mid.x, r.getBottom()), 
						new Point(r.left, mid.y) })
				: ((shape == PointerShape.TRIANGLE_DOWN) | (shape == PointerShape.TRIANGLE_DOWN_FILL))
				? ChartCanvas.isPointInTriangle(pAux, r.left, r.getRight(), r.getBottom(), r.top)
				: ((shape == PointerShape.TRIANGLE_UP) | (shape == PointerShape.TRIANGLE_UP_FILL))
				? ChartCanvas.isPointInTriangle(pAux, r.left, r.getRight(), r.top, r.getBottom())
				: (shape == PointerShape.RECTANGLE)
				? ChartCanvas.isPointInBox(pAux, r)
				: r.containsPoint(x, y);

		// 0 means hit and -1 means miss.
		return hit ? 0 : -1;		
	 }
	
}
