/*
 * Draws an axis's line, tick marks and grid lines from the pixel positions AxisMarks collected.
 * update is the entry point and has to run first. It loads the graphics, format, clip bounds and
 * axis offset, and stores the positions array and count. It then draws a line or band in the
 * labels style if visible, then major ticks, the major grid, the reversed getTitleStyle ticks, and
 * finally minor ticks and minor grid spaced between major positions. vertical, taken from the
 * format's 3D flag, chooses between two drawing calls in most branches.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.View3DOptions;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;

public final class GridPainter
{
  /**
   * Shares count with this object: update writes marks.count, and the loops read it.
   */
  final AxisMarks marks;
  private Rectangle bounds;
  /**
   * The axis set's offset for this axis, added to the tick start in drawSegment's default branch.
   */
  private int offset;
  private Painter graphics;
  /**
   * The chart format, kept for its 3D flag and stroke width.
   */
  private View3DOptions pen;
  private Axis settings;
  private ChartHost2 chart;
  /**
   * The same array object AxisMarks fills, stored by update without copying.
   */
  private int[] positions;
  private boolean vertical;

  public GridPainter(AxisMarks marks, Axis axis)
  {
     this.marks = marks;

     // A null axis leaves settings and chart unset, so update can't run.
     if (axis != null)
     {
        this.settings = axis;
        this.chart = this.settings.chart;
     }
  }

  /**
   * Pixel where a grid line starts or ends. An automatic axis with a parent uses the parent's
   * pixel for its desired maximum or minimum, swapped when the parent is inverted. Otherwise a
   * clip edge is used: top and bottom for horizontal axes, right minus 1 and left for vertical
   * ones.
   */
  private int edgeValue(boolean higher)
  {
     int result = 0;

     if (this.settings.isAutomatic() && (this.settings.getParentAxis() != null))
     {
        if ((higher && !this.settings.getParentAxis().isInverted()) 
           || ((!higher) && (this.settings.getParentAxis().isInverted())))
           result = this.settings.getParentAxis().valueToPixelAuto(this.settings.getParentAxis().getDesiredMaximum());
        else
           result = this.settings.getParentAxis().valueToPixelAuto(this.settings.getParentAxis().getDesiredMinimum());
     }
     else if (this.settings.horizontal)
     {
        if (higher)
           result = this.bounds.getTop();
        else
           result = this.bounds.getBottom();
     }
     else if (higher)
        result = this.bounds.getRight() - 1;
     else
        result = this.bounds.getLeft();

     return result;
  }

  private void drawGridLine(int position)
  {
     Rectangle cr = this.bounds;
     // Defaults to the clip top, or the first chart axis's pixel for its desired maximum. The
     // non-opposite horizontal 3D branch starts its line there.
     int result = this.bounds.getTop();

     if (this.marks.chart3.getChartBounds().getAxes().size() > 0)
        result = this.marks.chart3.getChartBounds().getAxes().getShape(0).valueToPixelAuto(this.marks.chart3.getChartBounds().getAxes().getShape(0).getDesiredMaximum());
		
     // Positions on or outside the axis ends draw nothing.
     if ((position > this.settings.startPixel) && (position < this.settings.endPixel))
     {
        if (this.settings.ownPanel)
        {
           this.graphics.clipRect(cr.getLeft(), cr.getTop(), cr.getBottom(), position);
           this.graphics.fillEllipse(cr.getLeft(), cr.getRight(), cr.getBottom(), position);
        }
        else if (this.settings.horizontal)
        {
           if (this.vertical)
           {
              if (this.settings.isOpposite())
                 graphics.clipRect(position, cr.getTop(), cr.getBottom(), this.pen.getStrokeWidth());
              else if (this.chart.getChartBounds().isVisible())
              {
                 this.graphics.strokeLine(position, this.settings.screenStart, 0, this.pen.getStrokeWidth());
                 if (this.settings.horizontal && !(this.settings.isOpposite()))
                    graphics.clipRect(position, result, bounds.getBottom(), pen.getStrokeWidth());
                 else              
                    graphics.clipRect(position, cr.getTop(), cr.getBottom(), this.pen.getStrokeWidth());
              }
              else
                graphics.clipRect(position, cr.getTop(), cr.getBottom(), 0);
           }
           else
           {
              this.graphics.lineSegment(position, this.edgeValue(true), this.edgeValue(false));            
           }
        }
        else if (this.vertical)
        {
           if (this.settings.isOpposite())
              this.graphics.fillEllipse(cr.getLeft(), cr.getRight(), position, pen.getStrokeWidth());
           else if (this.chart.getChartBounds().isVisible())
           {
              this.graphics.strokeLine(this.settings.screenStart, position, 0, this.pen.getStrokeWidth());
              if (!(this.settings.visible))
              {
                 if (this.settings.horizontal)
                   this.graphics.clipRect(position, cr.getTop(), cr.getBottom(), this.pen.getStrokeWidth());
                 else
                  this.graphics.fillEllipse(cr.getLeft(), cr.getRight(), position, this.pen.getStrokeWidth());                
              }
              
              if (!(this.settings.autoLabels))
              {
                // With autoLabels off, a second stroke is drawn at a percentage of the stroke
                // width: width 10 and percent 50 give dif 5. It is skipped when dif equals the
                // full width.
                int dif = ChartUtils.round(this.pen.getStrokeWidth() * this.settings.legend.getPercent() * 0.01);
                
                if (dif != this.pen.getStrokeWidth())
                {
                  if (this.settings.horizontal)
                    this.graphics.strokeLine(position, this.settings.screenStart, dif, this.pen.getStrokeWidth());
                  else
                    this.graphics.strokeLine(this.settings.screenStart, position, dif, this.pen.getStrokeWidth());
                 }                         
              }
           }
           else
              this.graphics.fillEllipse(cr.getLeft(), cr.getRight(), position, 0);
        }
        else
           this.graphics.lineTo(this.edgeValue(false), this.edgeValue(true), position);
     }
  }

  /**
   * Draws one tick from offset to offset plus length pixels away from screenStart. The direction
   * depends on own panel, opposite side and orientation. The default branch also adds the axis
   * offset: screenStart 200, axis offset 3, offset 1 and length 4 on a horizontal axis span 204 to
   * 208. Negative offset and length put the tick on the other side.
   */
  private void drawSegment(int position, int offset, int length)
  {
     if (this.settings.ownPanel)
     {
        if (this.settings.isOpposite())
        {
           if (this.vertical)
              this.graphics.fillEllipse(this.settings.screenStart + offset, this.settings.screenStart + offset + length, 
            		                    this.marks.labelOffset(), position);
           else 
              this.graphics.lineTo(this.settings.screenStart + offset, this.settings.screenStart + offset + length, this.marks.labelOffset());
        }
        else if (this.vertical)
          this.graphics.fillEllipse(this.settings.screenStart - offset, this.settings.screenStart - offset - length, this.marks.labelOffset(), position);
        else 
          this.graphics.lineTo(this.settings.screenStart - offset, this.settings.screenStart - offset - length, this.marks.labelOffset());
     }
     else if (this.settings.isOpposite())
     {
        if (this.settings.horizontal)
        {       	
           if (this.vertical)
              this.graphics.clipRect(position, this.settings.screenStart - offset, this.settings.screenStart - offset - length, this.settings.sizeInPixels);
           else
              this.graphics.lineSegment(position, this.settings.screenStart - offset, this.settings.screenStart - offset - length);
        }
        else if (this.vertical)          
          this.graphics.fillEllipse(this.settings.screenStart + offset, this.settings.screenStart + offset + length, position, this.settings.sizeInPixels);
        else
          this.graphics.lineTo(this.settings.screenStart + offset, this.settings.screenStart + offset + length, position);
     }
     else
     {
        offset = this.offset + offset;

        if (this.settings.horizontal)
        {           
          if (this.vertical)          	
            this.graphics.clipRect(position, this.settings.screenStart + offset, offset + this.settings.screenStart + length, this.settings.sizeInPixels);
          else
            this.graphics.lineSegment(position, this.settings.screenStart + offset, offset + this.settings.screenStart + length);
        }
        else if (this.vertical)
          this.graphics.fillEllipse(this.settings.screenStart - offset, this.settings.screenStart - offset - length, position, this.settings.sizeInPixels);
        else
          this.graphics.lineTo(this.settings.screenStart - offset, this.settings.screenStart - offset - length, position);
     }
  }

  private void drawTick(int position, boolean drawGrid)
  {
     // Ticks outside the open interval from startPixel to endPixel are dropped, so callers can
     // pass positions freely.
     if ((position > this.settings.startPixel) && (position < this.settings.endPixel))
     {
        if (drawGrid)
        {
           this.settings.getGridStyle();
           this.drawGridLine(position);
        }
        else
           this.drawSegment(position, 1, this.settings.getMinorTicks().value);
     }
  }

  /**
   * Draws a segment at each of the first count positions. It does nothing when the brush is hidden
   * or length is 0.
   */
  private void drawRepeated(ColorBrush brush, int dif, int length)
  {
     if (brush.isVisible() && (length != 0))
     {
        this.graphics.setStyle(brush);

        for (int index = 0; index < this.marks.count; index++)
            this.drawSegment(this.positions[index], dif, length);
        
     }
  }

  /**
   * Places getDecimals() marks between neighbouring major positions. It needs at least two
   * positions. With decimals 4 and majors at 100 and 150, ratio is 0.2 and marks fall at 140, 130,
   * 120 and 110.
   */
  private void drawMinorGrid(ColorBrush brush, boolean isGrid)
  {
     if ((this.marks.count > 0) && brush.isVisible())
     {
        this.graphics.setStyle(brush);
 
        double ratio = (double) 1.0 / ((double) this.settings.getDecimals() + 1);

        if (this.marks.count > 1)
        {
           double difference = 1.0 * (this.positions[1] - this.positions[0]) * ratio;

           // Linear axes also extend the first gap's spacing past the first and last majors.
           // drawTick drops any mark beyond the axis.
           if (!this.settings.isLogarithmic())
           {                     
              for (int i = 1; i <= this.settings.getDecimals(); i++)
              {
                this.drawTick(this.positions[0] - (int) (i * difference), isGrid);

                this.drawTick(this.positions[this.marks.count - 1] + (int) (i * difference), isGrid);
              }
           }

           for (int index = 1; index <= this.marks.count - 1; index++)
           {
              if (this.settings.isLogarithmic())
              {
                 // Log axes step in value from each major value v by (base·v - v)·ratio. At most
                 // decimals - 1 marks are drawn, stopping at maxValue.
                 double value2 = this.settings.pixelToValue(this.positions[index - 1]);
                 difference = (this.settings.getSubDivisions() * value2 - value2) * ratio;

                 int i = 1;
                 
                 while (i < this.settings.getDecimals())
                 {
                   value2 = value2 + difference;

                   if (value2 <= this.settings.maxValue)
                   {
                      int value = this.settings.valueToPixelAuto(value2);
                      this.drawTick(value, isGrid);
                      i++;
                   }
                   else
                     break;
                 }
              }
              else
              {
                 difference = 1.0 * (this.positions[index] - this.positions[index - 1]) * ratio;

                 for (int i = 1; i <= this.settings.getDecimals(); i++)
                 {
                   this.drawTick(this.positions[index] - (int) (i * difference), isGrid);
                 }
              }
           }
        }
     }
  }

  public final void draw()
  {
    // Draws the major grid. An automatic palette colour is replaced with white smoke first.
    this.graphics.setStyle(this.settings.getLegend());

    if (this.graphics.getPalette().getColor().isAutomatic())
      this.graphics.getPalette().setColor(ChartColor.DEFAULT_WHITE_SMOKE);
    
    for (int i = 0; i < this.marks.count; i++)
    {
      // Only every step-th position gets a line. When centered, the line sits midway between that
      // position and the previous one, so index 0 draws nothing.
      if ((i % this.settings.getLegend().getStep() == 0))
      {
        if (this.settings.getLegend().centered)
        {
          if (i > 0)
            this.drawGridLine((int) (0.5 * (this.positions[i] + this.positions[i - 1])));
        }
        else
          this.drawGridLine(this.positions[i]);
      }
    } 
  }

  public final void setChart(ChartHost2 value)
  {
    // update overwrites this with settings.chart, so it matters only before the next update.
    this.chart = value;
  }

  public final void update(int[] positions, int count)
  {
    this.chart = this.settings.chart;
    this.graphics = this.chart.getGraphics();
    this.pen = this.chart.getFormat();
    this.vertical = this.pen.is3D();

    this.positions = positions;
    // Writes count back into AxisMarks, so draw and the tick loops see the value just passed in.
    this.marks.count = count;
    
    this.bounds = this.chart.getClipRect();
    this.graphics.getPen().setVisible(false);
	
    this.offset = this.chart.getAxisSet().offsetOf(this.settings);

    if (this.settings.getLabels().isVisible())
    {
      this.graphics.setStyle(this.settings.labels);
      if (this.settings.ownPanel)
      {
        int correction;

        // Own-panel placement: opposite axes measure up from the clip bottom plus the depth axis
        // offset, and others from the clip top, each less sizeInPixels.
        if (this.settings.isOpposite())
           correction = this.bounds.getBottom() + this.chart.getAxisSet().offsetOf(this.chart.getChartBounds().getDepthAxis()) - this.settings.sizeInPixels;
        else
          correction = this.bounds.getTop() - this.settings.sizeInPixels;

        this.graphics.drawRoundRect(this.settings.screenStart, correction, this.settings.startPixel, 
                this.settings.screenStart, correction, this.settings.endPixel);
      }
      else if (this.settings.horizontal)
      {
        if (this.settings.isOpposite())
           this.graphics.fillEllipse(this.settings.startPixel, this.settings.endPixel, this.settings.screenStart, this.settings.sizeInPixels);
        else
           this.graphics.fillEllipse(this.settings.startPixel - this.chart.getAxisSet().offsetOf(this.chart.getChartBounds().getLeftAxis()), this.settings.endPixel, this.settings.screenStart + this.offset, this.settings.sizeInPixels);
      }
      else
      {
        // The axis offset moves vertical axes outward: added on the opposite side, subtracted
        // otherwise.
        int als = this.settings.isOpposite() ? this.offset : -this.offset;

        this.graphics.clipRect(als + this.settings.screenStart, this.settings.startPixel, this.settings.endPixel
                + chart.getAxisSet().offsetOf(chart.getChartBounds().getDepthAxis()), this.settings.sizeInPixels);
      }
    }

    // Major ticks start 1 pixel from the axis and are getMajorTicks().value long.
    this.drawRepeated(this.settings.getMajorTicks(), 1, this.settings.getMajorTicks().value);

    if (this.settings.getLegend().isVisible())
    {
      this.draw();
    }

    // Negated offset and length draw these ticks on the side facing away from the major ticks.
    this.drawRepeated(this.settings.getTitleStyle(), -1, -this.settings.getTitleStyle().value);

    this.drawMinorGrid(this.settings.getMinorTicks(), false);

    // Minor grid lines use the same spacing as minor ticks, but are drawn through drawGridLine.
    if (this.settings.gridStyle != null)
      this.drawMinorGrid(this.settings.getGridStyle(), true);
  }
}
