/*
 * Draws one pie slice, flat or in 3D, by sampling ellipse points every quarter degree into
 * polygons and handing them to the canvas. drawPie is the entry point. It turns the radian angles
 * into whole degrees and builds the outer, lower, ring and bevel bounding ellipses with their
 * corner points. It then draws the shadow bottom, the walls in an order set by where the slice
 * ends lie relative to the centre, the top face and, when a bevel is asked for, a base and
 * highlight through a Brush created on first use. All helpers share the growable points buffer and
 * pointCount: addPoint fills it, and flushPath or closePath draws it and empties it. The angle,
 * sweep, bounds and flag fields are set by drawPie, so the private wall helpers depend on it
 * having run first.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;

final class PieSliceDrawer
{
    
  /**
   * Bottom corners of the radial faces: where the start and end angles meet the outer ellipse
   * moved down by depth.
   */
  private PointD baseLowerStartPoint;
  private PointD baseLowerEndPoint;
  /**
   * Corners on the ellipse scaled by slicePercent, at the upper and lower level; set only when
   * slicePercent > 0, and read only when hasSlice is true.
   */
  private PointD sliceStartPoint;
  private PointD sliceEndPoint;
  private PointD sliceLowerStartPoint;
  private PointD sliceLowerEndPoint;
  /**
   * Corners on the bevel ellipses; set only when innerCirclePercent > 0, and read only when
   * hasInner is true.
   */
  private PointD innerStartPoint;
  private PointD innerEndPoint;
  private PointD innerLowerStartPoint;
  private PointD innerLowerEndPoint;
  /**
   * Number of valid entries at the front of points. Each helper either resets it to 0 before
   * building a polygon or leaves it at 0 through flushPath or closePath, so a polygon left
   * half-built would join the next one.
   */
  private int pointCount;
  /**
   * Created on first use in drawPie when a bevel is drawn and kept for later calls; drawBase and
   * the highlight code rewrite its shape style every time.
   */
  private Brush gradientPath;
  /**
   * Captured at the start of drawPie: the pen colour if the pen is visible, otherwise the brush
   * colour. It is written back after the walls when open is set.
   */
  private transient ChartColor savedBrush;
  /**
   * The Lower boxes are the same boxes moved down, by depth for the base and ring boxes and by the
   * rounded bevel amount for innerBoundsLower.
   */
  private BoxCenter baseBounds;
  private BoxCenter baseBoundsLower;
  private BoxCenter sliceBounds;
  private BoxCenter sliceBoundsLower;
  private BoxCenter innerBounds;
  private BoxCenter innerBoundsLower;
  /**
   * Vertical offset between top and bottom faces, d2 - d1. It is also passed as the depth argument
   * to every getPointOnEllipse and projection call.
   */
  private int depth;
  /**
   * Whole-degree angles with endAngle raised by 360 when below startAngle, so endAngle can exceed
   * 360; sweep is endAngle - startAngle.
   */
  private int startAngle;
  private int endAngle;
  private int sweep;
  private boolean hasSlice;
  /**
   * Shadow adds the bottom face and wall parts that would otherwise be skipped; reversed comes
   * from the top argument and, like drawShadow, enables the radial faces.
   */
  private boolean drawShadow;
  private boolean reversed;
  private boolean hasInner;
  /**
   * Outer corners at the upper level. Comparing their y with center.y decides which walls and
   * bands get drawn.
   */
  private PointD baseStartPoint;
  private PointD baseEndPoint;
  final ChartCanvas renderer;
  public PointD[] sliceFaces;
  public PointD[] sliceEdges;
  public PointD[] sliceCaps;
  private Point point;
  /**
   * Projected pie centre at the top and bottom level, used as the apex of wedge polygons when
   * there is no ring.
   */
  private PointD center;
  private PointD shiftedCenter;
  /**
   * Shared polygon buffer. It starts at 100 entries and grows in steps of 100; a 90 degree arc at
   * quarter-degree steps alone adds 361 points.
   */
  private PointD[] points;
  Rectangle clipRect;
  private ChartCanvas canvas;
  
  public PieSliceDrawer(ChartCanvas renderer, ChartCanvas canvas)
  {
    this.renderer = renderer;
    sliceFaces = new PointD[65];
    sliceEdges = new PointD[65];
    sliceCaps = new PointD[65];
    point = new Point();
    center = new PointD();
    shiftedCenter = new PointD();
    points = new PointD[100];
    clipRect = new Rectangle(0, 0, 0, 0);
    this.canvas = canvas;
  }

  /**
   * Draws the flat radial face at endAngle. A sweep of 360 or more has no cut, so nothing is
   * drawn; otherwise the face appears only with shadow or reversed on. With a bevel it is a
   * five-point polygon through the bevel corners. Without one, four corners go into
   * canvas.projected and projectAll draws them.
   */
  private void drawFrontWall()
  {
    if (sweep >= 360)
    {
      return;
    }
    if ((drawShadow) || (reversed))
    {
      int i = 0;
      pointCount = i;
      if (hasSlice)
      {
        if (hasInner)
        {
          addPoint(sliceEndPoint);
          addPoint(innerEndPoint);
          addPoint(innerLowerEndPoint);
          addPoint(baseLowerEndPoint);
          addPoint(sliceLowerEndPoint);
          flushPath();
        }
        else
        {
          canvas.projected[0] = sliceEndPoint;
          canvas.projected[1] = baseEndPoint;
          canvas.projected[2] = baseLowerEndPoint;
          canvas.projected[3] = sliceLowerEndPoint;
          canvas.projectAll();
        }
      }
      else
      {
        // Without a ring the centre takes the place of the ring corners, so the face runs from the
        // top centre out to the rim and down to the bottom centre.
        if (hasInner)
        {
          addPoint(center);
          addPoint(innerEndPoint);
          addPoint(innerLowerEndPoint);
          addPoint(baseLowerEndPoint);
          addPoint(shiftedCenter);
          flushPath();
        }
        else
        {
          canvas.projected[0] = center;
          canvas.projected[1] = baseEndPoint;
          canvas.projected[2] = baseLowerEndPoint;
          canvas.projected[3] = shiftedCenter;
          canvas.projectAll();
        }
      }
    }
  }
  
  /**
   * Stores a full outline of the bevel ellipse and fill settings in gradientPath's shape style,
   * then draws the slice's sector on the bevel ellipse with that brush as the pen. The pen is
   * hidden here and not restored; drawPie restores it after its switch.
   */
  private void drawBase(int offset)
  {
    canvas.getPen().setVisible(false);    
    int i = 0;
    pointCount = i;
    // 0 to 360 inclusive at 0.25 steps gives 1441 points, so the buffer grows several times here.
    for (double angle = 0.0D; angle <= 360.0D; angle += 0.25D)
    {
      addPoint(renderer.getPointOnEllipse(innerBounds, angle, offset));
    }
    ShapeStyle shapeStyle = gradientPath.getShapeStyle();
    shapeStyle.setRounded(true);
    shapeStyle.setColor(ChartColor.fromArgb(255, 255, 255, 255));
    shapeStyle.setShadowColor(ChartColor.fromArgb(0, 255, 255, 255));
    shapeStyle.setFillMode(FillMode.PATTERN);
    // Negative half sizes of the bevel box: a box 180 wide gives setWidth(-90).
    shapeStyle.setWidth((int)-Math.round(innerBounds.bounds.width / 2.0));
    shapeStyle.setHeight((int)-Math.round(innerBounds.bounds.height / 2.0));
    shapeStyle.setPoints(PointD.toPoints(points, pointCount));
    shapeStyle.setBordered(false);
    // Emptied after the outline is copied into the shape style, so the sector starts from an empty
    // buffer.
    pointCount = 0;
    // Without a ring the sector starts at the centre and forms a wedge; with a ring it goes out
    // along the bevel ellipse and back along the ring ellipse, forming a band.
    if (!hasSlice)
    {
      addPoint(center);
    }
    for (double angle = startAngle; angle <= endAngle; angle += 0.25D)
    {
      addPoint(renderer.getPointOnEllipse(innerBounds, angle, offset));
    }
    if (hasSlice)
    {
      for (double angle = endAngle; angle >= startAngle; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(sliceBounds, angle, offset));
      }
    }
    canvas.setPen(gradientPath);
    canvas.drawProjected(points, pointCount);
  }
  
  /**
   * Draws the curved wall along the ring ellipse, between its upper and lower copies, from i to j.
   * It is drawn only with a ring and only when shadow is on, either end is not below the centre (y
   * not greater), or the sweep is at least 180. pointCount is reset even when nothing is drawn.
   */
  private void drawOuterWall(int i, int j)
  {
    boolean sl = hasSlice;
    int i2 = 0;
    pointCount = i2;
    if (sl && (drawShadow || !(baseStartPoint.y > center.y) || !(baseEndPoint.y > center.y) || sweep >= 180))
    {
      for (double angle = i; angle <= j; angle += 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(sliceBounds, angle, depth));
      }
      for (double angle = j; angle >= i; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(sliceBoundsLower, angle, depth));
      }
      flushPath();
    }
  }
  
  /**
   * Draws the bevel band between innerBounds and innerBoundsLower and does nothing without a
   * bevel. With flag false it draws one band from i to j. With flag true, as drawSideWall uses it
   * for wide sweeps, it hides the pen and draws the 0 to 180 half and the j and i pieces as
   * separate polygons, then restores the pen's visibility.
   */
  private void drawTopWall(int i, int j, boolean flag)
  {
    if (!hasInner)
    {
      return;
    }
    if (flag)
    {
      boolean br = canvas.getPen().isVisible();
      canvas.getPen().setVisible(false);      
      double angle = 180.0D;
      while (angle >= 0.0D)
      {
        addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
        angle -= 0.25D;
      }
      angle = 0.0D;
      while (angle <= 180.0D)
      {
        addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
        angle += 0.25D;
      }
      // Each piece is flushed on its own so the arcs are not joined into one polygon; in this
      // branch the flushPath after the if/else then finds nothing left.
      flushPath();
      for (angle = j; angle >= 180.0D; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
      }
      for (angle = 180.0D; angle <= j; angle += 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
      }      
      flushPath();
      // i = 0 is skipped because the 360-to-i loop would then cover the whole ellipse.
      if (i > 0)
      {
        for (angle = 360.0D; angle >= i; angle -= 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
        }
        for (angle = i; angle <= 360.0D; angle += 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
        }        
        flushPath();
      }
      canvas.getPen().setVisible(br);
    }
    else
    {
      // Unwraps the range: i = 300, j = 30 becomes 300..390.
      if (j < i)
      {
        j += 360;
      }
      for (double angle = i; angle <= j; angle += 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
      }
      for (double angle = j; angle >= i; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
      }
    }
    flushPath();
  }
  
  /**
   * Stores the given reference at pointCount. When the array is full it copies into one 100
   * entries longer: the 101st point grows 100 slots to 200.
   */
  private void addPoint(PointD point)
  {
    if (points.length <= pointCount)
    {
      PointD[] newpoints = new PointD[points.length + 100];      
      for (int i = 0; i < pointCount; i++)
      {
        newpoints[i] = points[i];        
      }      
      points = newpoints;
    }    
    points[pointCount++] = point;
  }
  
  /**
   * Same as drawFrontWall, but for the radial face at startAngle.
   */
  private void drawBackWall()
  {
    if (sweep >= 360)
    {
      return;
    }
    if ((drawShadow) || (reversed))
    {
      int i=0;
      pointCount = i;
      if (hasSlice)
      {
        if (hasInner)
        {
          addPoint(sliceStartPoint);
          addPoint(innerStartPoint);
          addPoint(innerLowerStartPoint);
          addPoint(baseLowerStartPoint);
          addPoint(sliceLowerStartPoint);
          flushPath();
        }
        else
        {
          canvas.projected[0] = sliceStartPoint;
          canvas.projected[1] = baseStartPoint;
          canvas.projected[2] = baseLowerStartPoint;
          canvas.projected[3] = sliceLowerStartPoint;
          canvas.projectAll();
        }
      }
      else
      {
        if (hasInner)
        {
          addPoint(center);
          addPoint(innerStartPoint);
          addPoint(innerLowerStartPoint);
          addPoint(baseLowerStartPoint);
          addPoint(shiftedCenter);
          flushPath();
        }
        else
        {
          canvas.projected[0] = center;
          canvas.projected[1] = baseStartPoint;
          canvas.projected[2] = baseLowerStartPoint;
          canvas.projected[3] = shiftedCenter;
          canvas.projectAll();
        }
      }
    }
  }
  
 /**
  * Draws the outer curved side between bc (its upper edge) and baseBoundsLower, choosing arc
  * pieces from where the end corners lie relative to the centre, then the bevel band. With no
  * shadow, both ends above the centre and a sweep under 180, only the bevel band is drawn.
  */
 private void drawSideWall(int i, int j)
  {
    boolean skip = false;
    if ((!drawShadow) && (baseStartPoint.y < center.y) && (baseEndPoint.y < center.y) && (sweep < 180))
    {
      skip = true;
      drawTopWall(i, j, false);
    }
    if (!skip)
    {
      int i2 = 0;
      pointCount = i2;
      // Brings both angles into 0..360: drawPie's 270 and 450 become i = 270 and j = 90, and -30
      // would become 330.
      while (j > 360)
      {
        j -= 360;
      }
      while (j < -360)
      {
        j += 360;
      }
      while (i > 360)
      {
        i -= 360;
      }
      while (i < -360)
      {
        i += 360;
      }
      if (j < 0)
      {
        j += 360;
      }
      if (i < 0)
      {
        i += 360;
      }
      BoxCenter bc;
      // With a bevel the side wall's top edge is the bevel's lower ellipse, so the wall meets the
      // bevel band; otherwise it starts at the outer top ellipse.
      if (hasInner)
      {
        bc = innerBoundsLower;        
      }
      else
      {
        bc = baseBounds;        
      }
      // Start below the centre and end above it: the i..360 piece is drawn (skipped at i = 0,
      // which would be a full ring), and with shadow the 0..j piece too.
      if ((baseStartPoint.y > center.y) && (baseEndPoint.y < center.y))
      {
        if (drawShadow)
        {
          for (double angle1 = 0.0D; angle1 <= j; angle1 += 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
          }          
          for (double angle2 = j; angle2 >= 0.0D; angle2 -= 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
          }          
          flushPath();
        }
        if (i > 0)
        {
          for (double angle2 = 360.0D; angle2 >= i; angle2 -= 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
          }          
          for (double angle1 = i; angle1 <= 360.0D; angle1 += 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
          }          
          flushPath();
        }
        drawTopWall(i, j, false);
        return;
      }
      
      // Start above and end below: the 180..j piece is drawn, and with shadow the i..180 piece
      // too.
      if ((baseStartPoint.y < center.y) && (baseEndPoint.y > center.y))
      {
        if (drawShadow)
        {
          for (double angle1 = 180.0D; angle1 >= i; angle1 -= 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
          }          
          for (double angle2 = i; angle2 <= 180.0D; angle2 += 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
          }          
          flushPath();
        }
        for (double angle1 = 180.0D; angle1 <= j; angle1 += 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle1, depth));
        }          
        for (double angle2 = j; angle2 >= 180.0D; angle2 -= 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(bc, angle2, depth));
        }          
        flushPath();
        drawTopWall(i, j, false);
        return;
      }
      
      // Both ends at or below the centre with a sweep over 180: the whole 0..180 half is drawn,
      // plus the j and i pieces, and the bevel band uses the matching three-piece form.
      if ((baseStartPoint.y >= center.y) && (baseEndPoint.y > center.y) && (sweep > 180))
      {
        for (double angle1 = 180.0D; angle1 >= 0.0D; angle1 -= 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
        }          
        for (double angle2 = 0.0D; angle2 <= 180.0D; angle2 += 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
        }          
        flushPath();
        for (double angle2 = j; angle2 >= 180.0D; angle2 -= 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
        }
        for (double angle1 = 180.0D; angle1 <= j; angle1 += 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
        }
        flushPath();
        if (i > 0)
        {
          for (double angle2 = 360.0D; angle2 >= i; angle2 -= 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle2, depth));
          }
          for (double angle1 = i; angle1 <= 360.0D; angle1 += 0.25D)
          {
            addPoint(renderer.getPointOnEllipse(bc, angle1, depth));
          }
          flushPath();
        }
        drawTopWall(i, j, true);
        return;
      }

      // Remaining cases draw one band; j is unwrapped when below i after normalising, e.g. i =
      // 330, j = 20 becomes 330..380.
      if (j < i)
      {
        j += 360;
      }

      for (double angle = i; angle <= j; angle += 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(bc, angle, depth));
      }
      for (double angle = j; angle >= i; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle, depth));
      }
      flushPath();
      drawTopWall(i, j, false);
    }
  }
  
  /**
   * Repeats the first point so the outline returns to its start, then draws and empties the
   * buffer; an empty buffer is left alone.
   */
  private void closePath()
  {
    if (pointCount > 0)
    {
      addPoint(points[0]); 
      canvas.drawProjected(points, pointCount);
      pointCount = 0;
    }
  }

  /**
   * Draws the buffer as it is, without repeating the first point, then empties it.
   */
  private void flushPath()
  {
    if (pointCount > 0)
    {
      canvas.drawProjected(points, pointCount);
      pointCount = 0;
    }
  }
  
  /**
   * (x, y) is the centre, a and b the horizontal and vertical radii, sa and ea the angles in
   * radians; top sets reversed, slicePercent sizes the ring as a percentage of a and b,
   * innerCirclePercent sizes the bevel as a percentage of depth, and upcorners picks the bevel
   * highlight style.
   */
  public final void drawPie(int x, int y, int a, int b, int d1, int d2, double sa, double ea, boolean open, boolean top, int slicePercent, int innerCirclePercent, LineJoin upcorners)
  {
    Point point = new Point();
    hasSlice = false;
    hasInner = false;
    point.x = x;
    point.y = y;
    int left = point.x - a;
    int right = point.x + a;
    int up = point.y - b;
    int down = point.y + b;
    // Example: d1 = 10, d2 = 30 gives depth 20; x = 200, y = 150, a = 100, b = 60 gives a base box
    // 100..300 by 90..210 and a lower box 110..230 high.
    depth = d2 - d1;
    baseBounds = new BoxCenter(left, up, right, down);
    up = up + depth;
    down = down + depth;
    baseBoundsLower = new BoxCenter(left, up, right, down);
    reversed = top;
    // angles in whole degrees
    startAngle = (int)Math.round(180 * sa / Math.PI);
    endAngle = (int)Math.round(180 * ea / Math.PI);
    // Example: sa = 3π/2 and ea = π/2 give 270 and 90; end becomes 450 and the sweep 180.
    if (endAngle < startAngle)
    {
      endAngle += 360;
    }
    if (canvas.getPen().isVisible())
    {
      savedBrush = canvas.getPen().getColor();      
    }
    else
    {
      savedBrush = canvas.getBrushColor();      
    }
    drawShadow = (canvas.getPalette().getWidth() > 0) && canvas.getChart().getFormat().is3D();
    if (slicePercent > 0)
    {
      // Ring radii are slicePercent percent of a and b: a = 100, b = 60, slicePercent 40 gives 40
      // and 24.
      double dpx = slicePercent * a * 0.01D;
      double dpy = slicePercent * b * 0.01D;
      left = (int)Math.round(point.x - dpx);
      right = (int)Math.round(point.x + dpx);
      up = (int)Math.round(point.y - dpy);
      down = (int)Math.round(point.y + dpy);
      sliceBounds = new BoxCenter(left, up, right, down);
      up = up + depth;
      down = down + depth;
      sliceBoundsLower = new BoxCenter(left, up, right, down);
      sliceStartPoint = renderer.getPointOnEllipse(sliceBounds, startAngle, depth);
      sliceEndPoint = renderer.getPointOnEllipse(sliceBounds, endAngle, depth);
      sliceLowerStartPoint = renderer.getPointOnEllipse(sliceBoundsLower, startAngle, depth);
      sliceLowerEndPoint = renderer.getPointOnEllipse(sliceBoundsLower, endAngle, depth);
      hasSlice = true;      
    }
    if (innerCirclePercent > 0)
    {
      // Both radii shrink by the same number of pixels, taken from depth: depth 20 and
      // innerCirclePercent 50 give incy 10, so radii 100 and 60 become 90 and 50, and
      // innerBoundsLower is the outer box moved down by 10.
      double incy = depth * innerCirclePercent * 0.01D;
      left = (int)Math.round(point.x - (a - incy));
      right = (int)Math.round(point.x + (a - incy));
      up = (int)Math.round(point.y - (b - incy));
      down = (int)Math.round(point.y + (b - incy));
      innerBounds = new BoxCenter(left, up, right, down);
      left = baseBounds.bounds.left;
      up = baseBounds.bounds.top + (int)Math.round(incy);
      right = baseBounds.bounds.getRight();
      down = baseBounds.bounds.getBottom() + (int)Math.round(incy);
      innerBoundsLower = new BoxCenter(left, up, right, down);
      innerStartPoint = renderer.getPointOnEllipse(innerBounds, startAngle, depth);
      innerEndPoint = renderer.getPointOnEllipse(innerBounds, endAngle, depth);
      innerLowerStartPoint = renderer.getPointOnEllipse(innerBoundsLower, startAngle, depth);
      innerLowerEndPoint = renderer.getPointOnEllipse(innerBoundsLower, endAngle, depth);
      hasInner = true;      
    }
    canvas.projectPointInt(center, point.x, point.y, depth);
    canvas.projectPointInt(shiftedCenter, point.x, point.y + depth, depth);    
    baseStartPoint = renderer.getPointOnEllipse(baseBounds, startAngle, depth);
    baseEndPoint = renderer.getPointOnEllipse(baseBounds, endAngle, depth);
    baseLowerStartPoint = renderer.getPointOnEllipse(baseBoundsLower, startAngle, depth);
    baseLowerEndPoint = renderer.getPointOnEllipse(baseBoundsLower, endAngle, depth);     
    
    sweep = endAngle - startAngle;
    int a1 = startAngle;
    int a2 = endAngle ;
    int i2 = sweep;
   
    // Bottom face, drawn first so every later polygon covers it: the lower outer arc, closed
    // through the bottom centre or back along the lower ring arc. The centre apex is left out at
    // 360 or more, where the arc closes itself.
    if (drawShadow)
    {
      int mx = 0;
      pointCount = mx;
      if ((i2 < 360) && (!hasSlice))
      {
        addPoint(shiftedCenter);
      }
      for (double angle = a1; angle <= a2; angle += 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(baseBoundsLower, angle, depth));
      }      
      if (hasSlice)
      {
        for (double angle = a2; angle >= a1; angle -= 0.25D)
        {
          addPoint(renderer.getPointOnEllipse(sliceBoundsLower, angle, depth));
        }        
      }
      if ((i2 < 360) && (!hasSlice))
      {
        addPoint(shiftedCenter);
      }
      int bx = i2;
      closePath();
    }
    // Compares by reference: true only when the pen's colour object is the one held in savedBrush.
    boolean delBr = canvas.getPen().getColor() == savedBrush;
    if (open)
    {
      canvas.setColor(savedBrush);
      
      if (delBr)
      {
        ChartColor color = savedBrush;
        color.darker(32);
        canvas.getPen().setColor(color);        
      }
    }
    // walls are drawn back to front, depending on where the slice lies
    if (renderer.chart.getFormat().is3D())
    {
      int i1 = startAngle;
      i2 = endAngle;
      int i3 = 0;
      pointCount = i3;      
      // The order is chosen from whether the end corner is right of the centre, whether the start
      // corner is left of it, and whether the sweep exceeds 180.
      if ((baseEndPoint.x > center.x))
      {
        if (baseStartPoint.x < center.x)
        {
          drawOuterWall(i1, i2);
          drawBackWall();
          drawFrontWall();
          drawSideWall(i1, i2);
        }
        else
        {
          if (sweep > 180)
          {
            drawOuterWall(i1, i2);
            drawBackWall();
            drawFrontWall();
            drawSideWall(i1, i2);
          }
          else
          {
            drawFrontWall();
            drawOuterWall(i1, i2);
            drawSideWall(i1, i2);
            drawBackWall();
          }
        }
      }
      else
      {
        if (baseStartPoint.x < center.x)
        {
          if (sweep > 180)
          {
            drawOuterWall(i1, i2);
            drawFrontWall();
            drawBackWall();
            drawSideWall(i1, i2);
          }
          else
          {
            drawBackWall();
            drawOuterWall(i1, i2);
            drawSideWall(i1, i2);
            drawFrontWall();
          }
        }
        else
        {
          if (sweep > 180)
          {
            drawOuterWall(i1, i2);
            drawFrontWall();
            drawSideWall(i1, i2);
            drawBackWall();
          }
          else
          {
            drawOuterWall(i1, i2);
            drawSideWall(i1, i2);
            drawBackWall();
            drawFrontWall();
          }          
        }
      }
    }
    // Puts savedBrush back on the pen if visible, otherwise on the canvas colour, after the walls.
    if (open)
    {
      if (canvas.getPen().isVisible())
      {
        canvas.getPen().setColor(savedBrush);
      }
      else
      {
        canvas.setColor(savedBrush);
      }
      if (delBr)
      {
        canvas.getPen().setColor(savedBrush);
      }
    }
    a1 = startAngle;
    a2 = endAngle;
    i2 = sweep;
    
    // Top face, drawn after the walls so it covers their upper edges. It uses the bevel ellipse
    // when there is one, leaving the bevel band visible around it.
    int ix = 0;
    pointCount = ix;    
    if ((i2 < 360) && (!hasSlice))
    {
      addPoint(center);      
    }
    BoxCenter sbc; 
    if (hasInner)
    {
      sbc = innerBounds;      
    }
    else
    {
      sbc = baseBounds;      
    }
    for (double angle = a1; angle <= a2; angle += 0.25D)
    {
      addPoint(renderer.getPointOnEllipse(sbc, angle, depth));
    }   
    if (hasSlice)
    {
      for (double angle = a2; angle >= a1; angle -= 0.25D)
      {
        addPoint(renderer.getPointOnEllipse(sliceBounds, angle, depth));
      }      
    }
    if ((i2 < 360) && (!hasSlice))
    {
      addPoint(center);      
    }
    int bx = i2;
    closePath();
    // Bevel extras: the pen is hidden and gradientPath installed; upcorners value 0 adds a
    // gradient highlight band, 1 a pattern one, any other value only the earlier top face. The
    // pen's visibility is restored at the end.
    if (hasInner)
    {
      if (gradientPath == null)
      {
        gradientPath = new Brush(canvas.getChart()) ;
      }
      boolean br = canvas.getPen().isVisible();
      canvas.getPen().setVisible(false);
      canvas.setPen(gradientPath);
      switch (upcorners.getValue())
      {
        case 0:

          drawBase(depth);
          // highlight between 295 and 335 degrees
          if (((startAngle <= 295) && (endAngle >= 335)) || ((startAngle >= 295) 
          		&& (startAngle <= 335)) || ((endAngle >= 295) && (endAngle <= 335)))
          {
            int ii2 = 0;
            pointCount = ii2;
            // This full 295..335 band only goes into the shape style's points; the buffer is then
            // emptied and the polygon actually drawn is clipped to the slice.
            for (double angle = 295.0D; angle <= 335.0D; angle += 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
            }            
            for (double angle = 335.0D; angle >= 295.0D; angle -= 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
            }            
            ShapeStyle shapeStyle = gradientPath.getShapeStyle();            
            shapeStyle.setRounded(true);
            shapeStyle.setColor(ChartColor.fromArgb(0, 255, 255, 255));
            shapeStyle.setBorderColor(ChartColor.fromArgb(160, 255, 255, 255));
            shapeStyle.setBordered(true);
            shapeStyle.setShadowColor(ChartColor.fromArgb(0, 255, 255, 255));
            shapeStyle.setFillMode(FillMode.GRADIENT);
            shapeStyle.setPoints(PointD.toPoints(points, pointCount));
            pointCount = 0;
            double startLipse = 0.0D;
            double endLipse = 0.0D;
            // Clips the band to the slice: start 300, end 400 gives 300..335; start 250, end 310
            // gives 295..310.
            if ((startAngle <= 295) && (endAngle >= 335))
            {
              startLipse = 295.0D;              
              endLipse = 335.0D;              
            }
            else if ((startAngle >= 295) && (startAngle <= 335))
            {
              startLipse = startAngle;              
              endLipse = 335.0D;              
            }
            else if ((endAngle >= 295) && (endAngle <= 335))
            {
              startLipse = 295.0D;              
              endLipse = endAngle;              
            }
            for (double angle = startLipse; angle <= endLipse; angle += 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
            }            
            for (double angle = endLipse; angle >= startLipse; angle -= 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
            }            
            canvas.setPen(gradientPath);
            canvas.drawProjected(points, pointCount);
          }
          break;
        case 1:
          // Same band and clipping as case 0, but the style is a pattern fill with zero width and
          // height and size 135.
          drawBase(depth);        
          if (((startAngle <= 295) && (endAngle >= 335)) || ((startAngle >= 295) 
          		 && (startAngle <= 335)) || ((endAngle >= 295) && (endAngle <= 335)))
          {
            int i5 = 0;
            pointCount = i5;
            for (double angle = 295.0D; angle <= 335.0D; angle += 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
            }            
            for (double angle = 335.0D; angle >= 295.0D; angle -= 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
            }            
            ShapeStyle shapeStyle = gradientPath.getShapeStyle();            
            shapeStyle.setWidth(0);
            shapeStyle.setHeight(0);
            shapeStyle.setRounded(true);
            shapeStyle.setColor(ChartColor.fromArgb(255, 255, 255, 255));
            shapeStyle.setShadowColor(ChartColor.fromArgb(0, 255, 255, 255));
            shapeStyle.setFillMode(FillMode.PATTERN);
            shapeStyle.setSize(135.0);
            shapeStyle.setPoints(PointD.toPoints(points, pointCount));
            pointCount = 0;
            double startLipse = 0.0D;
            double endLipse = 0.0D;
            if ((startAngle <= 295) && (endAngle >= 335))
            {
              startLipse = 295.0D;              
              endLipse = 335.0D;              
            }
            else if ((startAngle >= 295) && (startAngle <= 335))
            {
              startLipse = startAngle;              
              endLipse = 335.0D;              
            }
            else if ((endAngle >= 295) && (endAngle <= 335))
            {
              startLipse = 295.0D;              
              endLipse = endAngle;              
            }
            for (double angle = startLipse; angle <= endLipse; angle += 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBoundsLower, angle, depth));
            }            
            for (double angle = endLipse; angle >= startLipse; angle -= 0.25D)
            {
              addPoint(renderer.getPointOnEllipse(innerBounds, angle, depth));
            }            
            canvas.setPen(gradientPath);
            canvas.drawProjected(points, pointCount);
          }
        break;
        default:
      }      
      // Restores the pen visibility saved before the bevel drawing, undoing the hiding done here
      // and in drawBase.
      canvas.getPen().setVisible(br);
     }   
  }
}
