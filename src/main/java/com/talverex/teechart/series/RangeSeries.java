/*
 * Draws a series whose points carry a high value and a low value from lowValues, shown as a
 * vertical line from high to low. setSelected draws one point per call and keeps the previous
 * point's x, high y and low y in lastX, lastY and lastLowY. Points must therefore be drawn in
 * order from firstVisible for the fills and lines between them to join up. Between points it fills
 * between the high and low lines with areaBrush or invertedBrush, and draws the high and low lines
 * with pens created on first use.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.localization.LanguageText;

/**
 * Series showing a high and a low value at each point, joined by a vertical line.
 */
public class RangeSeries extends SeriesBase {
   /**
    * Pen for the vertical high-low line; the AUTOMATIC colour is replaced by each point's own
    * colour.
    */
   private ColorBrush highLowPen;
   private ColorBrush highPen;
   private ColorBrush lowPen;
   /**
    * Screen coordinates of the last drawn point, read by the next setSelected call.
    */
   private transient int lastX;
   private transient int lastY;
   private transient int lastLowY;
   /**
    * Fill used where the low value is below B's value, and the fill used otherwise; while either
    * is null, no fill is drawn for that case.
    */
   private Brush areaBrush;
   private Brush invertedBrush;
   /**
    * The low values of this series.
    */
   private ValueList lowValues;

   /**
    * Creates an instance of this class.
    */
   public RangeSeries() {
      this((byte)0);
   }

   private RangeSeries(byte dummy) {
      super(null);
      this.N = false;
      this.getHighLowPen().setColor(ChartColor.AUTOMATIC);
      // The low list is named from the localized ValuesLow text.
      this.lowValues = new ValueList(this, LanguageText.getText("ValuesLow"));
   }

   /**
    * Draws a line from the last x at y1 to x2, y2 with the given pen, or nothing while the pen is
    * hidden; 3D charts use fillCircle and drawCircle with the fill colour instead of moveTo and
    * setSize.
    */
   private void drawSegment(ColorBrush brush, int y1, int y2, int x2) {
      Painter g = this.chart.getGraphics();
      if(brush.visible) {
         g.setStyle(brush);
         if(this.chart.getFormat().is3D()) {
            g.fillCircle(this.lastX, y1, this.getFillColour());
            g.drawCircle(x2, y2, this.getFillColour());
         } else {
            g.moveTo(this.lastX, y1);
            g.setSize(x2, y2);
         }
      }

   }

   private ColorBrush getHighLowPen() {
      if(this.highLowPen == null) {
         this.highLowPen = new ColorBrush(this.chart);
      }

      return this.highLowPen;
   }

   /**
    * Passes the chart to each pen and brush already created; pens made later take the current
    * chart when they are built.
    */
   @Override
   public final void setChart(ChartHost2 chart) {
      super.setChart(chart);
      if(this.highLowPen != null) {
         this.highLowPen.setChart(chart);
      }

      if(this.highPen != null) {
         this.highPen.setChart(chart);
      }

      if(this.lowPen != null) {
         this.lowPen.setChart(chart);
      }

      if(this.areaBrush != null) {
         this.areaBrush.setChart(chart);
      }

      if(this.invertedBrush != null) {
         this.invertedBrush.setChart(chart);
      }

   }

   /**
    * Sample data as a random walk: each step moves the high by a random part of a fifth of the
    * amplitude less a tenth, puts the low up to a fifth below it, and advances x by the width.
    */
   @Override
   protected final void setLeft(int count) {
      JitterSource bounds = this.createRange(count);
      double y = bounds.amplitude * JitterSource.nextRandom();

      for(int i = 1; i <= count; ++i) {
         y += JitterSource.nextRandom() * com.talverex.teechart.maths.ChartUtils.round(bounds.amplitude / 5.0D) - bounds.amplitude / 10.0D;
         double x = bounds.x;
         double low = y - JitterSource.nextRandom() * com.talverex.teechart.maths.ChartUtils.round(bounds.amplitude / 5.0D);
         ChartColor color = ChartColor.AUTOMATIC;
         // The low is staged in lowValues.scale before addXYColor adds the point.
         this.lowValues.scale = low;
         this.addXYColor(x, y, "", color);
         bounds.x += bounds.width;
      }

   }

   /**
    * Returns the greater of the inherited maximum and the highest low value.
    */
   @Override
   public final double getShadowWidth() {
      return Math.max(super.getShadowWidth(), this.lowValues.getMaximum());
   }

   /**
    * For any point after firstVisible, it first joins this point to the previous one using lastX,
    * lastY and lastLowY.
    */
   @Override
   public final void setSelected(int valueIndex) {
      Painter g = this.chart.getGraphics();
      int x = this.setHeight(valueIndex);
      int y1 = this.setRawHeight(valueIndex);
      int y2 = this.getYIndexAt(this.lowValues.values[valueIndex]);
      ChartColor color = this.getColourAt(valueIndex);
      if(valueIndex != this.firstVisible) {
         Brush brush;
         if(this.lowValues.values[valueIndex] < this.B.values[valueIndex]) {
            brush = this.areaBrush;
         } else {
            brush = this.invertedBrush;
         }

         if(brush != null && brush.isVisible()) {
            g.getPen().setVisible(false);
            // The fill starts past the previous vertical line by the high-low pen's width when
            // that pen is shown.
            int startX = this.lastX;
            if(this.getHighLowPen().visible) {
               startX += this.getHighLowPen().width;
            }

            g.setPen(brush);
            // An automatic brush colour is replaced by the point's colour.
            if(g.getPen().getColor().isAutomatic()) {
               g.getPen().setColor(color);
            }

            g.drawQuad(new Point(startX, this.lastY), new Point(startX, this.lastLowY), new Point(x, y2), new Point(x, y1), this.getFillColour());
         }

         if(this.highPen == null) {
            this.highPen = new ColorBrush(this.chart, ChartColor.BLACK, (byte)0);
         }

         // The high and low lines run from the previous point's y to this point's y.
         this.drawSegment(this.highPen, this.lastY, y1, x);
         if(this.lowPen == null) {
            this.lowPen = new ColorBrush(this.chart, ChartColor.BLACK, (byte)0);
         }

         this.drawSegment(this.lowPen, this.lastLowY, y2, x);
      }

      if(this.getHighLowPen().visible) {
         ChartColor lineColor = this.highLowPen.getColor();
         if(lineColor.isAutomatic()) {
            lineColor = color;
         }

         g.setStyle(this.highLowPen);
         g.getPalette().setColor(lineColor);
         if(this.chart.getFormat().is3D()) {
            g.clipRect(x, y1, y2, this.getFillColour());
         } else {
            g.lineSegment(x, y1, y2);
         }
      }

      // Saved for the next point; the first visible point only sets these.
      this.lastX = x;
      this.lastY = y1;
      this.lastLowY = y2;
   }

   /**
    * Returns the lesser of the inherited minimum and the lowest low value.
    */
   @Override
   public final double isRenderable() {
      return Math.min(super.isRenderable(), this.lowValues.getMinimum());
   }
}
