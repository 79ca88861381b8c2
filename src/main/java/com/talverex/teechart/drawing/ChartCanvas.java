/*
 * Turns chart coordinates (x, y, depth) into screen pixels. On that mapping it builds bars,
 * pyramids, cylinders, bands, arrows, curves, arcs and text, drawn through a small set of abstract
 * primitives that a subclass supplies, chiefly drawPath, fillRect, drawLine, moveTo, setSize,
 * measureString and drawTextAt. A frame is set up in order: drawMarker stores the View3DOptions
 * and area, sets scale and the oblique skews, and calls reset() for the rotation, tilt and roll
 * sines and cosines; initProjection then fixes the projection origin and screen offset and calls
 * calcPerspective, which reads the scale set before. drawPointBox does the forward mapping and
 * offsetAt the inverse. Many shape methods project into shared scratch points (quadPoints,
 * quadTemp, pointA, pointB, textPoint) before drawing, so each such call overwrites what the
 * previous one left there, while static helpers add hit tests, a winding test and an in-place
 * convex hull in pathLength.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.ArrowPoint;
import com.talverex.teechart.ArrowStyle;
import com.talverex.teechart.Axis;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Border;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.Dimension2;
import com.talverex.teechart.LineKind;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.StretchMode;
import com.talverex.teechart.Axes3D;
import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.palette.PaletteColors;

/** @exclude */
public abstract class ChartCanvas extends ChartObject implements Painter {

	// Precalculated projection coefficients, see reset()
	private double denominatorA;
	/**
	 * With coefficientC, coefficientD, coefficientE and cosTiltSinRoll these are read only by
	 * offsetAt; reset() keeps both denominators at 1e-05 or more, so the division there is never
	 * by zero.
	 */
	private double denominatorB;
	private double coefficientC;
	private double coefficientD;
	private double coefficientE;
	/**
	 * True only after calcPerspective finds a positive perspective amount; reset() clears it, so
	 * calcPerspective has to run after reset() for perspective to apply.
	 */
	private boolean perspective;
	/**
	 * Set by reset() when the roll angle is non-zero; it selects the extra roll rotation in the
	 * projection methods.
	 */
	private boolean rotated;
	
	/**
	 * +1 or -1 depending on the elevation (-1 above 90 degrees); in the orthogonal projection each
	 * unit of depth moves x by this times scale.
	 */
	private double depthSkewX;
	/**
	 * Vertical shift per unit of depth in the orthogonal projection: the tangent of the elevation,
	 * or 1 when its cosine is below 0.01.
	 */
	private double skewY;
	/**
	 * Overall zoom used by every projection: 1.0 in 2-D, depth offset / 100 in 3-D, so a depth
	 * offset of 50 halves all distances from the origin.
	 */
	private double scale;
	/**
	 * Computed by calcPerspective; the projection divides the scale by 1 + perspectiveFactor times
	 * the rotated depth of each point.
	 */
	private double perspectiveFactor;
	/**
	 * Copied from the walls setting in drawMarker; when true, drawTextAt multiplies the font size
	 * by scale.
	 */
	private boolean autoScaleText;
	/**
	 * Projection centre in chart units, set by initProjection to the middle of the area plus
	 * offset3D; the projection methods subtract it before scaling.
	 */
	private int originX;
	private int originY;
	private int originZ;
	/**
	 * Screen position the projection centre maps to: the origin plus the horizontal and vertical
	 * offsets of the View3DOptions.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Created on the first drawShape call and reused afterwards.
	 */
	private PieSliceDrawer pieSliceDrawer;

	/** @exclude */
	protected Rectangle bounds;
	/** @exclude */
	protected View3DOptions chart2;
	/** @exclude */
	protected boolean is3D;
	/** @exclude */
	protected boolean clipped;
	/** @exclude */
	public boolean antialiased;
	/**
	 * Copied from View3DOptions by setChart; the projection methods test it before is3D, so the
	 * oblique formula is used whenever it is set.
	 */
	private boolean orthogonal;

	/**
	 * Sines and cosines of the rotation, tilt and roll angles, cached by reset() so projecting a
	 * point needs no trigonometry.
	 */
	private double sinTilt;
	private double cosRotation;
	private double sinRotation;
	private double cosRoll;
	private double sinRoll;
	private double cosTilt;
	/**
	 * cosTilt * sinRoll, cached for the inverse mapping in offsetAt.
	 */
	private double cosTiltSinRoll;

	/** @exclude */
	public Point[] cornerPoints = new Point[4];
	/** @exclude */
	protected boolean antialias = true;
	/** @exclude */
	protected boolean doubleBuffered = true;
	private boolean active = true;
	/**
	 * Added to the projection origin in initProjection; nothing in this class reassigns it.
	 */
	private Axis offset3D = new Axis();
	/**
	 * Scratch corners shared by the quad-drawing methods; they are filled by drawPointBox and
	 * passed to drawPath, so their contents hold only until the next such call.
	 */
	private Point[] quadPoints = new Point[4];
	/** @exclude */
	public PointD[] projected = new PointD[4];
	/**
	 * Receives the projected anchor in drawTextAt so no Point is allocated per label.
	 */
	private transient Point textPoint = new Point(0, 0);
	/**
	 * Second scratch set used by fillPolygon to keep four projected box corners while quadPoints
	 * is refilled for each face.
	 */
	private transient Point[] quadTemp = new Point[4];
	/**
	 * Output buffer shared by stringWidth and textHeightFor; measureString writes into it and the
	 * caller reads one field right away.
	 */
	private final Dimension2 textSize = new Dimension2(0, 0);

	/** @exclude */
	public ChartCanvas(ChartHost2 c) {
		super(c);

		// Scratch points are allocated once here so the shape methods can project into them
		// without allocating.
		quadPoints[0] = new Point(0, 0);
		quadPoints[1] = new Point(0, 0);
		quadPoints[2] = new Point(0, 0);
		quadPoints[3] = new Point(0, 0);

		quadTemp[0] = new Point(0, 0);
		quadTemp[1] = new Point(0, 0);
		quadTemp[2] = new Point(0, 0);
		quadTemp[3] = new Point(0, 0);

		// Without a chart no options are read, and the cached sines and cosines stay at their zero
		// defaults until drawMarker calls reset().
		if (chart != null) {
			setChart(chart.getFormat());
		}
	}

	/** @exclude */
	@Override
	public final int stringWidth(String s) {
		return stringWidth(textStyle, s);
	}

	/** @exclude */
	@Override
	public final int stringHeight(String s) {
		// Measures with the current text font through measureString and returns only the height.
		return textHeightFor(textStyle, s);
	}

	/** @exclude */
	@Override
	public final VerticalAlignment getVerticalAlign() {
		return renderState.alignment;
	}

	/** @exclude */
	@Override
	public final void drawGradient(ArrowStyle style, Rectangle r, int width, ChartColor start, ChartColor to) {

		// The two brushes hold the start and end colours; FILLED keeps that order, any other style
		// swaps them.
		ColorBrush sp, ep;

		if (style == ArrowStyle.FILLED) {

			sp = new ColorBrush(start);
			ep = new ColorBrush(to);
		} else {

			sp = new ColorBrush(to);
			ep = new ColorBrush(start);
		}

		// Each pass draws one frame, top and left edges with the first brush and bottom and right
		// with the second, then applies deflate(-1, -1) to r before the next pass; width 3 gives
		// three passes and width 0 or less draws nothing.
		while (width > 0) {

			width--;

			// Right and bottom are taken minus one so the frame edges sit on the last pixel inside
			// r.
			Point tr = new Point(r.getRight() - 1, r.top);
			Point bl = new Point(r.left, r.getBottom() - 1);
			Point br = new Point(r.getRight() - 1, r.getBottom() - 1);

			drawLineStyled(sp, r.getTopLeft(), tr);
			drawLineStyled(sp, r.getTopLeft(), bl);

			drawLineStyled(ep, bl, br);
			drawLineStyled(ep, br, tr);

			r.deflate(-1, -1);
		}
	}

	/** @exclude */
	@Override
	public final void setVerticalAlign(VerticalAlignment value) {
		renderState.alignment = value;
	}

	/** @exclude */
	protected PositionHolder renderState = new PositionHolder();

	/** @exclude */
	@Override
	public final Font getFont() {
		return textStyle;
	}

	/** @exclude */
	@Override
	public final Brush getPen() {
		// brushStyle is recreated if it was set to null, so this getter does not return null.
		if (brushStyle == null)
			brushStyle = new Brush(null);
		return brushStyle;
	}

	/** @exclude */
	@Override
	public final ColorBrush getPalette() {
		return penStyle;
	}

	/** @exclude */
	@Override
	public final int getWidth() {
		return palette.length;
	}

	/** @exclude */
	@Override
	public final int getHeight() {
		return originY;
	}

	/** @exclude */
	@Override
	public final void setHeight(int value) {
		originY = value;
	}

	/** @exclude */
	protected ColorBrush penStyle = new ColorBrush(ChartColor.DEFAULT_BLACK);
	/** @exclude */
	protected Brush brushStyle = new Brush(null);

	/** @exclude */
	protected Font textStyle = new Font(null);

	/** @exclude */
	@Override
	public final ShapeStyle getPaint() {
		return brushStyle.getShapeStyle();
	}

	/** @exclude */
	@Override
	public final void setPoint3D(Axis point) {
		lineToPoint(toPoint(point));
	}

	/** @exclude */
	@Override
	public final void drawPoint3D(Axis point) {
		moveToPoint(toPoint(point));
	}

	private Point toPoint(Axis point) {
		return toScreenPoint(point.x, point.y, point.z);
	}

	/** @exclude */
	@Override
	public final void lineToPoint(Point point) {
		setSize(point.x, point.y);
	}

	/** @exclude */
	@Override
	public final void moveToPoint(Point point) {
		moveTo(point.x, point.y);
	}

	/** @exclude */
	@Override
	public final void drawMarker(View3DOptions options, Rectangle drawArea) {

		bounds = drawArea;
		
		setChart(options);
		// 2-D keeps scale at 1.0; in 3-D it becomes depth offset / 100, so 100 gives 1.0 and 50
		// gives 0.5.
		scale = 1.0;

		if (is3D) {

			// The oblique skews are only updated for orthogonal 3-D; otherwise they keep whatever
			// values they had.
			if (orthogonal) {
                if (chart2.getElevation() > 90.0) {
                    depthSkewX = -1.0;
                } else {
                    depthSkewX = 1.0;
                }

				// Example: elevation 45 gives a cosine of 0.707 and skewY 1.0; at 89.5 the cosine
				// is about 0.0087, below 0.01, so skewY is 1 instead of a tangent near 115; at 120
				// the cosine is negative and skewY is again 1.
				final double radians = chart2.getElevation() * (Math.PI / 180);
				final double cosRadians = Math.cos(radians);
				skewY = cosRadians < 0.01 ? 1 : Math.sin(radians) / cosRadians;
			}

			scale = chart2.getDepthOffset() * 0.01;
			autoScaleText = chart2.isShowWalls();
			
		}
		
		// reset() has to follow setChart because it reads chart2; it also clears perspective,
		// which initProjection turns back on through calcPerspective.
		reset();
	}

	private void setChart(View3DOptions options) {
		// Later projections read the options through chart2 and the cached is3D and orthogonal
		// flags, so those change only when setChart runs again.
		chart2 = options;
		is3D = chart2.is3D();
		orthogonal = chart2.isOrthogonal();

		// The antialias and double-buffer flags of this canvas are pushed to the host graphics
		// only when both a chart and its graphics exist.
		if (chart2.chart != null && chart2.chart.getGraphics() != null) {
			chart2.chart.getGraphics().setAntialias(antialias);
		}

		if (chart2.chart != null && chart2.chart.getGraphics() != null) {
			chart2.chart.getGraphics().setDoubleBuffered(doubleBuffered);
		}
	}

	/** @exclude */
	@Override
	public final void setFontStyle(Axes3D triangle) {
		// Projects the three corners of the triangle and draws them as a single path.
		drawPath(new Point[]{pointOf(triangle.xAxis), pointOf(triangle.yAxis), pointOf(triangle.zAxis)});
	}

	/** @exclude */
	@Override
	public final void setColor(ChartColor color) {
		brushStyle.setColor(color);
	}

	/** @exclude */
	@Override
	public final void setColors(ChartColor[] values) {

		// Copies the elements into a new array, so later writes to the caller's array do not reach
		// the palette; an empty array leaves a zero-length palette on which brushFor throws
		// ArithmeticException.
		palette = new ChartColor[values.length];

		for (int t = 0; t < values.length; t++)
			palette[t] = values[t];
	}

	/** @exclude */
	protected ChartColor[] palette = PaletteColors.operaColors;

	/** @exclude */
	@Override
	public final int getDepth() {
		// Width of a capital W in the current font plus 2 pixels.
		return stringWidth("W") + 2;
	}

	/** @exclude */
	@Override
	public final void setStyle(ColorBrush style) {
		// Null is ignored; otherwise the settings go into the existing object through assign, so
		// objects returned earlier by the getters stay the ones in use.
		if (style != null)
			penStyle.assign(style);
	}

	/** @exclude */
	@Override
	public final void setPen(Brush style) {

		// As in setStyle, null is ignored and the existing object is updated in place.
		if (style != null)
			brushStyle.assign(style);
	}

	/** @exclude */
	@Override
	public final void drawLineWidth(Point p1, Point p2, int z) {
		// Both ends are projected at the same depth z and joined through drawSegment, which ends
		// in fillRect.
		drawRect(p1.x, p1.y, p2.x, p2.y, z);
	}

	private void drawRect(int left, int top, int right, int bottom) {
		// 2-D helper: builds the rectangle from its edges and fills it without projection.
		fillBounds(Rectangle.fromLTRB(left, top, right, bottom));
	}

	/** @exclude */
	@Override
	public final void drawRect(int x1, int y1, int x2, int y2, int z) {
		drawSegment(toScreenPoint(x1, y1, z), toScreenPoint(x2, y2, z));
	}

	/** @exclude */
	@Override
	public final void drawRoundRect(int x1, int y1, int z1, int x2, int y2, int z2) {
		// Unlike drawRect the two ends may lie at different depths.
		drawSegment(toScreenPoint(x1, y1, z1), toScreenPoint(x2, y2, z2));
	}

	/** @exclude */
	@Override
	public final void drawTriangle(Point p1, Point p2, Point p3, int z) {
		// Each corner is projected at depth z before the private three-point overload draws the
		// path.
		drawTriangle(toScreenPoint(p1.x, p1.y, z),
				toScreenPoint(p2.x, p2.y, z),
				toScreenPoint(p3.x, p3.y, z));
	}

	private void drawTriangle(Point p1, Point p2, Point p3) {
		drawPath(new Point[]{p1, p2, p3});
	}
	
	/** @exclude */
	@Override
	public final void fillRoundRect(int x1, int y1, int x2, int y2, int z) {
		Point p1 = toScreenPoint(x1, y1, z);
		Point p2 = toScreenPoint(x2, y2, z);
		// The ellipse inside the projected corners, as the 2-D drawLine draws it (polar rings,
		// Smith circles, round pointers).
		drawLine(p1.x, p1.y, p2.x, p2.y);
	}
	
	/** @exclude */
	@Override
	public final void drawArcSweep(int x, int y, int radiusX, int radiusY, double startAngle, double endAngle, int innerPercent) {

		// The angles here are radians, unlike the degree-based projectX methods.
		int maxSteps = 128;
		// innerPercent is a percentage of the outer radii: 50 with radius 100 gives an inner
		// radius of 50, and 0 puts the inner edge on the centre.
		double scaledRadiusX = 0.01 * (innerPercent * radiusX);
		double scaledRadiusY = 0.01 * (innerPercent * radiusY);

		// About 128 points per half turn, clamped to 2..128: a quarter turn (pi/2) gives 64
		// points, a full turn would give 256 and is clamped to 128, and a reversed or empty sweep
		// gets 2.
		int totalPoints = ChartUtils.round((maxSteps * (endAngle - startAngle)) / Math.PI);

		if (totalPoints < 2) totalPoints = 2;
		if (totalPoints > maxSteps) totalPoints = maxSteps;

		// totalPoints - 1 steps so the last point lands on endAngle; with 64 points the step is
		// (pi/2)/63.
		double angleStep = (endAngle - startAngle) / (totalPoints - 1);
		double sineValue;
		double cosineValue;

		// Sized for the largest ring, 2 * 128 points; only the first totalPoints * 2 are used.
		Point[] points = new Point[maxSteps * 2];

		// outer arc forwards from index 1, inner arc backwards to the end of the array
		for (int i = 1; i <= totalPoints; i++) {

			// y subtracts the sine because screen y grows downwards, so increasing angles turn
			// anticlockwise on screen.
			sineValue = Math.sin(startAngle);
			cosineValue = Math.cos(startAngle);
			// Layout for T points: outer points at 1..T, the first inner point at 0 and the others
			// at 2T-1 down to T+1, so indices 0..2T-1 trace the outer arc out and the inner arc
			// back as one closed outline.
			int index = i == 1 ? 0 : totalPoints * 2 - i + 1;

			points[i] = new Point(x + ChartUtils.round(cosineValue * radiusX), y - ChartUtils.round(sineValue * radiusY));
			points[index] = new Point(
					x + ChartUtils.round(cosineValue * scaledRadiusX),
					y - ChartUtils.round(sineValue * scaledRadiusY));

			startAngle += angleStep;
		}

		drawPath(copyPoints(points, totalPoints * 2));

	}

	/** @exclude */
	@Override
	public final void drawShape(int x, int y, int shadowWidth, int shadowHeight,
			int width, int height, int innerWidth, int innerHeight, double start, double end, boolean dark3D,
			boolean closed, int z, int levels, LineJoin angular3DMode) {

		// The drawer is created lazily and reused; the centre is shifted right by shadowWidth and
		// up by shadowHeight before drawing.
		if (pieSliceDrawer == null)
			pieSliceDrawer = new PieSliceDrawer(this, this);

		pieSliceDrawer.drawPie(x + shadowWidth, y - shadowHeight, width, height, innerWidth, innerHeight,
				start, end, dark3D, closed, z, levels, angular3DMode);

	}

	private void drawCylinderRing(boolean dark3D, Rectangle bounds, int z0, int z1, boolean barSeries, int topPercent) {

		// p holds 16 rim points around the axis; t holds the four screen corners of the current
		// side panel.
		final Axis[] p = new Axis[16];
		final Point[] t = new Point[4];

        // 16 steps of pi/8 (22.5 degrees) make one full turn.
        final double sineTableStep = Math.PI / 8;

		brushStyle.prepare();

		// The base colour, kept so each panel's shade is derived from it rather than from the
		// previous shade.
		ChartColor old = brushStyle.getColor();

		// halfDepth and middleZ give the cross-section in depth: the rim's z runs from middleZ -
		// halfDepth to middleZ + halfDepth.
		int halfDepth = (z1 - z0) / 2;
		int middleZ = (z1 + z0) / 2;
		int radius;
		int center;
		int depth;
		double sin;
		double cos;

		// dark3D builds an upright cylinder, rim in x and z with the axis along y and its length
		// from the rectangle's height; otherwise a lying one, rim in y and z with the axis along x
		// and its length from the width.
		if (dark3D) {

			radius = (bounds.getRight() - bounds.left) / 2;
			center = (bounds.getRight() + bounds.left) / 2;
			depth = bounds.height;

			// Starting the angle three steps back (four in the other branch) sets which rim point
			// comes first.
			for (int n = 0; n < 16; n++) {
                sin = Math.sin((n - 3) * sineTableStep);
                cos = Math.cos((n - 3) * sineTableStep);

				p[n] = new Axis();

                p[n].x = ChartUtils.round(sin * radius) + center;
                p[n].y = bounds.top;
                p[n].z = middleZ - ChartUtils.round(cos * halfDepth);
			}

		} else {

			radius = (bounds.getBottom() - bounds.top) / 2;
			center = (bounds.getBottom() + bounds.top) / 2;
			depth = bounds.left == bounds.left ? bounds.width : bounds.width;

			for (int n = 0; n < 16; n++) {

                sin = Math.sin((n - 4) * sineTableStep);
                cos = Math.cos((n - 4) * sineTableStep);

				p[n] = new Axis();

                p[n].x = bounds.left;
                p[n].y = ChartUtils.round(sin * radius) + center;
                p[n].z = middleZ - ChartUtils.round(cos * halfDepth);
			}
		}

		// wa and wd are the rim radii at the cover end scaled by topPercent: 100 keeps a cylinder,
		// 0 collapses that end onto the axis as a cone.
		int wa = ChartUtils.round(radius * topPercent * 0.01);
		int wd = ChartUtils.round(halfDepth * topPercent * 0.01);

		if (dark3D) {

			// t[1] is the first rim point at the other end (y + depth or x - depth); p[0] is then
			// moved onto the scaled cover radius.
			t[1] = toScreenPoint(p[0].x, p[0].y + depth, p[0].z);

            sin = Math.sin(-3 * sineTableStep);
            cos = Math.cos(-3 * sineTableStep);
			p[0].x = ChartUtils.round(sin * wa) + center;
            p[0].z = middleZ - ChartUtils.round(wd * cos);

		} else {

			t[1] = toScreenPoint(p[0].x - depth, p[0].y, p[0].z);

            sin = Math.sin(-4 * sineTableStep);
            cos = Math.cos(-4 * sineTableStep);
            p[0].y = ChartUtils.round(sin * wa) + center;
            p[0].z = middleZ - ChartUtils.round(wd * cos);

		}

        t[0] = pointOf(p[0]);

        // Kept so the last panel, from the final rim point back to the first, can be closed.
        Point old2 = t[1];

        int segment = 0;

		// Each pass projects the next rim point at both ends and forms a panel from the previous
		// pair t[0], t[1] and the new pair t[2], t[3].
		for (int y = 1; y < 16; y++) {

			if (dark3D) {

				t[2] = toScreenPoint(p[y].x, p[y].y + depth, p[y].z);

                sin = Math.sin((y - 3) * sineTableStep);
                cos = Math.cos((y - 3) * sineTableStep);

				p[y].x = ChartUtils.round(sin * wa) + center;
                p[y].z = middleZ - ChartUtils.round(wd * cos);

			} else {

				t[2] = toScreenPoint(p[y].x - depth, p[y].y, p[y].z);
                sin = Math.sin((y - 4) * sineTableStep);
                cos = Math.cos((y - 4) * sineTableStep);

				p[y].y = ChartUtils.round(sin * wa) + center;
                p[y].z = middleZ - ChartUtils.round(wd * cos);
			}

			t[3] = pointOf(p[y]);

			// Panels whose first three screen corners make a left turn face away and are skipped.
			if (!isLeftTurn(t[0], t[1], t[2])) {

				if (barSeries) {
					// Bar series darken each panel by 16 per step around the rim, so segment 4
					// gets 64; a negative depth counts down from 16 instead.
					applyDark(old, (depth < 0 ? 16 - segment : segment) * 16);
				}

				drawPath(new Point[]{t[0], t[1], t[2], t[3]});
			}

			// The new pair becomes the previous pair for the next panel.
			t[0] = t[3];
			t[1] = t[2];
			segment++;
		}

        // Closing panel from the last rim pair back to the first, using the saved point from the
        // other end.
        t[3] = pointOf(p[0]);
		t[2] = old2;

		if (!isLeftTurn(t[0], t[1], t[2]))
			drawPath(t);

        // probe the current projection to know if the cover faces the viewer
        drawPointBox(t[0], 0, 0, 0);
        drawPointBox(t[1], 0, 10, 0);
        drawPointBox(t[2], 0, 10, 10);

        // t[0..2] now hold the projections of (0,0,0), (0,10,0) and (0,10,10), so their turn
        // direction tells how the y–z plane is oriented on screen.
        boolean leftTurn = isLeftTurn(t[0], t[1], t[2]);

        Point[] r = new Point[16];

		// For the lying cylinder with that orientation the cover is rebuilt at the left edge with
		// y and z multiplied by 100 / topPercent; otherwise the projected cover rim is used.
		// topPercent 0 is raised to 1 first to avoid dividing by zero.
		if ((!dark3D) && leftTurn) {
			if (topPercent == 0) topPercent = 1;
			for (int y = 0; y < 16; y++) {
				r[y] = pointAt(bounds.getLeft(), ChartUtils.round(100.0 * p[y].y / topPercent), ChartUtils.round(100.0 * p[y].z / topPercent));
			}
		} else
			for (int y = 0; y < 16; y++) {
				r[y] = pointOf(p[y]);
			}

		// The cover gets the shade of the final segment count, 15 after the loop, so 240, or 16
		// for a negative depth.
		if (barSeries) {
			applyDark(old, (depth < 0 ? 16 - segment : segment) * 16);
		}

		drawPath(r);
	}

	/** @exclude */
	@Override
	public final void drawBarDepth(boolean dark3D, Rectangle bounds, int z0, int z1, boolean barSeries, int topPercent) {
		// topPercent scales the cover end: 100 gives a cylinder, smaller values narrow that end
		// towards a cone.
		drawCylinderRing(dark3D, bounds, z0, z1, barSeries, topPercent);
	}
	
	/** @exclude */
	@Override
	public final void drawBar(boolean dark3D, Rectangle bounds, int z0, int z1, boolean barSeries) {
		// Full cylinder: the same ring drawing with the cover at 100 percent.
		drawCylinderRing(dark3D, bounds, z0, z1, barSeries, 100);
	}

	/** @exclude */
	@Override
	public final void drawCube(boolean dark3D, int left, int top, int right, int bottom, int z0, int z1, boolean r1) {

		// Draws a four-sided pyramid whose base spans the rectangle's base edge from z0 to z1 and
		// whose apex is the middle of the opposite edge at middle depth; the colour is read once
		// so each side is darkened from it.
		ChartColor old = null;

		brushStyle.prepare();
		old = brushStyle.getColor();

		// dark3D points the apex along y with the base at bottom; otherwise it points along x with
		// the base at left and the apex at right.
		if (dark3D) {

			// With top equal to bottom the pyramid is flat and no sides are drawn.
			if (top != bottom) {

                Point p1 = toScreenPoint(left, bottom, z0);
                Point p2 = toScreenPoint(right, bottom, z0);
                Point p3 = toScreenPoint((left + right) / 2, top, (z0 + z1) / 2);

				// Front face first; the left face, and later the back face, are drawn only when
				// top < bottom and the far-left base corner projects higher than the apex; the
				// right face is always drawn.
				drawTriangle(p1, p3, p2);
				final Point dp1 = toScreenPoint(left, bottom, z1);

				if (top < bottom)
					if (dp1.y < p3.y)
						drawTriangle(p1, p3, dp1);

				// With r1, the faces drawn after this point are darkened by 128.
				if (r1)
					applyDark(old, 128);

				final Point dp2 = toScreenPoint(right, bottom, z1);

				drawTriangle(p2, p3, dp2);

				if (top < bottom)
					if (dp1.y < p3.y)
						drawTriangle(p3, dp1, dp2);
			}

			// The base is drawn only when top >= bottom, darkened by 64 when r1 is set.
			if (top < bottom) {
			} else {
				if (r1)
					applyDark(old, 64);

				strokeArc(left, bottom, right, z0, z1);
			}

		} else {

			// Sideways case: front face, then the top face after optional darkening by 64; the
			// base at x = left is drawn only when right <= left, darkened by 128.
			if (left != right) {

                Point p1 = toScreenPoint(left, top, z0);
                Point p2 = toScreenPoint(left, bottom, z0);
                Point p3 = toScreenPoint(right, (top + bottom) / 2, (z0 + z1) / 2);

				drawTriangle(p1, p3, p2);

				if (r1)
					applyDark(old, 64);

				drawTriangle(p1, p3, toScreenPoint(left, top, z1));

			}

			if (left < right) {
			} else {
				if (r1)
					applyDark(old, 128);

				strokeRoundRect(left, top, bottom, z0, z1);
			}
		}
	}

	/** @exclude */
	@Override
	public final void drawFrame(Rectangle r, int z0, int z1, boolean closed) {
		// Upright pyramid on r between depths z0 and z1; closed switches on the darkening.
		drawCube(true, r.left, r.top, r.getRight(), r.getBottom(), z0, z1, closed);
	}

	/** @exclude */
	@Override
	public final void fillFlagged(Rectangle r, int z0, int z1, boolean darkSides) {
		// Box on r between depths z0 and z1; darkSides switches on the darkening of the side
		// faces.
		fillPolygon(r.left, r.top, r.getRight(), r.getBottom(), z0, z1, darkSides);
	}

	/** @exclude */
	@Override
	public final void drawTextRotated(int x, int y, int z, String s, double a) {

		// move & rotate text
		final Point pp = toScreenPoint(x, y, z);

		// The angle is passed through unchanged and, unlike the depth-aware drawTextAt, the font
		// size is not scaled.
		drawLabelScaled(pp.x, pp.y, s, a);
	}

	/** @exclude */
	@Override
	public final void drawTextAt(int x, int y, int z, String s) {
		// Projects into the shared textPoint, which is read right away below.
		drawPointBox(textPoint, x, y, z);

		final int oldSize = textStyle.getSize();

		// With auto-scaling the font is resized for this label only: size 10, font percent 100 and
		// scale 0.5 give 5, and at least 1 is kept.
		if (autoScaleText && scale != -1.0) {
			double fontSize = textStyle.getSize() * chart.getFormat().getFontPercent() * 0.01;
			int newSize = (int) Math.max(1.0, scale * fontSize);

			if (fontSize != newSize) {
				textStyle.setSize(newSize);
			}
		}

		Point p = textPoint;
		drawTextCentered(p.x, p.y, s);

		// Restoring the size stops repeated calls from shrinking the font cumulatively.
		textStyle.setSize(oldSize);
	}

	/** @exclude */
	@Override
	public final void drawTextCentered(int x, int y, String s) {

		final Font f = textStyle;

		// With a visible border the text is first drawn shifted by the border's horizontal and
		// vertical sizes, before the font colour is applied, and then drawn again at x, y in the
		// font colour.
		if (f.isBorderVisible()) {
            final Border b = f.getBorder();

		    int xBorder = b.getHorizontalSize() + x;
			int yBorder = b.getVerticalSize() + y;

			b.getPen();

			drawTextAt(xBorder, yBorder, s);
		}

		f.applyColor();

		drawTextAt(x, y, s);
	}

	private final Point pointA = new Point();
	private final Point pointB = new Point();
	
	/** @exclude */
	@Override
	public final void setClipping(Rectangle position, boolean disable) {
		if (!disable) {
            position = Rectangle.fromLTRB(position.left, position.top, position.getRight(), position.getBottom());
		}

		int left = position.left;
		int top = position.top;
		position.getRight();
		position.getBottom();
	}

	/** @exclude */
	@Override
	public final void clipRect(int x, int top, int bottom, int z) {
		// Vertical segment at x from top to bottom, both ends at depth z, through the shared
		// pointA and pointB.
		drawPointBox(pointA, x, top, z);
		drawPointBox(pointB, x, bottom, z);
		drawSegment(pointA, pointB);
	}

	/** @exclude */
	@Override
	public final void clipRoundRect(int x1, int y1, int x2, int y2, int z) {

        Point s = toScreenPoint(x1, y1, z);
        Point e = toScreenPoint(x2, y2, z);
		int left = s.x;
		int top = s.y;
		int right = e.x;
		int bottom = e.y;
	}

	/** @exclude */
	@Override
	public final int getOpacity() {
		return originX;
	}

	/** @exclude */
	@Override
	public final void setOpacity(int y) {
		originX = y;
	}

	/** @exclude */
	@Override
	public final void strokeBandWidth(Rectangle r, int z) {
		// Only some 3-D views draw here: rotation 270 with tilt 270 or 360 fills the rectangle
		// spanned by the projected top edge at depth 0 and depth z; orthogonal views draw an
		// outline; other 3-D views need tilt 270 or more.
		if (is3D) {
			if ((chart2.getRotation() == 270) && ((chart2.getTilt() == 270) || (chart2.getTilt() == 360))) {

                Point tl = toScreenPoint(r.left, r.top, 0);
                Point br = toScreenPoint(r.getRight(), r.top, z);
                drawRect(tl.x, tl.y, br.x, br.y);

			} else if (orthogonal) {

				// Above 90 degrees elevation the six-point outline runs from the front bottom-left
				// back to depth z, up and across the back top edge, forward to depth 0 and down to
				// the front bottom-right.
				if (chart2.getElevation() > 90) {
					clipPath(new Point[]{toScreenPoint(r.left, r.getBottom(), 0),
							toScreenPoint(r.left, r.getBottom(), z),
							toScreenPoint(r.left, r.top, z),
							toScreenPoint(r.getRight(), r.top, z),
							toScreenPoint(r.getRight(), r.top, 0),
							toScreenPoint(r.getRight(), r.getBottom(), 0)});
				} else {
					drawBandPolygon(r, z);
				}

			} else if (chart2.getTilt() >= 270) {
				drawBandPolygon(r, z);
			}

		} else {
			// 2-D: the rectangle inset by one pixel on every side.
			drawRect(r.left + 1, r.top + 1, r.getRight() - 1, r.getBottom() - 1);
		}
	}

	private void drawBandPolygon(Rectangle r, int z) {
		// Six-point outline of r extended from depth 0 to z; where two projected corners compete
		// for a place, the one higher on screen (s[2]) or further right (s[4]) is taken.
		Point[] s = new Point[6];

		s[0] = toScreenPoint(r.left, r.getBottom(), 0);
		s[1] = toScreenPoint(r.left, r.top, 0);

		Point tsp = toScreenPoint(r.left, r.top, z);
		Point tt = toScreenPoint(r.getRight(), r.top, 0);
		s[2] = tt.y >= tsp.y ? tsp : tt;

		s[3] = toScreenPoint(r.getRight(), r.top, z);

		tsp = toScreenPoint(r.getRight(), r.getBottom(), z);
		tt = toScreenPoint(r.getRight(), r.top, 0);
		s[4] = tt.x > tsp.x ? tt : tsp;

		s[5] = toScreenPoint(r.getRight(), r.getBottom(), 0);

		// When the projection puts the bottom-right left of the bottom-left, the first point takes
		// the bottom-right's x, and the top-right's y if that is higher on screen.
		if (s[5].x < s[0].x) {
			s[0].x = s[5].x;

			if (tt.y < s[0].y) {
				s[0].y = tt.y;
			}
		}

		clipPath(s);
	}

	/** @exclude */
	@Override
	public final void clearBand(Rectangle r, int z) {
		// Projects the corners of r at depth z through fillRoundRect.
		fillRoundRect(r.left, r.top, r.getRight(), r.getBottom(), z);
	}

	/** @exclude */
	@Override
	public final void strokeBand(Rectangle r, int z) {

		// Face of r at depth z, corners clockwise from top-left.
		drawPointBox(quadPoints[0], r.left, r.top, z);
		drawPointBox(quadPoints[1], r.getRight(), r.top, z);
		drawPointBox(quadPoints[2], r.getRight(), r.getBottom(), z);
		drawPointBox(quadPoints[3], r.left, r.getBottom(), z);
		drawQuad();

	}

	/** @exclude */
	@Override
	public final void strokeRoundRect(int x, int top, int bottom, int z0, int z1) {

		// Wall in the y–z plane at x.
		drawPointBox(quadPoints[0], x, top, z0);
		drawPointBox(quadPoints[1], x, top, z1);
		drawPointBox(quadPoints[2], x, bottom, z1);
		drawPointBox(quadPoints[3], x, bottom, z0);
		drawQuad();

	}

	/** @exclude */
	@Override
	public final void strokeArc(int left, int y, int right, int z0, int z1) {
		// Horizontal face in the x–z plane at height y.
		drawPointBox(quadPoints[0], left, y, z0);
		drawPointBox(quadPoints[1], right, y, z0);
		drawPointBox(quadPoints[2], right, y, z1);
		drawPointBox(quadPoints[3], left, y, z1);
		drawQuad();
	}

	/** @exclude */
	@Override
	public final void fillArcShape(int x1, int y1, int x2, int y2, int z) {
		strokeBand(Rectangle.fromLTRB(x1, y1, x2, y2), z);
	}

	/** @exclude */
	@Override
	public final void strokeRect(int x1, int y1, int z1, int width) {

        Point s = toScreenPoint(x1 - width, y1 - width, z1);
        Point e = toScreenPoint(x1 + width, y1 + width, z1);

		setClipping(new Rectangle(s.x, s.y, e.x, e.y), true);
	}

	/** @exclude */
	@Override
	public final void clipPolygon(int z, Point[] points) {
		// Projects every point at depth z into a new array, leaving the caller's points as they
		// are, and joins consecutive points with drawSegment; the last point is not joined back to
		// the first, and fewer than two points draw nothing.
		final int count = points.length;
		final Point[] s = new Point[count];

		for (int t = 0; t < count; t++)
			s[t] = offsetPoint(points[t], z);

		for (int t = 1; t < count; t++)
			drawSegment(s[t - 1], s[t]);
	}

	private double quadArea() {
		// Cross product at corner 2 of the vectors to corners 3 and 1, twice the signed triangle
		// area; its sign gives the screen winding. Example: q1 (0,0), q2 (0,10), q3 (10,10) give
		// 10 * -10 - 0 = -100.
		return (quadPoints[3].x - quadPoints[2].x) * (quadPoints[1].y - quadPoints[2].y) -
				(quadPoints[1].x - quadPoints[2].x) * (quadPoints[3].y - quadPoints[2].y);
	}

	private void drawQuad() {
		drawPath(quadPoints);
	}

	/** @exclude */
	@Override
	public final Point[] rangeBounds(Rectangle r, int z) {
		// Four corners of r projected at depth z, clockwise from top-left in chart space.
		Point[] p = new Point[4];
		p[0] = offsetPoint(r.getTopLeft(), z);
        p[1] = toScreenPoint(r.getRight(), r.getTop(), z);
        p[2] = toScreenPoint(r.getRight(), r.getBottom(), z);
        p[3] = toScreenPoint(r.getLeft(), r.getBottom(), z);
		return p;
	}

	/** @exclude */
	@Override
	public abstract void drawSeries(PointD[] points);

	/** @exclude */
	public final void drawProjected(PointD[] projected, int total) {
		// Copies the first total points into new PointD objects, so drawSeries cannot change the
		// caller's array; a total above its length throws.
		final PointD[] p = new PointD[total];

		for (int t = 0; t < total; t++)
			p[t] = new PointD(projected[t].x, projected[t].y);

		drawSeries(p);
	}

	/** @exclude */
	@Override
	public final PointD projectXY(Rectangle r, double angle, double boxCoeff) {

		// Point on a spiral around the centre of r: the radius is half the shorter side times
		// exp(angle * boxCoeff), the angle converted from degrees. Example: r 100 by 60, angle 90
		// and boxCoeff 0.1 give 30 * exp(0.157), about 35.1; boxCoeff 0 gives a circle.
		Point center = r.getCenter();

		angle = (Math.PI * angle) / 180.0;

		double l = r.getWidth() / 2.0;
		double t = r.getHeight() / 2.0;
		double l2 = l > t ? t : l;

		final double radius = l2 * Math.exp(angle * boxCoeff);

		// y adds the sine, so positive angles turn clockwise on screen.
		return new PointD(center.x + Math.cos(angle) * radius, radius * Math.sin(angle) + center.y);
	}

	/** @exclude */
	@Override
	public final PointD projectXIndex(Rectangle r, double angle, int index) {

		// Point at the given angle in degrees on the ellipse inscribed in r, using the
		// centre-based polar form radius = minor / sqrt(1 - e^2 * cos^2) with e the eccentricity,
		// sin^2 instead when r is taller than wide.
		final Point center = r.getCenter();

		angle = (Math.PI * angle) / 180.0;

		final double l = r.getWidth() / 2.0;
		final double t = r.getHeight() / 2.0;

		final boolean wide = l > t;

		final double l2 = wide ? l : t;
		final double t2 = wide ? t : l;

        // num is the eccentricity. Example: r 200 by 100 gives l2 100, t2 50, num 0.866; angle 0
        // gives den 0.5 and radius 100, angle 90 gives den 1 and radius 50. A square gives num 0
        // and a circle; an empty r gives 0/0.
        final double num = Math.sqrt(1.0 - (t2 * t2) / (l2 * l2));

        final double den = Math.sqrt(1.0 - Math.pow(wide ? Math.cos(angle) : Math.sin(angle), 2.0) * (num * num));

        final double radius = t2 / den;

        final double x = center.x + Math.cos(angle) * radius;
        final double y = center.y - radius * Math.sin(angle);

        PointD s;
		// A positive index is used as the point's depth and the result is projected; 0 or less
		// returns the flat point.
		if (index > 0) {
            s = new PointD();
			projectPointInt(s, x, y, index);
		} else {
            s = new PointD(x, y);
		}

		return s;
	}

	/** @exclude */
	@Override
	public final PointD projectXFlag(Rectangle r, double angle, boolean clockwise) {

		// Ellipse point at the given angle in degrees with half the width and height of r as
		// radii; clockwise adds the sine to y, otherwise it is subtracted so angles turn
		// anticlockwise.
		int[] center = new int[2];
		center[0] = (r.getLeft() + r.getRight()) / 2;
		center[1] = (r.getTop() + r.getBottom()) / 2;

		final double cx = center[0];
		final double cy = center[1];

		angle = (Math.PI * angle) / 180.0;
		final double radiusX = r.getWidth() / 2.0;
		final double radiusY = r.getHeight() / 2.0;

		final double x = radiusX * Math.cos(angle) + cx;
		final double y = clockwise ? cy + Math.sin(angle) * radiusY : cy - Math.sin(angle) * radiusY;

        new PointD();
		return new PointD(x, y);
	}

	/** @exclude */
	public final PointD getPointOnEllipse(BoxCenter center, double angle, int index) {
		// Like projectXIndex but with the radii taken from the BoxCenter; y subtracts the sine,
		// and a positive index becomes the depth for projection.
		angle = (Math.PI * angle) / 180.0;

		final double l = center.center.x + center.halfWidth * Math.cos(angle);
		final double t = center.center.y - Math.sin(angle) * center.halfHeight;

        PointD s;
		if (index > 0) {
			s = new PointD();

			projectPointInt(s, l, t, index);
		} else {
			s = new PointD(l, t);
		}

		return s;
	}

	/** @exclude */
	@Override
	public final Rectangle nextBounds(Rectangle r, int z) {

        // Changes r in place to the screen rectangle between its projected top-left and
        // bottom-right at depth z and returns the same object; width or height come out negative
        // if the projection swaps the corners.
        Point tl = toScreenPoint(r.left, r.top, z);
        Point br = toScreenPoint(r.getRight(), r.getBottom(), z);

		r.left = tl.x;
        r.top = tl.y;
		r.width = br.x - r.left;
		r.height = br.y - r.top;

		return r;
	}

	/** @exclude */
	@Override
	public final Point offsetPoint(Point p, int z) {
		return toScreenPoint(p.x, p.y, z);
	}

	/** @exclude */
	@Override
	public final Point pointOf(Axis point) {
		return toScreenPoint(point.x, point.y, point.z);
	}

	/** @exclude */
	@Override
	public final Point pointAt(int x, int y, int z) {

        Point sp = toScreenPoint(x, y, z);
		return sp;
	}

	/** @exclude */
	@Override
	public final Point dragPoint(int x, int y, int z) {
		return toScreenPoint(x, y, z);
	}

	private Point toScreenPoint(int x, int y, int z) {
		// Allocates a fresh Point on each call, so callers may keep the result, unlike the shared
		// scratch points.
		Point result = new Point();
		drawPointBox(result, x, y, z);
		return result;
	}

	/** @exclude */
	@Override
	public final ChartColor brushFor(int index) {
		// Cycles through the palette: with 10 colours index 13 gives colour 3; a negative index
		// gives a negative remainder and an out-of-range access.
		return palette[index % palette.length];
	}

	/** @exclude */
	@Override
	public final void drawArc(Rectangle r, double startAngle, double endAngle) {
		drawArc(r.getLeft(), r.getTop(), r.getRight(), r.getBottom(), startAngle, endAngle);
	}

	/** @exclude */
	@Override
	public final Point[] sliceBounds(Rectangle r, double angle) {
		// Rotates the corners of r about its centre by angle degrees; r itself is moved in place
		// so its centre sits at the origin, then each corner is rotated and shifted back.
		Point center = r.getCenter();
		double radians = (Math.PI / 180) * angle;
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);

		r.offset(-center.x, -center.y);

		return new Point[]{rotatePoint(r.left, r.top, center, cos, sin),
				rotatePoint(r.getRight(), r.top, center, cos, sin),
				rotatePoint(r.getRight(), r.getBottom(), center, cos, sin),
				rotatePoint(r.left, r.getBottom(), center, cos, sin)};
	}

	private static Point rotatePoint(int x, int y, Point center, double cos, double sin) {
		Point result = new Point();
		// With screen y pointing down this turns positive angles anticlockwise on screen: at 90
		// degrees the relative corner (10, 0) goes to (0, -10). The casts truncate towards zero.
		result.x = center.x + (int) (x * cos + y * sin);
		result.y = center.y + (int) (-x * sin + y * cos);
		return result;
	}

	/** @exclude */
	@Override
	public final int stringWidth(Font f, String s) {
		// Width and height both come from one measureString call into the shared textSize.
		measureString(textSize, f, s);
		return textSize.width;
	}

	/** @exclude */
	@Override
	public final int textHeightFor(Font f, String s) {
		measureString(textSize, f, s);
		return textSize.height;
	}

	/** @exclude */
	@Override
	public final int stringHeight(Font f) {
		return stringWidth(f, "W");
	}

	/** @exclude */
	public abstract void measureString(Dimension2 size, Font f, String s);

	/** @exclude */
	@Override
	public abstract void lineTo(int x, int y, int z);

	/** @exclude */
	@Override
	public abstract void lineSegment(int x, int y, int z);

	/** @exclude */
	@Override
	public abstract void drawLine(int left, int top, int right, int bottom);

	/** @exclude */
	@Override
	public abstract void drawArc(int left, int top, int right, int bottom, double ang, double arc);

	/** @exclude */
	@Override
	public void drawSeriesAt(PointD[] points, int offset) {
		drawSeries(points);
	}


	/** @exclude */
	@Override
	public abstract void drawPath(Point[] points);

	/** @exclude */
	@Override
	public abstract void drawBitmapIn(Rectangle r, BitmapCanvas bitmap);

	/** @exclude */
	@Override
	public final void drawBitmapAt(Rectangle r, BitmapCanvas bitmap, StretchMode mode) {

		// NONE and TILE draw nothing here.
		if ((mode == StretchMode.NONE) || (mode == StretchMode.TILE))
			return;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Rectangle dest = new Rectangle(r);

		// CENTER keeps the natural size and centres it, so r 100 wide and a bitmap 40 wide give
		// left + 30, and a larger bitmap gives a negative shift; NORMAL keeps r's top-left with
		// the natural size; any other mode keeps r, so the bitmap fills it.
		if (mode == StretchMode.CENTER) {
			dest.left += (r.width - w) / 2;
			dest.top += (r.height - h) / 2;
			dest.width = w;
			dest.height = h;
		} else if (mode == StretchMode.NORMAL) {
			dest.width = w;
			dest.height = h;
		}

		drawBitmapIn(dest, bitmap);
	}

	
	/** @exclude */
	@Override
	public abstract void clear();

	/** @exclude */
	@Override
	public abstract void fillRect(int left, int top, int right, int bottom);

	/** @exclude */
	@Override
	public final void strokeBounds(Rectangle r) {
		// Passes the rectangle's corners to drawLine.
		drawLine(r.left, r.top, r.getRight(), r.getBottom());
	}

	/** @exclude */
	@Override
	public void restore() {
	}

	/** @exclude */
	@Override
	public abstract void clipTo(Rectangle r);

	/** @exclude */
	@Override
	public final void drawEllipse(int left, int top, int right, int bottom) {
		int width;
		// Normalises the edges so the rectangle given to clipTo starts at the smaller x and y with
		// non-negative width and height; right and bottom are reused to hold those smaller values.
		if (left > right) {
			width = left - right;
		} else {
			width = right - left;
			right = left;
		}

		int height;
		if (top > bottom) {
			height = top - bottom;
		} else {
			height = bottom - top;
			bottom = top;
		}

		clipTo(new Rectangle(right, bottom, width, height));
	}

	/** @exclude */
	@Override
	public abstract void fillBounds(Rectangle r);

	/** @exclude */
	@Override
	public abstract void fillPath(Point[] points);

	/** @exclude */
	@Override
	public final void reset() {
		double rotation;
		double tilt;
		double roll;

		// Orthogonal views drop all three angles, so every sine is 0 and every cosine 1; otherwise
		// rotation and tilt are negated and roll is kept.
		if (!chart2.isOrthogonal()) {
			rotation = -chart2.getRotation();
			tilt = -chart2.getTilt();
			roll = chart2.getRoll();
		} else {
			roll = 0.0;
			tilt = 0.0;
			rotation = 0.0;
		}

		// 0.017453292519943295 is pi / 180, converting degrees to radians.
		sinRotation = Math.sin(rotation * 0.017453292519943295);
		cosRotation = Math.cos(rotation * 0.017453292519943295);
		sinTilt = Math.sin(tilt * 0.017453292519943295);
		cosTilt = Math.cos(tilt * 0.017453292519943295);
		sinRoll = Math.sin(roll * 0.017453292519943295);
		cosRoll = Math.cos(roll * 0.017453292519943295);

		cosTiltSinRoll = cosTilt * sinRoll;
		// Both denominators are clamped to at least 1e-05, which also replaces negative values, so
		// offsetAt never divides by zero.
		denominatorA = Math.max(1e-05, cosTilt * cosRoll);
		denominatorB = Math.max(1e-05, sinRotation * sinTilt * sinRoll + cosRotation * cosRoll);
		coefficientC = cosRoll * sinRotation * sinTilt - cosRotation * sinRoll;
		coefficientD = cosRotation * sinTilt * sinRoll - cosRoll * sinRotation;
		coefficientE = cosRotation * cosRoll * sinTilt + sinRotation * sinRoll;

		// Perspective is switched off here and calcPerspective turns it back on, so it must follow
		// reset(); rotated enables the roll step only for a non-zero roll.
		perspective = false;
		perspectiveFactor = 0.0;
		rotated = roll != 0.0;
	}

	/** @exclude */
	@Override
	public final void setAntialias(boolean a) {
		antialias = updateBoolean(antialias, a);
	}

	/** @exclude */
	@Override
	public final void setDoubleBuffered(boolean a) {
		doubleBuffered = updateBoolean(doubleBuffered, a);
	}

	/** @exclude */
	@Override
	public final void setFont(Font f) {
		textStyle.assign(f);
	}

	/** @exclude */
	@Override
	public final boolean isClipped() {
		return clipped;
	}

	/** @exclude */
	@Override
	public final boolean isAntialiased() {
		return antialiased;
	}

	/** @exclude */
	protected abstract void drawTextAt(int left, int top, String text);

	/** @exclude */
	@Override
	public abstract void drawLabelScaled(int x, int y, String text, double angle);

	/** @exclude */
	@Override
	public abstract void moveTo(int x, int y);

	/** @exclude */
	@Override
	public abstract void setSize(int x, int y);
	
	/** @exclude */
	@Override
	public final void drawPoints(int z, Point[] points) {

		// The caller's array is overwritten with the projected points before drawPath.
		for (int t = 0; t < points.length; t++)
			points[t] = offsetPoint(points[t], z);

		drawPath(points);
	}

	/** @exclude */
	@Override
	public final void drawPolygonAt(int z, Point[] points) {
		// Curve through the points, each one projected at depth z.
		drawCurve(z, true, points);
	}

	/** @exclude */
	@Override
	public final void fillPolygonPoints(Point[] points) {
		// The same curve with the points used as screen coordinates, without projection.
		drawCurve(0, false, points);
	}

	private void drawCurve(int size, boolean filledPoints, Point[] points)
	{

        // Points are read as chained quadratic pieces, 0-1-2 then 2-3-4 and so on, so at least 3
        // are needed; 5 points give two pieces, and with 4 the last point is left out. The flag
        // chooses projected moves at depth size or plain screen moves.
        if (filledPoints)
			drawPointSize(points[0], size);
		else
			moveToPoint(points[0]);

		drawQuadSegment(filledPoints, size, points, 2);

		for (int j = 4; j < points.length; j += 2)
			drawQuadSegment(filledPoints, size, points, j);
	}

	// Quadratic bezier from points[i - 2] to points[i], controlled by points[i - 1]
	private void drawQuadSegment(boolean filled,  int size, Point[] points, int i)
	{

        // Samples t = j / 32 for j = 1..31, so neither the start point (placed by the initial move
        // or the previous piece) nor the end point at t = 1 is emitted here.
        final int quadCurveSegments = 32;

        final Point into = points[i - 2];
        final Point firstControl = points[i - 1];
        final Point center = points[i];

        Point tmp = new Point();

		for (int j = 1; j < (quadCurveSegments); j++)
		{
            // Bernstein weights (1-t)^2 for the start, 2t(1-t) for the control and t^2 for the
            // end; at t = 0.5 they are 0.25, 0.5 and 0.25.
            final double firstCurveSegment = ((double)j / quadCurveSegments);
            final double secondCurveSegment = firstCurveSegment * firstCurveSegment;

            final double thirdCurveSegment = 1.0 -firstCurveSegment;
            final double fourthCurveSegment = thirdCurveSegment * thirdCurveSegment;

			// The int casts truncate towards zero.
			tmp.x = (int) (into.x * fourthCurveSegment + firstControl.x * 2 * thirdCurveSegment * firstCurveSegment + center.x * secondCurveSegment);
			final double startPart = fourthCurveSegment * into.y;
			tmp.y = (int) (firstCurveSegment * (thirdCurveSegment * (firstControl.y * 2)) + startPart + secondCurveSegment * center.y);

			// tmp is reused across samples; both branches read its x and y before the next sample
			// overwrites them.
			if (filled)
				setPointSize(tmp, size);
			else
				lineToPoint(tmp);
		}
	}
	
	// Quicksort of points by their keys
	private static void sortByKey(Point[] points, double[] keys, int startIndex, int endIndex)
	{
        // Sorts the inclusive index range ascending by key, swapping points in step with their
        // keys; the left part is sorted recursively and the right part by looping with a new
        // start, which keeps recursion to one side.
        int startCurrentIndex = startIndex;
        int left;
        do
        {
			left = startCurrentIndex;
            int right =  endIndex;
	
            // Pivot value from the middle index; both scans stop on keys equal to it, so runs of
            // equal keys are still split.
            double pivot = keys[(startCurrentIndex + endIndex) / 2];

            do
            {
                while (keys[left] < pivot)
					left++;
                while (keys[right] > pivot)
					right--;

                if (left <= right)
                {
                    Point point = points[left];
                    points[left] = points[right];
                    points[right] = point;

                    double key = keys[left];
                    keys[left] = keys[right];
                    keys[right] = key;

                    left++;
                    right--;
                }
            } while (left <= right);

            if (right > startCurrentIndex)
				sortByKey(points, keys, startCurrentIndex, right);

            startCurrentIndex = left;
        } while (left < endIndex);
    }

	/** @exclude */
	protected abstract void drawLineStyled(ColorBrush brush, Point from, Point to);

	/** @exclude */
	@Override
	public final void drawPointSize(Point p, int size) {
		// p is projected with size as its depth and becomes the current position through moveTo.
		moveToPoint(toScreenPoint(p.x, p.y, size));
	}

	/** @exclude */
	@Override
	public final void drawPointBox(Point where, int x, int y, int depth) {
		where.x = x;
		where.y = y;

		// The input is copied first, so in 2-D, with neither flag set, the point passes through
		// unchanged. Orthogonal: relative to the origin, sheared by depth and scaled. Example with
		// scale 1, origin and offset (100, 100) and both skews 1: (120, 80, depth 10) gives x 20 +
		// 10 + 100 = 130 and y -20 - 10 + 100 = 70, so depth moves points right and up.
		if (orthogonal) {
			where.x = (int) (scale * (x - originX + depthSkewX * depth)) + offsetX;
			where.y = (int) (scale * (y - originY - skewY * depth)) + offsetY;
		} else if (is3D) {
			// Free 3-D: coordinates relative to the origin are turned by tilt in the x–z plane and
			// by rotation in the y–z plane. With all angles 0 and no perspective this reduces to
			// dx * scale + offsetX and dy * scale + offsetY, and depth has no effect.
			int dz = depth - originZ;
			int dx = x - originX;
			int dy = y - originY;
			double rotatedZ = dz * cosTilt - dx * sinTilt;
			double factor = scale;

			// Perspective divides the scale by 1 + perspectiveFactor times the rotated depth of
			// the point.
			if (perspective) {
				factor /= 1.0 + perspectiveFactor * (cosRotation * rotatedZ + dy * sinRotation);
			}

			// With roll the rotated x and y are turned once more by the roll angle. The int casts
			// below truncate towards zero.
			if (rotated) {
				double tx = dx * cosTilt;
				double rx = dz * sinTilt + tx;
				double ry = dy * cosRotation - rotatedZ * sinRotation;
				where.x = (int) ((cosRoll * rx - sinRoll * ry) * factor) + offsetX;
				double cy = ry * cosRoll;
				where.y = (int) (factor * (rx * sinRoll + cy)) + offsetY;
			} else {
				double tx = dx * cosTilt;
				where.x = (int) ((dz * sinTilt + tx) * factor) + offsetX;
				where.y = (int) (factor * (dy * cosRotation - rotatedZ * sinRotation)) + offsetY;
			}
		}
	}

	/** @exclude */
	public final void drawPointBox(PointD where, int x, int y, int depth) {
		where.x = x;
		where.y = y;

		// Same mapping as the Point overload, kept in double without truncation.
		if (orthogonal) {
			where.x = scale * (x - originX + depthSkewX * depth) + offsetX;
			where.y = scale * (y - originY - skewY * depth) + offsetY;
		} else if (is3D) {
			int dz = depth - originZ;
			int dx = x - originX;
			int dy = y - originY;
			double rotatedZ = dz * cosTilt - dx * sinTilt;
			double factor = scale;

			if (perspective) {
				factor /= 1.0 + perspectiveFactor * (cosRotation * rotatedZ + dy * sinRotation);
			}

			if (rotated) {
				double tx = dx * cosTilt;
				double rx = dz * sinTilt + tx;
				double ry = dy * cosRotation - rotatedZ * sinRotation;
				where.x = (cosRoll * rx - sinRoll * ry) * factor + offsetX;
				double cy = ry * cosRoll;
				where.y = factor * (rx * sinRoll + cy) + offsetY;
			} else {
				double tx = dx * cosTilt;
				where.x = (dz * sinTilt + tx) * factor + offsetX;
				where.y = factor * (dy * cosRotation - rotatedZ * sinRotation) + offsetY;
			}
		}
	}

	/**
	 * Same mapping again for double coordinates and depth, used by the ellipse helpers whose depth
	 * comes from an index.
	 */
	void projectPointInt(PointD where, double x, double y, double depth) {
		where.x = x;
		where.y = y;

		if (orthogonal) {
			where.x = scale * (x - originX + depthSkewX * depth) + offsetX;
			where.y = scale * (y - originY - skewY * depth) + offsetY;
		} else if (is3D) {
			double dz = depth - originZ;
			double dx = x - originX;
			double dy = y - originY;
			double rotatedZ = cosTilt * dz - sinTilt * dx;
			double factor = scale;

			if (perspective) {
				factor /= 1.0 + perspectiveFactor * (cosRotation * rotatedZ + sinRotation * dy);
			}

			if (rotated) {
				double tx = dx * cosTilt;
				double rx = dz * sinTilt + tx;
				double ry = cosRotation * dy - sinRotation * rotatedZ;
				where.x = (cosRoll * rx - sinRoll * ry) * factor + offsetX;
				double cy = ry * cosRoll;
				where.y = factor * (rx * sinRoll + cy) + offsetY;
			} else {
				double tx = dx * cosTilt;
				where.x = (dz * sinTilt + tx) * factor + offsetX;
				where.y = factor * (cosRotation * dy - sinRotation * rotatedZ) + offsetY;
			}
		}
	}

	/** @exclude */
	@Override
	public final Point offsetAt(int x, int y, int z) {
		// Inverse of drawPointBox for a known depth z, turning a screen point back into chart x
		// and y; a scale of 0 returns the input unchanged.
		if (scale != 0.0) {
			double inverse = 1.0 / scale;

			if (orthogonal) {
				// Round trip of the drawPointBox example: screen (130, 70) at z 10 with scale 1
				// gives (30 - 10) + 100 = 120 and (-30 + 10) + 100 = 80.
				x = ChartUtils.round((x - offsetX) * inverse - depthSkewX * z) + originX;
				y = ChartUtils.round((y - offsetY) * inverse + skewY * z) + originY;
			} else if (is3D && denominatorB != 0.0 && denominatorA != 0.0) {
				int dz = z - originZ;
				// newX is held back so the y formula below still reads the incoming screen x.
				int newX = ChartUtils.round(((x - offsetX) * inverse - dz * coefficientD - (y - originY) * cosTiltSinRoll) / denominatorB) + originX;
				y = ChartUtils.round((inverse * (y - offsetY) - dz * coefficientE - (x - originX) * coefficientC) / denominatorA) + originY;
				x = newX;
			}
		}

		return new Point(x, y);
	}

	/** @exclude */
	@Override
	public final void initProjection(int depth, Rectangle r) {
		// The origin is the centre of r plus offset3D, and half the depth in z: r at 0,0 that is
		// 400 wide and 300 high with depth 100 gives (200, 150, 50) before offset3D.
		originX = (int) (r.left + r.width * 0.5 + offset3D.x);
		originY = (int) (r.top + r.height * 0.5 + offset3D.y);
		originZ = (int) (depth * 0.5 + offset3D.z);
		// The screen offset starts from the same origin, so without view offsets the origin maps
		// onto itself.
		offsetX = originX + chart2.getHorizOffset();
		offsetY = originY + chart2.getVertOffset();
		// Has to run after drawMarker, because calcPerspective reads scale.
		calcPerspective(r);
	}

	/** @exclude */
	@Override
	public final void calcPerspective(Rectangle r) {
		int minWidth = 1;
		// The perspective amount is truncated to int; 0 or less switches perspective off and
		// leaves perspectiveFactor as it was.
		int amount = (int) chart2.getPerspective();
		perspective = amount > 0;

		if (perspective) {
			int width = r.width;
			int divisor = width > 0 ? width : minWidth;
			// 0.006666... is 1 / 150: scale 1, amount 15 and width 400 give 15 / 150 / 400 =
			// 0.00025; a width of 0 or less is replaced by 1.
			perspectiveFactor = scale * amount * 0.006666666666666667 / divisor;
		}
	}

	/** @exclude */
	@Override
	public final void setPointSize(Point point, int size) {
		// size is used as the depth of the point and passed on to drawCircle.
		drawCircle(point.x, point.y, size);
	}

	/** @exclude */
	@Override
	public void drawFlagged(Rectangle r, int z, boolean cylinder) {
		// cylinder sends r to strokeBounds, otherwise to clipTo.
		if (cylinder) strokeBounds(r);
		else {
			clipTo(r);
		}
	}

	/** @exclude */
	@Override
	public final void fillPolygon(int startLeft, int startTop, int endRight, int endBottom, int zFrom, int zTo, boolean isFilled) {
		// Draws a box between the two corners and depths, each face only when its projected
		// winding shows it facing the viewer; the original colour is kept so the darkened sides
		// derive from it.
		ChartColor oldcolor = brushStyle.getColor();

		// quadTemp keeps front top-left, front top-right and front bottom-right at zFrom, and back
		// top-right at zTo, for reuse by the later faces.
		drawPointBox(quadTemp[0], startLeft, startTop, zFrom);
		drawPointBox(quadTemp[1], endRight, startTop, zFrom);
		drawPointBox(quadTemp[2], endRight, endBottom, zFrom);
		drawPointBox(quadTemp[3], endRight, startTop, zTo);
		
		quadPoints[0].setLocation(quadTemp[0]);
		quadPoints[1].setLocation(quadTemp[1]);
		quadPoints[2].setLocation(quadTemp[2]);
		drawPointBox(quadPoints[3], startLeft, endBottom, zFrom);
		// Front face at zFrom if its screen area is positive, otherwise the back face at zTo; one
		// of the two is always drawn, in the undarkened colour.
		if (quadArea() > 0) {
			drawQuad();
		} else {
			drawPointBox(quadPoints[0], startLeft, startTop, zTo);
			drawPointBox(quadPoints[1], endRight, startTop, zTo);
			drawPointBox(quadPoints[2], endRight, endBottom, zTo);
			drawPointBox(quadPoints[3], startLeft, endBottom, zTo);
			drawQuad();
		}
		
		// Right side: front top-right, back top-right, back bottom-right, front bottom-right,
		// darkened by 128 when isFilled.
		drawPointBox(quadPoints[2], endRight, endBottom, zTo);
		quadPoints[0].setLocation(quadTemp[1]);
		quadPoints[1].setLocation(quadTemp[3]);
		quadPoints[3].setLocation(quadTemp[2]);
		
		if (quadArea() > 0) {
			if (isFilled)
				applyDark(oldcolor, 128);
			drawQuad();
		}
		
		// Left side: front top-left, back top-left, back bottom-left, front bottom-left; its
		// winding is tested at corner 0 instead of corner 2.
		quadPoints[0].setLocation(quadTemp[0]);
		drawPointBox(quadPoints[1], startLeft, startTop, zTo);
		drawPointBox(quadPoints[2], startLeft, endBottom, zTo);
		drawPointBox(quadPoints[3], startLeft, endBottom, zFrom);
		
		if (((quadPoints[3].x - quadPoints[0].x) * (quadPoints[1].y - quadPoints[0].y) - (quadPoints[1].x - quadPoints[0].x) * (quadPoints[3].y - quadPoints[0].y))
				> 0.0) {
			if (isFilled)
				applyDark(oldcolor, 128);
			drawQuad();
		}
		
		// Top: front top-left, front top-right, back top-right, back top-left, tested on quadTemp
		// before quadPoints is filled, and darkened by 64.
		drawPointBox(quadPoints[3], startLeft, startTop, zTo);
		if (((quadTemp[0].x - quadTemp[1].x) * (quadTemp[3].y - quadTemp[1].y) - (quadTemp[3].x - quadTemp[1].x) * (quadTemp[0].y - quadTemp[1].y))
				> 0.0) {
				
			quadPoints[0].setLocation(quadTemp[0]);
			quadPoints[1].setLocation(quadTemp[1]);
			quadPoints[2].setLocation(quadTemp[3]);
			
			if (isFilled)
				applyDark(oldcolor, 64);
			drawQuad();
		}
		
		// Bottom: front bottom-left, back bottom-left, back bottom-right, front bottom-right;
		// tested with the opposite sign because of that corner order, and darkened by 64.
		drawPointBox(quadPoints[0], startLeft, endBottom, zFrom);
		drawPointBox(quadPoints[2], endRight, endBottom, zTo);
		drawPointBox(quadPoints[1], startLeft, endBottom, zTo);
		quadPoints[3].setLocation(quadTemp[2]);
		
		if (quadArea() < 0) {
			if (isFilled)
				applyDark(oldcolor, 64);
			drawQuad();
		}
		// Each darkening is given oldcolor as its base, and the colour is put back here for later
		// drawing.
		brushStyle.setColor(oldcolor);
	}

	private void applyDark(ChartColor color, int amount) {
		brushStyle.applyDark(color, amount);
	}

	/** @exclude */
	public static Point pointBeforeEnd(Point from, Point to, int distance) {
		// Point distance pixels back from to along the line from from. Example: from (0, 0), to
		// (10, 0), distance 3 gives (7, 0). On a vertical line it steps towards from, and equal
		// points step up by distance.
		int x = to.x;
		int y = to.y;
		int newY;

		if (to.x != from.x) {
			double angle = Math.atan2(to.y - from.y, to.x - from.x);
			x = (int) (x - Math.round(distance * Math.cos(angle)));
			newY = (int) (y - Math.round(Math.sin(angle) * distance));
		} else {
			newY = to.y < from.y ? y + distance : y - distance;
		}

		return new Point(x, newY);
	}

	/** @exclude */
	public static boolean isPointInVerticalTriangle(Point p, int x0, int x1, int y0, int y1) {
		// Triangle with its base from (x0, y0) to (x1, y0) and its apex midway in x at y1.
		return isPointInPolygon(p, new Point[]{new Point(x0, y0), new Point((x0 + x1) / 2, y1), new Point(x1, y0)});
	}

	/** @exclude */
	public static boolean isPointInTriangle(Point p, int y0, int y1, int x0, int x1) {
		// Triangle with its base from (x0, y0) to (x0, y1) and its apex at x1, midway in y.
		return isPointInPolygon(p, new Point[]{new Point(x0, y0), new Point(x1, (y0 + y1) / 2), new Point(x0, y1)});
	}

	/** @exclude */
	public static boolean isPointNearSegment(Point p, int x0, int y0, int x1, int y1, int tolerance) {
		// Segments closer to horizontal are tested by their vertical distance at p.x, steeper ones
		// by their horizontal distance at p.y; p outside the segment's span on that axis is not
		// near.
		Point p0 = new Point(x0, y0);
		Point p1 = new Point(x1, y1);
		LineEquation line = new LineEquation();
		Point delta = new Point(p0.x - p1.x, p0.y - p1.y);

		if (delta.x == 0 && delta.y == 0) {
			line.slope = 0.0;
			line.intercept = 0.0;
			line.kind = LineKind.POINT;
		} else if (Math.abs(delta.x) >= Math.abs(delta.y)) {
			if (delta.x == 0) {
				line.slope = 0.0;
			} else {
				// Example: (0, 0) to (10, 5) has slope 0.5 and intercept 0; p (4, 3) with
				// tolerance 1 gives |2 - 3| = 1, so it is near.
				line.slope = (double) delta.y / delta.x;
			}
			line.intercept = p0.y - p0.x * line.slope;
			line.kind = LineKind.HORIZONTAL;
		} else {
			if (delta.y == 0) {
				line.slope = 0.0;
			} else {
				line.slope = (double) delta.x / delta.y;
			}
			line.intercept = p0.x - p0.y * line.slope;
			line.kind = LineKind.VERTICAL;
		}

		if (line.kind == LineKind.HORIZONTAL) {
			if (p.x >= Math.min(p0.x, p1.x) && p.x <= Math.max(p0.x, p1.x)) {
				return Math.abs(ChartUtils.round(line.slope * p.x + line.intercept) - p.y) <= tolerance;
			}
		} else if (line.kind == LineKind.VERTICAL) {
			if (p.y >= Math.min(p0.y, p1.y) && p.y <= Math.max(p0.y, p1.y)) {
				return Math.abs(ChartUtils.round(line.slope * p.y + line.intercept) - p.x) <= tolerance;
			}
		} else if (line.kind == LineKind.POINT) {
			// A zero-length segment becomes a square about the point, half the tolerance on each
			// side; integer halving makes tolerance 3 give 1.
			int half = tolerance / 2;
			return Rectangle.fromLTRB(p0.x - half, p0.y - half, p1.x + half, p1.y + half).containsPoint(p.x, p.y);
		}

		return false;
	}

	/** @exclude */
	public static boolean isPointNearLine(Point p, Point from, Point to, int tolerance) {
		return isPointNearSegment(p, from.x, from.y, to.x, to.y, tolerance);
	}

	/** @exclude */
	public static boolean isPointInBox(Point p, Rectangle r) {
		// Tests p against the ellipse inscribed in r: dx^2 / a + dy^2 / b <= 1 with a and b the
		// squared half-sizes. Example: r 20 by 10 with centre (10, 5) gives a 100 and b 25, and
		// (20, 5) gives exactly 1, counted as inside. Zero width or height gives false.
		Point center = r.getCenter();
		int a = (int) ChartUtils.square(center.x - r.left);
		int b = (int) ChartUtils.square(center.y - r.top);

		if (a != 0 && b != 0) {
			double dx = ChartUtils.square(p.x - center.x) / a;
			if (ChartUtils.square(p.y - center.y) / b + dx <= 1.0) {
				return true;
			}
		}

		return false;
	}

	/** @exclude */
	public static boolean isLeftTurn(Point p0, Point p1, Point p2) {
		// Sign of the cross product of p0 - p1 and p2 - p1; collinear points give false. Example:
		// (10, 10), (0, 10), (0, 0) gives 10 * -10 - 0 = -100, a left turn.
		return (p0.x - p1.x) * (p2.y - p1.y) - (p2.x - p1.x) * (p0.y - p1.y) < 0;
	}

	/** @exclude */
	public static boolean isLeftTurn(Point[] points) {
		return isLeftTurn(points[0], points[1], points[2]);
	}

	/** @exclude */
	public static boolean isPointInPolygon(Point p, Point[] poly) {
		// Even-odd rule counting edges that cross the horizontal line through p to the right of p.
		// The half-open y test counts a shared vertex once and ensures the edge ends differ in y
		// before the division; integer division truncates the crossing x, and an empty array gives
		// false.
		int last = poly.length - 1;
		int j = last;
		boolean inside = false;

		for (int i = 0; i <= last; i++) {
			if ((poly[i].y <= p.y && p.y < poly[j].y || poly[j].y <= p.y && p.y < poly[i].y)
					&& p.x < (poly[j].x - poly[i].x) * (p.y - poly[i].y)
					/ (poly[j].y - poly[i].y) + poly[i].x) {
				inside = !inside;
			}
			j = i;
		}

		return inside;
	}

	/** @exclude */
	public static Point[] copyPoints(Point[] points, int count) {
		// Copies references only; the Point objects are shared with the source.
		Point[] result = new Point[count];
		for (int t = 0; t < count; t++) {
			result[t] = points[t];
		}
		return result;
	}

	/** @exclude */
	public static HatchStyle getDefaultPattern(int index) {
		HatchStyle[] styles = {HatchStyle.horizontal, HatchStyle.vertical, HatchStyle.forwardDiagonal,
				HatchStyle.backwardDiagonal, HatchStyle.cross, HatchStyle.diagonalCross, HatchStyle.diagonalBrick,
				HatchStyle.divot, HatchStyle.largeConfetti, HatchStyle.outlinedDiamond, HatchStyle.plaid,
				HatchStyle.shingle, HatchStyle.solidDiamond, HatchStyle.sphere, HatchStyle.trellis, HatchStyle.wave,
				HatchStyle.weave, HatchStyle.zigZag};
		// Cycles through 18 patterns, so index 18 gives horizontal again; a negative index is out
		// of range.
		return styles[index % styles.length];
	}

	/** @exclude */
	public static Point getCenter(Rectangle r) {
		// Integer midpoint, truncated: left 0 and right 5 give 2.
		return new Point((r.left + r.getRight()) / 2, (r.top + r.getBottom()) / 2);
	}

	/** @exclude */
	@Override
	public final void drawPolyline(int z0, int z1, Point[] p) {
		// Four points, the first two at depth z0 and the last two at z1, drawn as one quad; p
		// needs at least four entries.
		drawPointBox(quadPoints[0], p[0].x, p[0].y, z0);
		drawPointBox(quadPoints[1], p[1].x, p[1].y, z0);
		drawPointBox(quadPoints[2], p[2].x, p[2].y, z1);
		drawPointBox(quadPoints[3], p[3].x, p[3].y, z1);
		drawQuad();
	}

	/** @exclude */
	public final void drawPlane(Point p0, Point p1, int z0, int z1) {
		// Wall between p0 and p1 extruded from depth z0 to z1.
		drawPointBox(quadPoints[0], p0.x, p0.y, z0);
		drawPointBox(quadPoints[1], p1.x, p1.y, z0);
		drawPointBox(quadPoints[2], p1.x, p1.y, z1);
		drawPointBox(quadPoints[3], p0.x, p0.y, z1);
		drawQuad();
	}

	/** @exclude */
	@Override
	public final void drawQuad(Point p0, Point p1, Point p2, Point p3, int z) {
		drawPointBox(quadPoints[0], p0.x, p0.y, z);
		drawPointBox(quadPoints[1], p1.x, p1.y, z);
		drawPointBox(quadPoints[2], p2.x, p2.y, z);
		drawPointBox(quadPoints[3], p3.x, p3.y, z);
		drawQuad();
	}

	/** @exclude */
	@Override
	public final void fillGrid(Rectangle rect, int offsetX, int offsetY, int z0, int z1) {
		// Packs the arguments into a RectShape and lets it draw itself on this canvas.
		RectShape shape = new RectShape();
		shape.bounds = rect;
		shape.offsetX = offsetX;
		shape.offsetY = offsetY;
		shape.z0 = z0;
		shape.z1 = z1;
		shape.draw(this);
	}

	/** @exclude */
	@Override
	public final void drawSegment(Point from, Point to) {
		// The ends go to fillRect as left, top, right, bottom without reordering.
		fillRect(from.x, from.y, to.x, to.y);
	}

	/** @exclude */
	@Override
	public final void drawBarPoints(boolean filled, Point from, Point to, int headWidth, int headHeight, int z) {
		// dy is from.y - to.y so the angle follows an upward y axis although screen y grows
		// downwards.
		int dx = to.x - from.x;
		int dy = from.y - to.y;
		double length = Math.sqrt(dx * dx + dy * dy);

		// A zero-length arrow draws nothing.
		if (length > 0.0) {
			ArrowPoint arrowPoint = new ArrowPoint();
			arrowPoint.z = z;
			arrowPoint.canvas = this;

			// The head length is capped by the arrow length: length 5 with headHeight 10 gives 5.
			int head = Math.min(ChartUtils.round(length), headHeight);

			arrowPoint.sinA = dy / length;
			arrowPoint.cosA = dx / length;

			// end point in the arrow's own rotated coordinates
			double endX = to.x * arrowPoint.cosA - to.y * arrowPoint.sinA;
			double endY = to.x * arrowPoint.sinA + to.y * arrowPoint.cosA;

			// Each calc() call reads the x and y just set on arrowPoint; the head corners sit head
			// back from the tip and half the head width to either side.
			arrowPoint.x = endX - head;
			arrowPoint.y = endY - headWidth * 0.5;
			Point headLeft = arrowPoint.calc();
			arrowPoint.y = headWidth * 0.5 + endY;
			Point headRight = arrowPoint.calc();

			// Filled: a seven-point outline of tail right, tail left, body left, head left, tip,
			// head right and body right, the body being half as wide as the head, a quarter on
			// each side.
			if (filled) {
				double quarter = headWidth * 0.25;
				arrowPoint.y = endY - quarter;
				Point bodyLeft = arrowPoint.calc();
				arrowPoint.y = endY + quarter;
				Point bodyRight = arrowPoint.calc();
				arrowPoint.x = from.x * arrowPoint.cosA - from.y * arrowPoint.sinA;
				arrowPoint.y = endY - quarter;
				Point tailLeft = arrowPoint.calc();
				arrowPoint.y = endY + quarter;
				drawPath(new Point[]{arrowPoint.calc(), tailLeft, bodyLeft, headLeft, offsetPoint(to, z), headRight, bodyRight});
			} else {
				// Outline: the shaft from from to to, on to headRight, and a separate stroke from
				// to to headLeft, all at depth z.
				drawPointSize(from, z);
				setPointSize(to, z);
				setPointSize(headRight, z);
				drawPointSize(to, z);
				setPointSize(headLeft, z);
			}
		}
	}

	/** @exclude */
	@Override
	public final void setPoints(Axis[] points) {
		// Each 3-D point is projected into a new array before drawPath.
		Point[] p = new Point[points.length];
		for (int t = 0; t < points.length; t++) {
			p[t] = pointOf(points[t]);
		}
		drawPath(p);
	}

	/** @exclude */
	@Override
	public final Rectangle shrinkBounds(Rectangle r) {
		// Starts at the projected top-left at depth 0 and compares the other three projected
		// corners against it; width and height then each get one more.
		Point[] p = rangeBounds(r, 0);
		Rectangle result = new Rectangle(p[0].x, p[0].y, 0, 0);

		for (int t = 1; t < 4; t++) {
			if (p[t].x < result.left) {
				result.left = p[t].x;
			} else if (p[t].x > result.getRight()) {
				result.width = p[t].x - result.left;
			}

			if (p[t].y < result.top) {
				result.top = p[t].y;
			} else if (p[t].y > result.getBottom()) {
				result.height = p[t].y - result.top;
			}
		}

		result.width++;
		result.height++;
		return result;
	}

	/** @exclude */
	@Override
	public final int pathLength(Point[] points) {
		// Rearranges points in place into a convex hull and returns its size; fewer than 3 points
		// give 0, exactly 3 are returned untouched as 3. Example: (0,0), (10,0), (10,10), (0,10)
		// picks pivot (10,0), sorts the rest to (10,10), (0,10), (0,0), keeps all of them and
		// appends the pivot, returning 4.
		int maxX = 10000000;
		int result = 3;

		if (points.length != 3) {
			if (points.length < 3) {
				result = 0;
			} else {
				int last = points.length - 1;
				int count = last - 1;
				int minIndex = 0;
				int minY = 10000000;

				// pivot: lowest y, and largest x among those
				for (int t = 0; t <= last; t++) {
					if (points[t].y == minY) {
						if (points[t].x > maxX) {
							maxX = points[t].x;
							minIndex = t;
						}
					} else if (points[t].y < minY) {
						minY = points[t].y;
						maxX = points[t].x;
						minIndex = t;
					}
				}

				// The pivot leaves the array and the last point takes its slot, so indices
				// 0..count hold all the others.
				Point pivot = points[minIndex];
				points[minIndex] = points[last];

				// sort the rest by the cosine of their angle to the pivot
				double[] keys = new double[count + 1];
				for (int t = 0; t <= count; t++) {
					int dx = pivot.x - points[t].x;
					int dy = pivot.y - points[t].y;
					double distance = Math.sqrt(dy * dy + dx * dx);
					// The key is the x part of the unit vector from the point towards the pivot; a
					// duplicate of the pivot gets 0.
					keys[t] = distance == 0.0 ? 0.0 : dx / distance;
				}

				sortByKey(points, keys, 0, count);

				// drop the points that make a concave corner
				int t = 1;
				// Removes each point whose corner with its neighbours is not a left turn on
				// screen, the last point using the pivot as its next neighbour, and steps back
				// after a removal so the previous corner is checked again.
				do {
					boolean convex;
					if (t == 0) {
						convex = true;
					} else {
						Point previous = points[t - 1];
						Point next;
						if (t == count) {
							next = pivot;
						} else {
							next = points[t + 1];
						}
						convex = (previous.x - points[t].x) * (next.y - points[t].y)
								- (next.x - points[t].x) * (previous.y - points[t].y) < 0;
					}

					if (convex) {
						t++;
					} else {
						if (t != count) {
							for (int k = t; k < count; k++) {
								points[k] = points[k + 1];
							}
						}
						count--;
						t--;
					}
				} while (t != count);

				// The pivot goes after the kept points and is counted, so the hull ends with it.
				count++;
				points[count] = pivot;
				result = count + 1;
			}
		}

		return result;
	}

	/** @exclude */
	@Override
	public final View3DOptions getAspect() {
		return chart.getFormat();
	}

	/** @exclude */
	@Override
	public final void strokeLine(int x, int y, int z0, int z1) {
		// Depth line at (x, y) from z0 to z1.
		drawPointBox(pointA, x, y, z0);
		drawPointBox(pointB, x, y, z1);
		drawSegment(pointA, pointB);
	}

	/** @exclude */
	@Override
	public final void fillCircle(int x, int y, int z) {
		// Projects at depth z and makes it the current position through moveTo.
		moveToPoint(toScreenPoint(x, y, z));
	}

	/** @exclude */
	@Override
	public final void fillEllipse(int left, int right, int y, int z) {
		// Horizontal segment from left to right at height y and depth z.
		drawPointBox(pointA, left, y, z);
		drawPointBox(pointB, right, y, z);
		drawSegment(pointA, pointB);
	}

	/** @exclude */
	@Override
	public final void drawCircle(int x, int y, int z) {
		// Projects at depth z and passes it to lineToPoint.
		lineToPoint(toScreenPoint(x, y, z));
	}

	/** @exclude */
	@Override
	public final Rectangle expandBounds(Rectangle r) {
		// Normalises in place: if the right edge lies left of the left edge, left moves there and
		// width becomes positive; top and height are handled the same way.
		if (r.getLeft() > r.getRight()) {
			r.left = r.getRight();
			r.width = Math.abs(r.width);
		}

		if (r.getTop() > r.getBottom()) {
			r.top = r.getBottom();
			r.height = Math.abs(r.height);
		}

		return r;
	}

	/** @exclude */
	@Override
	public final ChartColor[] getColors() {
		// The live array is returned, so changes by the caller alter the palette.
		return palette;
	}

	/** @exclude */
	public final ChartColor getBrushColor() {
		return brushStyle.getColor();
	}

	/** @exclude */
	public final void projectAll() {
		// Draws the public projected array as it stands; its entries are null until something
		// fills them.
		drawSeries(projected);
	}
}
