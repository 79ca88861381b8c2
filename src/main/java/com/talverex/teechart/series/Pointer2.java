/*
 * Draws a marker shape centred on a point, using width and height as half sizes. drawShape writes
 * the shape's edges into the transient left, right, top and bottom fields, and the private helpers
 * read those fields, so the helpers are only meaningful while drawShape is running. prepare loads
 * the painter with the shadow pen and the pen, and takes colours from the owner when there is one.
 * The inverted branch uses painter calls that take owner-derived values; the other branch draws
 * outlines with the current pen. expandWidth and expandHeight let the pointer enlarge a size.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.ShapeStyle;
import com.talverex.teechart.maths.ChartUtils;

public class Pointer2 extends ChartObject {
	/**
	 * The constructor sets this through markInitialized, reset clears it, and copyFrom copies it.
	 */
	protected transient boolean initialized;

	protected boolean flat;
	protected boolean visible = true;
	/**
	 * Both pens are created lazily by getShadowPen and getPen; use those getters rather than the
	 * fields.
	 */
	private ColorBrush shadowPen;
	private Brush pen;
	private boolean shadow = true;
	protected boolean threeD = true;
    private boolean autoSize = true;
	/**
	 * Half sizes: a width of 4 drawn at x 50 spans 46 to 54.
	 */
	private int width = 4, height = 4;
	private PointerStyle style = PointerStyle.Shape0;

	/**
	 * Rewritten on every drawShape call and read by drawFace, drawFrame, drawSides and drawBase.
	 */
	protected transient int left;
	protected transient int right;
	protected transient int top;
	protected transient int bottom;

	// may be null; prepare() then leaves the painter pen colour untouched
	private transient SeriesHost owner;

    public Pointer2(ChartHost2 c, SeriesHost owner) {
        super(c);
        markInitialized();
        this.owner = owner;
    }

	
	/**
	 * Passes on the owner's fill colour value, or 0 with no owner; it becomes the int argument of
	 * the inverted painter calls.
	 */
	private int borderWidth() {
        return owner != null ? owner.getFillColour() : 0;
	}

	/**
	 * The same fallback to 0 applies here and in depthOffset, which pass on the owner's pen and
	 * shadow colours.
	 */
	private int shadowDepth() {
	    return owner != null ? owner.getPenColour() : 0;
	}

	private int depthOffset() {
	    return owner != null ? owner.getShadowColour() : 0;
	}

	/**
	 * The sign of h picks the direction: Shape4 passes h and puts the apex at y - h, the top;
	 * Shape5 passes -h and flips it.
	 */
	private void drawFace(Painter g, int h, int x, int y) {
		if (threeD)
			g.drawCube(true, left, y - h, right, y + h, borderWidth(),
					depthOffset(), shadow);
		else
			g.drawTriangle(new Point(left, y + h),
					new Point(right, y + h), new Point(x, y - h),
					borderWidth());
	}

	/**
	 * Two strokes with left and right swapped; the back variant passes the owner value, the other
	 * uses the current pen.
	 */
	private void drawFrame(Painter g, boolean back) {
		if (back) {
			g.drawRect(left, top, right + 1, bottom + 1, borderWidth());
			g.drawRect(right, top, left - 1, bottom + 1,
					borderWidth());
		} else {
			g.fillRect(left, top, right + 1, bottom + 1);
			g.fillRect(right, top, left - 1, bottom + 1);
		}
	}

	/**
	 * A vertical stroke through x and a horizontal stroke through y, each extended by one pixel.
	 */
	private void drawSides(Painter g, boolean back, int x, int y) {
		if (back) {
			g.clipRect(x, top, bottom + 1, borderWidth());
			g.fillEllipse(left, right + 1, y, borderWidth());
		} else {
			g.lineSegment(x, top, bottom + 1);
			g.lineTo(left, right + 1, y);
		}
	}

	/**
	 * Shape6 passes w so the base is at x + w and the tip at x - w; Shape7 passes -w and flips it.
	 */
	private void drawBase(Painter g, int w, int x, int y) {
		if (threeD)
			g.drawCube(false, x + w, top, x - w, bottom, borderWidth(),
					depthOffset(), shadow);
		else {
			g.drawTriangle(new Point(x + w, top),
					new Point(x + w, bottom), new Point(x - w, y),
					borderWidth());
		}
	}

	/**
	 * Draws the pointer shape at the specified coordinates in the chart area.
	 * @param xPos Center x-coordinate where to draw.
	 * @param yPos Center y-coordinate where to draw.
	 * @param color Color to apply at the shape.
	 */
	public final void drawAt(int xPos, int yPos, ChartColor color) {
		// Uses the stored style and sizes, and the chart's 3D flag selects the inverted branch.
		drawShape(chart.getGraphics(), chart.getFormat().is3D(), xPos, yPos, width, height, color, style);
	}
	
	/**
	 * Draws the pointer shape at the specified coordinates in the chart area using the specified pointer style.
	 * @param xPos Center x-coordinate where to draw.
	 * @param yPos Center y-coordinate where to draw.
	 * @param color Color to apply at the shape.
	 * @param style Style of the pointer shape.
	 */
	public final void drawStyled(int xPos, int yPos, ChartColor color, PointerStyle style) {		
		// The given style is used for this call only and is not stored.
		drawShape(chart.getGraphics(), chart.getFormat().is3D(), xPos, yPos, width, height, color, style);
	}
	
	public final void setColor(ChartColor value) {	
		getPen().setColor(value);	
	}	
		
	/**
	 * The shadow pen is applied as the style before the pen.
	 */
	protected final void prepare(Painter g, ChartColor color) {
		g.setStyle(getShadowPen());
		g.setPen(getPen());
	    if (owner != null)
	    {	    	

			// A pen transparency above 0 is carried into the painter colour; otherwise the plain
			// colour is used.
			if (getPen().getTransparency()>0)
			{
				g.getPen().setTransparency(getPen().getTransparency());
				g.getPen().setColor(color.withTransparency(g.getPen().getTransparency()));
			}
			else
				g.getPen().setColor(color);
	        
	        // For a reversed owner the palette gets a shaded colour, and, if the pen is visible,
	        // the shape style gets the colour, an automatic border and a white shadow.
	        if(owner.isReversed())
	    	{
	    		g.getPalette().setColor(ChartUtils.shadeColor(color));
	    		if (getPen().isVisible())
	    		{
	    			g.getPen().getShapeStyle().setColor(color);
		    		g.getPen().getShapeStyle().setBorderColor(ChartColor.AUTOMATIC);
		    		g.getPen().getShapeStyle().setShadowColor(ChartColor.DEFAULT_WHITE);
	    		}
	    	}
	    }
	}

	/**
	 * Caps the half sizes so the shape fits in rect: a third of the size with divide3, otherwise
	 * half plus 1. For a 6 by 6 rect with divide3, a 4 by 4 pointer is drawn with half sizes of 2.
	 */
	protected final void drawInRect(Painter g, ChartColor color, Rectangle rect,
			boolean divide3) {
		// drawShape calls prepare again, so the painter is set up twice.
		prepare(g, color);
		int hor, ver;

		if (divide3) {
			hor = rect.width / 3;
			ver = rect.height / 3;
		} else {
			hor = (rect.width / 2) + 1;
			ver = (rect.height / 2) + 1;
		}

		drawShape(g, false, (rect.left + rect.getRight()) / 2,
				(rect.top + rect.getBottom()) / 2, Math.min(width, hor),
				Math.min(height, ver), color, style);
	}

	/**
	 * Draws a shape of the specified style.
	 * @param g Painter to draw the shape.
	 * @param inverted true to use the drawing calls that take the owner's sizes; otherwise, false.
	 * @param x Center x-coordinate where to draw the shape.
	 * @param y Center y-coordinate where to draw the shape.
	 * @param w Horizontal half size of the shape.
	 * @param h Vertical half size of the shape.
	 * @param color Color of the shape.
	 * @param style Shape style to draw.
	 */
	public final void drawShape(Painter g, boolean inverted, int x, int y,
			int w, int h, ChartColor color, PointerStyle style) {
		// This colour is set before prepare, which may then replace it when there is an owner.
		g.getPen().setTransparency(getPen().getTransparency());
		g.getPen().setColor(color.withTransparency(g.getPen().getTransparency()));

		left = x - w;
		right = x + w;
		top = y - h;
		bottom = y + h;

		prepare(g, color);

		// The inverted calls take the owner-derived values and the shadow flag; the other branch
		// draws with the current pen.
		if (inverted) {
			if (style == PointerStyle.Shape0)
			{
				if (threeD)
					g.fillPolygon(left, top, right, bottom,
							borderWidth(), depthOffset(), shadow);
				else
					g.fillArcShape(left, top, right + 1, bottom + 1, borderWidth());
			}
			else if (style == PointerStyle.Shape1)
			{
				g.fillRoundRect(left, top, right, bottom, borderWidth());
			}
			else if (style == PointerStyle.Shape2)
			{
				Rectangle lRect = Rectangle.fromLTRB(left,top,right,bottom);
				borderWidth();
				g.setClipping(lRect, false);
			}
			else if (style == PointerStyle.Shape3)
			{
				g.clipRoundRect(left, top, right, bottom, borderWidth());
			}
			else if (style == PointerStyle.Shape4)
			{
				drawFace(g, h, x, y);
			}
			else if (style == PointerStyle.Shape5)
			{
				drawFace(g, -h, x, y);
			}
			else if (style == PointerStyle.Shape6)
			{
				drawBase(g, w, x, y);
			}
			else if (style == PointerStyle.Shape7)
			{
				drawBase(g, -w, x, y);
			}
			else if (style == PointerStyle.Shape8)
			{
				drawSides(g, true, x, y);
			}
			else if (style == PointerStyle.Shape9)
			{
				drawFrame(g, true);
			}
			else if (style == PointerStyle.Shape10)
			{
				drawSides(g, true, x, y);
				drawFrame(g, true);
			}
			else if (style == PointerStyle.Shape11)
			{
				g.drawQuad(new Point(left, y), new Point(x,
								top), new Point(right, y), new Point(x,
								bottom), borderWidth());
			}
			else if (style == PointerStyle.Shape12)
			{
				shadowDepth();
				g.fillRectWith(x, y, color);
			}
			
		} else {
			if (style == PointerStyle.Shape0)
			{
				// The +1 makes the ellipse include the right and bottom pixel.
				g.drawEllipse(left, top, right + 1, bottom + 1);
			}
			else if (style == PointerStyle.Shape1)
			{
				g.drawLine(left, top, right, bottom);
			}
			else if (style == PointerStyle.Shape2)
			{
				g.strokeRect(left, top, right, bottom);
			}
			else if (style == PointerStyle.Shape3)
			{
				// nothing is drawn for this style here
			}
			else if (style == PointerStyle.Shape4)
			{
				// The triangle points up here and down in Shape5; Shape6 points left and Shape7
				// points right.
				g.drawPath(new Point[] { new Point(left, bottom),
						new Point(right, bottom), new Point(x, top) });
			}
			else if (style == PointerStyle.Shape5)
			{
				g.drawPath(new Point[] { new Point(left, top),
						new Point(right, top), new Point(x, bottom) });
			}
			else if (style == PointerStyle.Shape6)
			{
				g.drawPath(new Point[] { new Point(left, y),
						new Point(right, top), new Point(right, bottom) });
			}
			else if (style == PointerStyle.Shape7)
			{
				g.drawPath(new Point[] { new Point(left, top),
						new Point(left, bottom), new Point(right, y) });
			}
			else if (style == PointerStyle.Shape8)
			{
				drawSides(g, false, x, y);
			}
			else if (style == PointerStyle.Shape9)
			{
				drawFrame(g, false);
			}
			else if (style == PointerStyle.Shape10)
			{
				drawSides(g, false, x, y);
				drawFrame(g, false);
			}
			else if (style == PointerStyle.Shape11)
			{
				g.drawPath(new Point[] { new Point(left, y),
						new Point(x, top), new Point(right, y),
						new Point(x, bottom) });				
			}
			else if (style == PointerStyle.Shape12)
			{
				shadowDepth();
				g.fillRectWith(x, y, color);
			}
		}
	}

	/**
	 * Only a visible, auto-sized pointer grows r, and both sides grow to at least width + 1. For
	 * width 4, a 3 by 10 size becomes 5 by 10.
	 */
	protected final void expandWidth(Dimensions r) {
		if (visible && autoSize) {
				r.width = Math.max(r.width, width + 1);
				r.height = Math.max(r.height, width + 1);
		}
	}

	public final void setStyle(PointerStyle value) {
		// invalidate3 runs only when the style actually changes.
		if (style != value) {
			style = value;			
			
			invalidate3();
		}
	}

	/**
	 * Pens are copied only if the source has created them, and the target's pens are created on
	 * demand. The transient edge fields and the owner are not copied.
	 */
	public final void copyFrom(Pointer2 source) {
		if (source.pen != null)
			getPen().assign(source.pen);
		if (source.shadowPen != null)
			getShadowPen().assign(source.shadowPen);

		style = source.style;
		height = source.height;
		width = source.width;
		shadow = source.shadow;
		threeD = source.threeD;
		autoSize = source.autoSize;
		visible = source.visible;
		flat = source.flat;
		initialized = source.initialized;
	}

	@Override
	public final void setChart(ChartHost2 value) {
		super.setChart(value);
		if (shadowPen != null)
			shadowPen.setChart(value);
		if (pen != null)
			pen.setChart(value);
	}

	public final void setVisible(boolean value) {
		visible = updateBoolean(visible, value);
	}

	protected final void expandHeight(Dimensions r) {
		if (visible && autoSize) {
				r.width = Math.max(r.width, height + 1);
				r.height = Math.max(r.height, height + 1);
		}
	}

	protected Object markInitialized()
	{
		initialized = true;
		return this;
	}
	
	public final void setWidth(int value) {
		width = updateInt(width, value);
	}

	public final void setHeight(int value) {
		height = updateInt(height, value);
	}

	public final boolean hasShadow() {
		return shadow;
	}

	public final boolean isThreeD() {
		return threeD;
	}

	/**
	 * Always sets threeD to false, whatever its current value.
	 */
	public final void toggleThreeD() {
		threeD = updateBoolean(threeD, false);
	}

	public final boolean isVisible() {
		return visible;
	}

	public final int getWidth() {
		return width;
	}

	/**
	 * Always sets autoSize to false in the same way.
	 */
	public final void toggleAutoSize() {
		autoSize = updateBoolean(autoSize, false);
	}

	public final PointerStyle getStyle() {
		return style;
	}

	public final SeriesHost getOwner() {
		return owner;
	}

	public final int getHeight()
	{
		return height;
	}
	public final ShapeStyle getBrush()
	{
		return getPen().getShapeStyle();
	}

	public final ChartColor getColor()
	{
		return getPen().getColor();
	}
	
	/**
	 * Returns the shadow pen, creating it on first use.
	 */
	public final ColorBrush getShadowPen()
	{
		if (shadowPen == null)
			shadowPen = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		return shadowPen;
	}
	
	/**
	 * Returns the pen, creating it on first use with the owner's marker colour.
	 */
	public final Brush getPen()
	{
		if (pen == null) {
			pen = new Brush(chart);
			// The owner's marker colour is read only once, when the pen is created.
			if (owner != null)
				pen.setColor(owner.getMarkerColour());
		}
		return pen;	
	}

	/**
	 * Clears the initialized flag and hides the pointer.
	 */
	final void reset() {
		initialized = false;
		visible = false;
	}
}
