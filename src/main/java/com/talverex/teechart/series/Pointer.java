/*
 * Extends Pointer2 with point styles 15 to 19, which toPointerStyle hands to the base class as
 * Shape14. The finer style is held in pointStyle; setStyle sets it, and getPointStyle keeps it
 * while the base style is Shape14. Styles 15 and 16 are drawn here from the bounds that
 * computeBounds fills in, and drawAngled adds a shadow whose offset follows an angle. Style 17 is
 * drawn as a four-point path and style 18 as style 19 through drawShape. The drawing branches save
 * the pen and brush colours and the pen shape style, draw, then put them back.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.PointD;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Border;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.ShapeStyle;

public final class Pointer extends Pointer2 {
   /**
    * Inner edges of the arrow outline, filled in by computeBounds from the outer bounds.
    */
   private int innerLeft;
   private int innerRight;
   private int innerTop;
   private int innerBottom;
   /**
    * Shadow angle in degrees from computeBounds, subtracted from the angle passed to drawAngled.
    */
   private double angle;
   /**
    * The finer style for styles 14 and up, which the base class only sees as Shape14.
    */
   private PointStyle pointStyle;
   private PointerStyle pointerStyle;
   private Border shadow;

   public Pointer(ChartHost2 chart, SeriesBase base) {
      super(chart, base);
   }

   /**
    * Sets the outer box to the center plus or minus width and height, the inner sides 2 pixels in,
    * and the inner top and bottom twice the width in; center (50, 50), width 4, height 10 gives 46
    * to 54 by 40 to 60, with inner x at 48 and 52 and inner bottom at 52.
    */
   private void computeBounds(int centerX, int centerY, int width, int height) {
      // radians to degrees
      angle = Math.atan(getShadow().getVerticalSize() / getShadow().getHorizontalSize()) * 57.29577951308232;
      // The arctangent of vertical over horizontal shadow size, in degrees, is turned by 90.
      angle += 90.0;
      left = centerX - width;
      right = centerX + width;
      top = centerY - height;
      bottom = centerY + height;
      innerLeft = left + 2;
      innerRight = right - 2;
      innerTop = top + width * 2;
      innerBottom = bottom - width * 2;
   }

   // Styles below 14 have a matching pointer style, the others are drawn here.
   // Of those, style15 is the ARROW, style16 the BOX, style17 the POLYGON, style18 the
   // CENTER_POINT and style19 its CENTER_SHAPE.
   private static PointerStyle toPointerStyle(PointStyle value) {
      // Styles 0 to 13 keep their number, and all styles from 14 up map to Shape14.
      return value.getValue() < 14 ? PointerStyle.fromValue(value.getValue()) : PointerStyle.Shape14;
   }

   public final PointStyle getPointStyle() {
      // When the base style is Shape14, the stored finer style is returned as it is, because the
      // base cannot tell which one it was.
      pointerStyle = super.getStyle();
      if(pointerStyle != PointerStyle.Shape14) {
         pointStyle = PointStyle.fromValue(pointerStyle.getValue());
      }

      return pointStyle;
   }

   /**
    * Does nothing unless the shadow is visible; then it draws either an arrow shadow shifted by
    * the angle difference or a box shadow at the bounds.
    */
   public final void drawAngled(Painter g, float angleDelta, int left, int top, int right, int bottom) {
      if(getShadow().visible) {
         computeBounds(left, top, right, bottom);
         if(getPointStyle() == PointStyle.style15) {
            // Outline order: the two top corners, inner right, the tip at the center x on the
            // bottom edge, then inner left.
            Point[] points = new Point[5];
            points[0] = new Point(this.left, this.top);
            points[1] = new Point(this.right, this.top);
            points[2] = new Point(this.innerRight, this.innerBottom);
            points[3] = new Point(left, this.bottom);
            points[4] = new Point(this.innerLeft, this.innerBottom);

            // Each degree of difference moves the shadow by a 90th of its size; with vertical size
            // 3 and a 45 degree difference the shift is round(1.5) = 2, then clamped to plus or
            // minus the size.
            double shadowVRatio = getShadow().getVerticalSize() * 2 / 180.0;
            double shadowHRatio = getShadow().getHorizontalSize() * 2 / 180.0;
            double angleShift = angleDelta - this.angle;
            int shiftV = (int)Math.round(shadowVRatio * angleShift);
            int shiftH = (int)Math.round(angleShift * shadowHRatio);
            if(shiftV > getShadow().getVerticalSize()) {
               shiftV = getShadow().getVerticalSize();
            } else if(shiftV < getShadow().getVerticalSize() * -1) {
               shiftV = getShadow().getVerticalSize() * -1;
            }

            if(shiftH > getShadow().getHorizontalSize()) {
               shiftH = getShadow().getHorizontalSize();
            } else if(shiftH < getShadow().getHorizontalSize() * -1) {
               shiftH = getShadow().getHorizontalSize() * -1;
            }

            getShadow().drawPoints(g, -shiftH, -shiftV, points);
         } else if(getPointStyle() == PointStyle.style16) {
            getShadow().drawBox(g, this.left, this.top, this.right, this.bottom);
         }
      }

   }

   /**
    * Styles other than 15 and 16 go to the base drawing; otherwise, only when visible, the shape
    * picked by getPointStyle is drawn from computeBounds.
    */
   public final void drawShape(Painter g, int cx, int cy, int width, int height, ChartColor pointColor, PointStyle style) {
      if(style != PointStyle.style15 && style != PointStyle.style16) {
         super.drawShape(g, false, cx, cy, width, height, pointColor, toPointerStyle(style));
      } else if(isVisible()) {
         ChartColor oldPenColor = getPen().getColor();
         ChartColor oldBrushColor = getBrush().getColor();
         ShapeStyle oldBrushStyle = getPen().getShapeStyle();
         prepare(g, getColor());
         computeBounds(cx, cy, width, height);
         if(getPointStyle() == PointStyle.style15) {
            Point[] points = new Point[5];
            points[0] = new Point(this.left, this.top);
            points[1] = new Point(this.right, this.top);
            points[2] = new Point(this.innerRight, this.innerBottom);
            points[3] = new Point(cx, this.bottom);
            points[4] = new Point(this.innerLeft, this.innerBottom);

            g.drawPath(points);
         } else if(getPointStyle() == PointStyle.style16) {
            // The box is filled with the owner's fill colour, or 0 when there is no owner.
            g.drawRect(this.left, this.top, this.right, this.bottom, getOwner() != null ? getOwner().getFillColour() : 0);
         }

         getBrush().setColor(oldBrushColor);
         getPen().setDrawer(oldBrushStyle);
         getPen().setColor(oldPenColor);
      }

   }

   /**
    * Uses the small form, whose return edge is projected at depth.
    */
   public final void drawArc(Painter g, int startAngle, int endAngle, Rectangle bounds) {
      this.drawArc(g, startAngle, endAngle, bounds, true);
   }

   /**
    * Builds a closed band along the arc, one point per degree out along one edge and back along
    * another, so it holds (delta + 1) * 2 points; start 10 and end 40 become 100 to 130 after the
    * 90 degree shift, giving 62 points.
    */
   public final void drawArc(Painter g, int startAngle, int endAngle, Rectangle bounds, boolean small) {
      if(isVisible()) {
         ChartColor oldPenColor = getPen().getColor();
         ChartColor oldBrushColor = getBrush().getColor();
         ShapeStyle oldBrushStyle = getPen().getShapeStyle();
         prepare(g, getColor());
         int delta = Math.abs(endAngle - startAngle);
         int startAngle2 = Math.round(startAngle) + 90;
         int endAngle2 = delta + startAngle2;
         Point[] points = new Point[(endAngle2 - startAngle2 + 1) * 2];
         Rectangle arcBounds = bounds.copy();
         int index = 0;

         int i;
         for(i = startAngle2; i <= endAngle2; ++i) {
            points[index] = PointD.toPoint(g.projectXFlag(arcBounds, i, true));
            ++index;
         }

         // The small form returns at a depth of minus height / 100; the other returns along bounds
         // grown by twice the width on each side.
         if(small) {
            while(endAngle2 >= startAngle2) {
               points[index] = PointD.toPoint(g.projectXY(arcBounds, endAngle2 * 1.0, getHeight() / -100.0));
               --endAngle2;
               ++index;
            }
         } else {
            arcBounds.inflate(getWidth() * 2, getWidth() * 2);

            for(i = endAngle2; i >= startAngle2; ++index) {
               points[index] = PointD.toPoint(g.projectXFlag(arcBounds, i, true));
               --i;
            }
         }

         if(points.length > 0) {
            // A rounded brush takes its angle from the start angle less 90.
            if(getBrush() != null && getBrush().isRounded()) {
               getBrush().setAngle(startAngle - 90);
            }

            g.drawPath(points);
         }

         getBrush().setColor(oldBrushColor);
         getPen().setDrawer(oldBrushStyle);
         getPen().setColor(oldPenColor);
      }

   }

   /**
    * Refreshes the style through getPointStyle, then draws most styles as a shape above point3 at
    * half the width and height, style 17 as a path through the given points, and style 18 as style
    * 19 at point3.
    */
   public final void drawSeriesPoint(Painter g, Point point1, Point point2, Point point3, Point point4, Point point5) {
      if(getPointStyle() != PointStyle.style17 && pointStyle != PointStyle.style18) {
         this.drawShape(g, point3.x, point3.y - Math.round(getHeight() / 2), Math.round(getWidth() / 2), Math.round(getHeight() / 2), getColor(), pointStyle);
      } else if(getPointStyle() == PointStyle.style17 && isVisible()) {
         ChartColor oldPenColor = getPen().getColor();
         ChartColor oldBrushColor = getBrush().getColor();
         ShapeStyle oldBrushStyle = getPen().getShapeStyle();
         // Style 17 gives the graphics pen the pointer's pen transparency and the pointer colour
         // at that transparency.
         g.getPen().setTransparency(getPen().getTransparency());
         g.getPen().setColor(getColor().withTransparency(g.getPen().getTransparency()));
         Point[] points = new Point[]{point4, point5, point2, point1};

         g.drawPath(points);
         getBrush().setColor(oldBrushColor);
         getPen().setDrawer(oldBrushStyle);
         getPen().setColor(oldPenColor);
      } else if(getPointStyle() == PointStyle.style18 && isVisible()) {
         this.drawShape(g, point3.x, point3.y, getWidth(), getHeight(), getColor(), PointStyle.style19);
      }

   }

   /**
    * Keeps the finer style, gives the base its mapped style and invalidates the owner, so getOwner
    * must not be null here.
    */
   public final void setStyle(PointStyle value) {
      pointStyle = value;
      super.setStyle(toPointerStyle(pointStyle));
      getOwner().invalidate();
   }

   /**
    * Created on first use with size 3, reset and made visible, so drawAngled draws a shadow unless
    * it is hidden.
    */
   public final Border getShadow() {
      if(shadow == null) {
         shadow = new Border(chart, 3);
         shadow.reset();
         shadow.setVisible(true);
      }

      return shadow;
   }
}
