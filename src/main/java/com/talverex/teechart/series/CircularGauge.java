/*
 * Draws a single-valued dial gauge, where one stored value is shown by a hand swept over an arc of
 * ticks and numeric labels running from minimum to maximum. The constructor adds that one point,
 * sets up a round center pointer and a hidden end pointer, and starts the arc at 135 degrees.
 * getValue and setValue keep the value at index 0, re-adding the point if the series was emptied,
 * and setValue notifies registered ChangeListener entries only on a real change. getLeft paints
 * everything in one pass: the center pointer, major ticks and labels, minor ticks, the axis arc,
 * then the hand and its end pointer, all placed with polarPoint around the stored center.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChangeEvent;
import com.talverex.teechart.events.ChangeListener;
import com.talverex.teechart.maths.PointUtils;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * A circular gauge series type.
 * Shows its value with a hand over a dial with ticks and numeric labels.
 */
public class CircularGauge extends CircularSeries2 {
   private double minimum;
   private double maximum;
   /**
    * Pixels that, together with the end pointer's size, set the offset applied to the hand tip; 30
    * by default.
    */
   private int handDistance;
   private ColorBrush handPen;
   private HandStyle handStyle;
   /**
    * Pixels by which minor ticks are moved in from the dial edge.
    */
   private int minorTickDistance;
   /**
    * When true, labels sit at the inner end of each major tick; otherwise they sit outside the
    * radius by the graphics depth.
    */
   private boolean labelsInside;
   private Pointer2 centerPointer;
   private Pointer2 endPointer;
   /**
    * Degrees covered from minimum to maximum; 360 or more makes a full circle, where the tick loop
    * stops before the maximum.
    */
   private double sweep;
   /**
    * Dial center set by getLeft on each paint and used for every polar point of the ticks and the
    * hand.
    */
   transient private Point center;

   public CircularGauge() {
      this((byte)0);
   }

   private CircularGauge(byte dummy) {
      this.handStyle = HandStyle.LINE;
      this.handDistance = 30;
      this.toggleCircled();
      this.toggleMarks();
      this.labelsInside = true;
      this.centerPointer = new Pointer2(null, this);
      this.centerPointer.getBrush().setVisible(true);
      this.centerPointer.setColor(ChartColor.BLACK);
      this.centerPointer.setVisible(true);
      this.centerPointer.setStyle(PointerStyle.Shape1);
      this.centerPointer.setWidth(8);
      this.centerPointer.setHeight(8);
      this.centerPointer.getGradient().setRounded(true);
      this.centerPointer.getGradient().setColor(ChartColor.WHITE);
      this.centerPointer.getGradient().setShadowColor(ChartColor.BLACK);
      this.endPointer = new Pointer2(null, this);
      this.endPointer.setVisible(false);
      this.endPointer.getBrush().setVisible(true);
      this.endPointer.setColor(ChartColor.WHITE);
      this.endPointer.setStyle(PointerStyle.Shape1);
      this.endPointer.setWidth(3);
      this.endPointer.setHeight(3);
      this.endPointer.getGradient().setRounded(false);
      // The single point is added before anything reads getValue, and the value is then clamped to
      // the settled maximum.
      this.add(0);
      this.maximum = valueOrDefault(this.maximum, 100.0D);
      this.setValue(Math.min(this.maximum, this.getValue()));
      this.sweep = valueOrDefault(this.sweep, 90.0D);
      // With sweep 90, a start of 135 puts the minimum at 360 - 90 + 135 = 405 (45) degrees and
      // the maximum at 495 (135) degrees, an arc across the top.
      this.setStartAngle(135);
   }

   /**
    * The black pen is created on first use, using the chart set at that time.
    */
   private ColorBrush getHandPen() {
      if(this.handPen == null) {
         this.handPen = new ColorBrush(this.chart, ChartColor.BLACK, (byte)0);
      }

      return this.handPen;
   }

   /**
    * Reads index 0, first adding a zero point if the series is empty so the array read always has
    * an entry.
    */
   private double getValue() {
      if(this.getCount() == 0) {
         this.add(0);
      }

      return this.values.value[0];
   }

   /**
    * Pixels a pointer takes up: twice its height plus its pen width when the pen is visible, or 0
    * when hidden; height 8 with a visible pen of width 1 gives 17.
    */
   private static int pointerSize(Pointer2 pointer) {
      int size = 0;
      if(pointer.isVisible()) {
         size = pointer.getHeight() * 2;
         if(pointer.getPen().visible) {
            size += pointer.getPen().width;
         }
      }

      return size;
   }

   /**
    * Maps an angle in radians to a point on an ellipse with the given radii; y is subtracted
    * because screen y grows downward, so π/2 with radiusY 50 gives center.y - 50, straight above.
    */
   private static Point polarPoint(double angle, Point center, double radiusX, double radiusY) {
       return new Point(center.x + PointUtils.round(Math.cos(angle) * radiusX), center.y - PointUtils.round(Math.sin(angle) * radiusY));
   }

   /**
    * Writes index 0, invalidates for repaint and calls valueChanged on each ChangeListener, but
    * only when the value actually differs from the current one.
    */
   private void setValue(double value) {
      if(this.getValue() != value) {
         this.values.value[0] = value;
         this.invalidate();
         Object[] listenerList = this.listeners.getListenerList();

         // The list holds class and listener pairs, so the loop steps back two at a time, checks
         // the class at i and casts the listener at i + 1.
         for(int i = listenerList.length - 2; i >= 0; i -= 2) {
            if(listenerList[i] == ChangeListener.class) {
               ChangeListener listener = (ChangeListener)listenerList[i + 1];
               new ChangeEvent(this);
               listener.valueChanged();
            }
         }
      }

   }

   /**
    * Passes the chart to both pointers, skipping them while they are still null, and turns the
    * chart's axes off because the gauge draws its own dial.
    */
   @Override
   public final void setChart(ChartHost2 chart) {
      super.setChart(chart);
      if(this.centerPointer != null) {
         this.centerPointer.setChart(chart);
      }

      if(this.endPointer != null) {
         this.endPointer.setChart(chart);
      }

      if(this.chart != null) {
         this.chart.getFormat().setShowAxes(false);
      }

   }

   /**
    * The count is ignored; the single value is set uniformly at random in [minimum, maximum).
    */
   @Override
   protected final void setLeft(int count) {
      Random random = new Random();
      this.setValue(this.minimum + (this.maximum - this.minimum) * random.nextDouble());
   }

   /**
    * The dial parts are drawn only when an axis exists, while the hand is drawn whenever the hand
    * pen is visible.
    */
   @Override
   protected final void getLeft() {
      Painter gfx = this.chart.getGraphics();
      if(this.getAxis() != null) {
         this.center = new Point(gfx.getXCenter(), gfx.getYCenter());
         double full = this.maximum - this.minimum;
         // An unset increment defaults to a tenth of the range, giving 11 major ticks for 0 to 100
         // when the sweep is under 360.
         if(this.getAxis().getIncrement() == 0.0D) {
            this.getAxis().setIncrement(full / 10.0D);
         }

         double pos = this.getAxis().getIncrement();
         if(this.centerPointer.isVisible()) {
            gfx.getPen().assign(this.centerPointer.getPen());
            gfx.getGradient().assign(this.centerPointer.getGradient());
            gfx.getPen().assign(this.centerPointer.getBrush());
            this.centerPointer.prepare(gfx, this.centerPointer.getBrush().getColor());
            this.centerPointer.drawStyled(this.center.x, this.center.y, this.centerPointer.getBrush().getColor(), this.centerPointer.getStyle());
         }

         if(this.getAxis().getTicks().visible || this.getAxis().getLabels().isVisible()) {
            gfx.getFont().assign(this.getAxis().getLabels().getFont());
            gfx.getPen().assign(this.getAxis().getTicks());
            gfx.setBackColor(ChartColor.TRANSPARENT);
            // Ticks run inward from the radius by the tick length, with separate x and y radii so
            // an elliptical dial works.
            double radius1 = this.getRadius() - this.getAxis().getTicks().getLength();
            double radius2 = this.getRadiusY() - this.getAxis().getTicks().getLength();
            int spacing = gfx.getDepth();
            // When minimum equals maximum the increment is 0, and the loop is skipped because it
            // could never advance.
            if(pos != 0.0D) {
               double val = this.minimum;

               do {
                  // The minimum lands at 360 - sweep + startAngle, and each unit adds sweep / full
                  // degrees; with range 0 to 100, sweep 90 and start 135, the value 50 gives 360 -
                  // 45 + 135 = 450.
                  double degrees = 360.0D - (this.sweep - (val - this.minimum) * this.sweep / full) + this.getStartAngle();
                  double rads = degrees * (3.141592653589793D / 180D);
                  Point pt1 = polarPoint(rads, this.center, radius1, radius2);
                  Point pt2 = polarPoint(rads, this.center, this.getRadius(), this.getRadiusY());
                  if(this.getAxis().getTicks().visible) {
                     gfx.drawLine(pt1, pt2);
                  }

                  if(this.getAxis().getLabels().isVisible()) {
                     String text = (new DecimalFormat(this.getValueFormat())).format(val);
                     Point labelPoint;
                     if(this.labelsInside) {
                        labelPoint = pt1;
                     } else {
                        labelPoint = polarPoint(rads, this.center, this.getRadius() + spacing, this.getRadiusY() + spacing);
                     }

                     labelPoint.x -= PointUtils.round(gfx.stringWidth(text) * 0.5D);
                     if(this.labelsInside) {
                        // Brings the angle into the 0 to 360 range so the cosine shift and the
                        // half-circle test below work; 450 becomes 90.
                        if(degrees > 360.0D) {
                           degrees -= 360.0D;
                        }

                        if(degrees < 0.0D) {
                           degrees += 360.0D;
                        }

                        // Inside labels shift by half their width times the cosine: centered at 90
                        // degrees, left edge on the point at 0, right edge on it at 180.
                        labelPoint.x += PointUtils.round(gfx.stringWidth(text) * 0.5D * Math.cos(degrees * (3.141592653589793D / 180D)));
                     }

                     // In the lower half the sine is negative, so labels there move up by up to
                     // the graphics depth.
                     if(degrees > 180.0D && degrees < 360.0D) {
                        labelPoint.y += PointUtils.round(Math.sin(degrees * (3.141592653589793D / 180D)) * gfx.getDepth());
                     }

                     gfx.drawTextAt(labelPoint.x, labelPoint.y, text);
                  }

                  // A full circle stops before the maximum, whose tick would fall on the
                  // minimum's; a partial arc includes it.
                  val += pos;
               } while(this.sweep >= 360.0D && val < this.maximum || this.sweep < 360.0D && val <= this.maximum);
            }
         }

         if(this.getAxis().getMinorTicks().visible && this.getAxis().getMinorTickCount() > 0) {
            gfx.getPen().assign(this.getAxis().getMinorTicks());
            double radius1 = this.getRadius() - this.getAxis().getMinorTicks().getLength() - this.minorTickDistance;
            double radius2 = this.getRadiusY() - this.getAxis().getMinorTicks().getLength() - this.minorTickDistance;
            if(pos != 0.0D) {
               // Each major interval is split into count + 1 parts; an increment of 10 with 4
               // minor ticks gives ticks at 2, 4, 6 and 8 past each major value.
               double divsize = pos / (this.getAxis().getMinorTickCount() + 1);
               double val = this.minimum;

               do {
                  for(int tick = 1; tick <= this.getAxis().getMinorTickCount(); ++tick) {
                     double rads = (360.0D - (this.sweep - (divsize * tick + val) * this.sweep / full) + this.getStartAngle()) * (3.141592653589793D / 180D);
                     gfx.drawLine(polarPoint(rads, this.center, radius1, radius2), polarPoint(rads, this.center, this.getRadius() - this.minorTickDistance, this.getRadiusY() - this.minorTickDistance));
                  }

                  // Stops once no whole interval remains before the maximum, so minor ticks never
                  // pass it.
                  val += pos;
               } while(val <= this.maximum - pos);
            }
         }

         if(this.getAxis().isVisible()) {
            Painter axisGfx = this.chart.getGraphics();
            axisGfx.getPen().assign(this.getAxis().getAxisPen());
            // The arc starts at 180 minus the start angle and spans sweep degrees within the
            // circle's rectangle.
            axisGfx.drawArc(this.getCircleRect(), 180 - this.getStartAngle(), this.sweep);
         }
      }

      if(getHandPen().visible) {
         HandPoints hand = new HandPoints(this, (byte)0);
         double range = this.maximum - this.minimum;
         double handAngle;
         // With no range the hand points straight up at π/2 radians instead of dividing by zero.
         if(range == 0.0D) {
            handAngle = 1.5707963267948966D;
         } else {
            // Uses the same mapping as the ticks, then converts to radians by π/180.
            handAngle = 360.0D - (this.sweep - (this.getValue() - this.minimum) * this.sweep / range) + this.getStartAngle();
            handAngle *= 0.017453292519943295D;
         }

         hand.tipPoint = polarPoint(handAngle, this.center, this.getRadius(), this.getRadiusY());
         // The tip is adjusted with offsetPoint by handDistance plus the end pointer's size, which
         // is 0 while that pointer is hidden, as it is by default.
         int distance = this.handDistance + pointerSize(this.endPointer);
         if(distance > 0) {
            hand.tipPoint = PointUtils.offsetPoint(this.center, hand.tipPoint, distance);
         }

         // With the round center pointer shown, the hand's start is offset from the center by half
         // that pointer's size.
         if(this.centerPointer.isVisible() && this.centerPointer.getStyle() == PointerStyle.Shape1) {
            hand.centerPoint = PointUtils.offsetPoint(hand.tipPoint, this.center, pointerSize(this.centerPointer) / 2);
         } else {
            hand.centerPoint = this.center;
         }

         // The triangle's corners sit 60 degrees (π/3) either side of the hand's direction, on an
         // ellipse around the hand's start sized by the center pointer.
         if(this.handStyle == HandStyle.TRIANGLE) {
            double pointerWidth = this.centerPointer.getWidth();
            double pointerHeight = this.centerPointer.getHeight();
            double theta = Math.abs(Math.atan2(hand.tipPoint.y - hand.centerPoint.y, hand.tipPoint.x - hand.centerPoint.x));
            hand.leftPoint = polarPoint(theta - 1.0471975511965976D, hand.centerPoint, pointerWidth, pointerHeight);
            hand.rightPoint = polarPoint(1.0471975511965976D + theta, hand.centerPoint, pointerWidth, pointerHeight);
         }

         Painter handGfx = this.chart.getGraphics();
         handGfx.getPen().assign(this.getHandPen());
         handGfx.getPen().assign(this.getBrush());
         // A line hand joins start and tip; the other style fills the tip and the two corners set
         // above as a path.
         if(this.handStyle == HandStyle.LINE) {
            handGfx.drawLine(hand.centerPoint, hand.tipPoint);
         } else {
             Point[] points = new Point[]{hand.tipPoint, hand.leftPoint, hand.rightPoint};

             handGfx.drawPath(points);
         }

         // The tip is moved by half the end pointer's size before that pointer is drawn there.
         hand.tipPoint = PointUtils.offsetPoint(this.center, hand.tipPoint, -pointerSize(this.endPointer) / 2);
         if(this.endPointer.isVisible()) {
            handGfx.getPen().assign(this.endPointer.getPen());
            handGfx.getGradient().assign(this.endPointer.getGradient());
            handGfx.getPen().assign(this.endPointer.getBrush());
            this.endPointer.prepare(handGfx, this.endPointer.getBrush().getColor());
            this.endPointer.drawStyled(hand.tipPoint.x, hand.tipPoint.y, this.endPointer.getBrush().getColor(), this.endPointer.getStyle());
         }
      }

   }
}
