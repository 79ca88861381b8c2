/*
 * Works out where an axis's ticks fall in pixels, draws its title and labels, then passes the tick
 * pixels to a GridPainter for ticks and grid lines. generate is the entry point. It draws the
 * title, resets count and alternate, and then takes one of three paths: custom labels from the
 * axis label list, automatic value stepping (AUTO), or text taken from the data points of linked
 * series (SERIES_TEXT and AXIS_TEXT). Each path records pixels through addPosition into the shared
 * positions array and draws text through drawLabel. position is the value cursor that generate,
 * countSteps and addCurrentLabel share, and painter.update runs last with whatever was collected.
 */
package com.talverex.teechart.axes;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.ChartObject;
import com.talverex.teechart.DateValue;
import com.talverex.teechart.Offset;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextLabel;
import com.talverex.teechart.TimeUnits;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;

public final class AxisMarks extends ChartObject
{
  /**
   * Value cursor in axis units. generate seeds it, countSteps and addCurrentLabel move it on, and
   * addCurrentLabel turns it into a pixel.
   */
  protected double position;
  /**
   * Seeded with settings.horizontal at the start of each generate and flipped after each label
   * drawn while labels are enabled outside an own panel. When it is true, the label sits at the
   * plain precision offset.
   */
  public boolean alternate;
  /**
   * Number of valid entries in positions. generate resets it to 0, and GridPainter.update writes
   * it again with the count it is handed.
   */
  int count;
  /**
   * Fixed capacity of 2000 entries. addPosition writes at count with no bound check, so count must
   * stay below the array length.
   */
  public int[] positions = new int[2000];
  ChartHost2 chart3;
  protected Axis settings;
  /**
   * Step copied from the axis step value in generate. addCurrentLabel(true) passes it, with
   * exponent, to roundedDifference to move position to the next label.
   */
  private double increment;
  /**
   * Index used with TimeUnits.UNIT_MILLIS and roundedDifference. generate sets it to 26 outside
   * the date path and otherwise walks it up from nearestStepIndex.
   */
  private int exponent;
  /**
   * Label style read in generate. addSeriesLabels uses it to choose between a series' formatted
   * point label and its legend item text.
   */
  private LabelMode mode;
  public transient GridPainter painter;

  public AxisMarks(Axis axis)
  {
     // A null axis leaves settings unset. generate dereferences settings, so an instance built
     // this way can't generate until settings is assigned.
     super((axis != null) ? axis.chart : null);

     if (axis != null)
     {
        settings = axis;
        // The painter doesn't exist yet, so setChart only stores chart3 here; the GridPainter
        // takes its chart from the axis itself.
        setChart(settings.chart);
     }

     painter = new GridPainter(this, settings);
  }

  public AxisMarks()
  {
     this(null);
  }

  /**
   * Adds a label at each value from position up to maxValue, counting only those at or above
   * minValue, and returns that count. With multiply, the cursor is multiplied by step each pass.
   * Otherwise it adds a fixed amount: base raised to (log of the starting position minus offset),
   * computed once. Example with base 10, start 100 and offset 1: the addend is 10^(2-1) = 10,
   * giving 100, 110, 120 and so on. Nothing happens when step is 1 or less. On return, position is
   * the first value past maxValue.
   */
  private int countSteps(boolean multiply, int offset, double step)
  {
     int result = 0;
    
     double base = this.settings.getSubDivisions();
     double otherBase = this.settings.getSubDivisions();
     double logBasePosition = ChartUtils.logBase(this.position, otherBase);        
     double powerValue = Math.pow(base, logBasePosition - offset);

     if (step > 1)
     {
       while (this.position <= this.settings.maxValue)
        {
           if (this.position >= this.settings.minValue)
           {
              this.addCurrentLabel(false);
              ++result;
           }

           if (multiply)
              this.position *= step;
           else
              this.position += powerValue;
        }
     }
     
     return result;
  }

  private void addPosition(int value)
  {
    // Appends at count and grows count. No overflow check, so the caller keeps count under 2000.
    this.positions[count] = value;
    this.count++;
  }
 
  private void drawLabel(int tickPos, String text, TextLabel line)
  {
    // With ticks only on labels, the tick is recorded here rather than by the caller, so only
    // drawn labels get ticks.
    if (this.settings.isTickOnLabelsOnly())
     this.addPosition(tickPos);
    
     ChartHost2 c = this.settings.chart;
     Painter g = c.getGraphics();
     
     // Custom label lines bring their own font, while automatic labels use the axis label font.
     g.setFont((line == null) ? (this.settings.getAxisLabels().getFont()) : (line.getFont()));
     g.getPen().setVisible(false);

     int horizontalPos = 0;
     int precision = 0;

     if (this.settings.ownPanel)
     {
        g.setVerticalAlign(this.settings.getDefaultAlign());

        horizontalPos = tickPos;

        // A rotation of 360 or a 3D format moves the text by half the graphics depth.
        if ((c.getFormat().getRotation() == 360) || c.getFormat().is3D())
           horizontalPos = tickPos + g.getDepth() / 2;

        int pos2 = this.labelOffset();
        precision = 2;

        // Opposite axes use the labels' precision as it is. Other axes take off 2 and half the
        // height of "W": for precision 10 and a "W" 12 pixels high, the offset is 10 - 2 - 6 = 2.
        if (this.settings.isOpposite())
           precision = this.settings.getAxisLabels().precision;
        else
           precision = this.settings.getAxisLabels().precision - precision - chart3.getGraphics().stringHeight("W") / 2;

        g.drawTextAt(precision, pos2, horizontalPos, text);
     }
     else
     {
        if (this.settings.getAxisLabels().isEnabled())
        {
           // Alternate labels sit at the base offset. The others are pushed out by the depth
           // (horizontal) or by the labels size (vertical), in the direction isOpposite picks.
           // Flipping alternate afterwards makes consecutive labels take turns.
           if (this.alternate)
              horizontalPos = this.settings.getAxisLabels().precision;
           else if (this.settings.horizontal)
           {
              if (this.settings.isOpposite())
                 horizontalPos = this.settings.getAxisLabels().precision - g.getDepth();
              else
                 horizontalPos = this.settings.getAxisLabels().precision + g.getDepth();
           }
           else
           {
              if (this.settings.isOpposite())              
                 horizontalPos = this.settings.getAxisLabels().precision + this.settings.getLabelsSize();
              else
                 horizontalPos = this.settings.getAxisLabels().precision - this.settings.getLabelsSize(); 
           }

           this.alternate = !this.alternate;
        }
        else
           horizontalPos = this.settings.getAxisLabels().precision;

        // drawTitle takes (x, y), so the tick and cross-axis offset swap places for vertical axes.
        if (this.settings.horizontal)
           this.settings.drawTitle(tickPos, horizontalPos, this.settings.getAxisLabels().angle, text, line);
        else
           this.settings.drawTitle(horizontalPos, tickPos, this.settings.getAxisLabels().angle, text, line);
     }
  }
  
  /**
   * Cross-axis pixel for own-panel labels: sizeInPixels inward from the clip bottom for opposite
   * axes, or down from the clip top otherwise. GridPainter.drawSegment uses it too.
   */
  final int labelOffset()
  {
     if (this.settings.isOpposite())
        return this.chart3.getClipRect().getBottom() - this.settings.getSizeInPixels();
     else
        return this.chart3.getClipRect().getTop() + this.settings.getSizeInPixels();
  }

  private void addCurrentLabel(boolean useIncrement)
  {
    // The pixel must lie strictly between startPixel and endPixel unless visible2 is set. A value
    // landing exactly on an end pixel is neither recorded nor drawn.
    int pos = this.settings.valueToPixelAuto(this.position);

    boolean insideBounds = ((pos > this.settings.startPixel) && (pos < this.settings.endPixel));

    if (this.settings.getAxisLabels().visible2 || insideBounds)
    {
      if (!this.settings.isTickOnLabelsOnly())
        this.addPosition(pos);

      if (this.settings.getAxisLabels().isVisible())
        drawLabel(pos, this.settings.getAxisLabels().formatValue(this.position), null);
    }

    // Only the descending AUTO walk passes true. This step is what moves position to the next
    // label there.
    if (useIncrement)
      this.position = this.settings.roundedDifference(this.position, this.increment, this.exponent);
  }		  

  /**
   * Labels an axis from the data points of its linked series. The first loop finds the index
   * range: min is the lowest getLastIndex (ignoring -1) and max the highest getCount. For each
   * index, the first series yielding non-empty text supplies both the text and the value, taken
   * from its own-panel, X or Y values. Labels whose value is within [minValue, maxValue] get a
   * tick. Drawing then skips labels that would overlap the last one drawn.
   */
  private void addSeriesLabels()
  {
    // seriesLinks is set to null at the end of a run, so it has to be rebuilt here first.
    this.settings.updateSeriesLinks();

    PointRange range = new PointRange(this);

    for (int index = 0; index < this.settings.seriesLinks.size(); index++)
    {
      SeriesBase s = this.settings.seriesLinks.seriesAt(index);

      s.calcVisibleRange();

      // A last index of -1 is ignored when finding the lowest starting index.
      if ((s.getLastIndex() < range.min) && (s.getLastIndex() != -1))
        range.min = s.getLastIndex();

      if (s.getCount() > range.max)
        range.max = s.getCount();
    }

    // If no series gave a usable last index, min stays at Integer.MAX_VALUE. Nothing is labelled,
    // and seriesLinks is left as it is.
    if (range.min != Integer.MAX_VALUE)
    {
      boolean horiz = this.settings.horizontal;
      
      // Labels turned 90 or 270 degrees run across their usual direction, so the orientation used
      // for width measuring flips.
      switch(this.settings.getAxisLabels().angle)
      {
         case 90:
         case 270:
           horiz = !horiz;
           break;
      }

      int mostRightPosition = -1;
      int mostRightWidth = 0;
      
      for (int index = range.min; index <= range.max; index++)
      {
        // A fresh point with hasText false for each index keeps text from the previous index from
        // carrying over.
        LabelPoint post = new LabelPoint(this);
        post.hasText = false;
        
        for (int seriesIndex = 0; seriesIndex < this.settings.seriesLinks.size(); seriesIndex++)
        {
          SeriesBase p = this.settings.seriesLinks.seriesAt(seriesIndex);

          if ((index >= p.getLastIndex()) && (index <= p.getCount()))
          {
            if (this.mode == LabelMode.SERIES_TEXT)
              post.text = p.formatLabel(index);
            else if (this.mode == LabelMode.AXIS_TEXT)
              post.text = p.getLegendItems().get(index);

            // A chart tool's formatter may rewrite the text before the emptiness check, so it can
            // also blank a label out.
            if (this.settings.chart.getTool() != null)
              post.text = this.settings.chart.getTool().getLabelFormatter().formatLabel(this.settings, post.text);

            if (post.text.length() != 0)
            {
              post.hasText = true;
              if (this.settings.ownPanel)
                post.value = p.getValuesFor(this.settings).values[index];
              else if (this.settings.horizontal)
                post.value = p.getXStyle().values[index];
              else
                post.value = p.getYStyle().values[index];
              // The first series with text wins, and later series are not consulted for this
              // index.
              break;
            }
          }
        }
        
        if (post.hasText)
        {
          double x = post.value;
          String t =  post.text;
            
          // Calculate its correct position in pixels
          if ((x >= this.settings.minValue) && (x <= this.settings.maxValue))
          {
            int pos = this.settings.valueToPixelAuto(x);
              
            if (!this.settings.isTickOnLabelsOnly())
                this.addPosition(pos);
              
            if (this.settings.getAxisLabels().isVisible() && (t.length() != 0))
            {
              // Calculate text width
              Offset fo = this.settings.chart.measureText(t);
              int tWidth = fo.dx;
              int tHeight = fo.dy;

              // For labels running across the axis, the measured width is replaced by the text
              // height times the graphics depth.
              if (!horiz)
                tWidth = tHeight * chart3.getGraphics().getDepth();
                
              int middle;
                
              // The first label drawn, or every label when digits is 0, skips the overlap test.
              if ((this.settings.getAxisLabels().digits == 0) || (mostRightPosition == -1))
              {
                // Just draw it
                this.drawLabel(pos, t, null);
                  
                middle = tWidth / 2;
              }
              else
              {
                // The width is padded by 2% per digit. For width 50 and digits 5: 50 +
                // (int)(0.02*50*5) = 55, so middle = 27.
                int magicWidth = tWidth + (int) ((0.02 * tWidth) * this.settings.getAxisLabels().digits);

                middle = (int) (0.5 * magicWidth );	

                // skip labels that would overlap the previously drawn one
                boolean areVisible = (pos >= mostRightPosition) ? ((pos - middle) >= (mostRightPosition + mostRightWidth)) : ((pos + middle) <= (mostRightPosition - mostRightWidth));
                  
                // A label to the right must begin (pos - middle) at or past the previous label's
                // right half-width edge, and a label to the left must end before its left edge.
                // Example: previous at 100 with half-width 27 and a new pos of 150 with middle 27
                // gives 123 >= 127, which is false, so the label is skipped and the next one is
                // still compared against position 100.
                if (areVisible)
                  this.drawLabel(pos, t, null);
                else
                  continue;
              }

              // Only drawn labels update the reference, so a skipped label never blocks the next
              // one.
              mostRightWidth = middle;
              mostRightPosition = pos;
            }
          }
        }
      }

      this.settings.seriesLinks = null;
    }
  }

  public final int getCount() 
  {
    return this.count;
  }

  @Override
  public final void setChart(ChartHost2 value)
  {
    this.chart3 = value;
	
    // painter is null while the constructor runs, hence the check.
    if (this.painter != null)
      this.painter.setChart(chart3);
  }

  /**
   * Runs one layout pass. sizing first recomputes screenStart from the clip rectangle. The title
   * is drawn and count, alternate and the label path are handled in that order. painter.update
   * always runs last, so ticks and grid follow the positions gathered in this pass.
   */
  public final void generate(boolean sizing)
  {
    // The date rounding further down keys off usesSeries, which here just follows isDateTime.
    this.settings.usesSeries = this.settings.isDateTime();

    if (sizing)
      this.settings.screenStart = this.settings.applyOffset(this.settings.getStartPosition(this.settings.chart.getClipRect()), this.settings.chart.getClipRect());

    if (this.settings.title != null)
       if (this.settings.title.isVisible() && (this.settings.title.getText().length() != 0))
       {
        Rectangle rc = this.settings.chart.getClipRect();
        
        if (this.settings.ownPanel)
           this.settings.drawTitleAt(this.settings.screenPosition, rc.getBottom());
        else if (this.settings.horizontal)
           this.settings.drawTitleAt(this.settings.center, this.settings.screenPosition);
        else
           this.settings.drawTitleAt(this.settings.screenPosition, this.settings.center);
      }

      this.count = 0;
      this.alternate = this.settings.horizontal;

      // Custom labels in the axis label list take precedence over every automatic mode.
      if (this.settings.getAxisLabels().getLabels().size() == 0)
      {
        this.mode = this.settings.getLabelsStyle();

        if ((this.mode != LabelMode.DISABLED))
        {
          this.chart3.getGraphics().setFont(this.settings.getAxisLabels().getFont());

          double e = this.settings.getStepValue();

          this.increment = e;

          // Date stepping starts at the step index of the configured increment. It then moves to
          // larger TimeUnits.UNIT_MILLIS entries until one is at least e, stopping at index 25.
          if (this.settings.usesSeries && this.settings.getAxisLabels().isReplaceSpaces() && (this.settings.getIncrement() != 0.0))
          {
            this.exponent = Axis.nearestStepIndex(this.settings.getIncrement()); 

            if (this.exponent != 26)
              while ((e > TimeUnits.UNIT_MILLIS[this.exponent]) && (this.exponent != 25))
                this.exponent++;
          }
          else
            this.exponent = 26;

          // Labels are made only for a positive step, or for exponent 19 to 25 even when the step
          // isn't positive.
          if ((e > 0) || ((this.exponent >= 19) && (this.exponent <= 25)))
          {
            // Avoid calling methods if invalid values
            if ((this.settings.maxValue >= this.settings.minValue))
            {
              // AUTO runs a loop seeded at minValue. While minAdvance is flagged (as markFlagged
              // leaves it, and as it stays with no tool), the first pass lays out every label
              // itself and breaks. When a tool's formatter hands back an unflagged value, each
              // pass instead labels that value, until it leaves the range or 2000 passes run.
              if (this.mode == LabelMode.AUTO)
              {
                int iterations = 0;

                this.position = this.settings.minValue;

                DirtyValue minAdvance = new DirtyValue();

                minAdvance.markFlagged(); 

                boolean passed;

                do
                {
                  // let the chart tool's label formatter move the position, if any
                  if (this.settings.chart.getTool() != null)
                  {
                    LabelFormatter formatter = this.settings.chart.getTool().getLabelFormatter();	      
                    minAdvance = formatter.advance(minAdvance);
                    this.position = minAdvance.getValue();
                  }

                  if (minAdvance.isFlagged())
                  {
                    if (iterations == 0)
                    {
                      // Logarithmic layout applies only when no explicit increment is set. With
                      // minValue equal to maxValue, no labels are made.
                      if (this.settings.isLogarithmic() && (this.settings.getIncrement() == 0))
                      {
                        if (this.settings.minValue != this.settings.maxValue)
                        {
                          // A minimum of zero or below can't be logged: 0 becomes 0.1 and
                          // negatives become 1e-10. The log scale is then recalculated, and
                          // stepping starts at the new minimum.
                          if (this.settings.minValue <= 0)
                          {
                            if (this.settings.minValue == 0)
                              this.settings.minValue = 0.1d;
                            else
                              this.settings.minValue = 0.0000000001d;

                            this.settings.recalcLogScale();
                            this.position = this.settings.minValue;
                          }
                          else
                          {
                            // Otherwise stepping starts at the base raised to the rounded log of
                            // minValue. For base 10 and minimum 350, log is about 2.54, so
                            // rounding to 3 gives a start of 1000.
                            double d = this.settings.getSubDivisions();
                            double d1 = this.settings.getSubDivisions();
                            
                            this.position = ChartUtils.power(d, ChartUtils.round(ChartUtils.logBase(this.settings.minValue, d1)));
                          }

                          // With a visible grid, one grid position below minValue is added. If the
                          // start isn't below the minimum, the position is one power lower: base
                          // 10 and minimum 350 give 10^(2.54-1) = 35.
                          boolean grid = (this.settings.gridStyle != null) && this.settings.gridStyle.visible;

                          if (grid)
                          {
                            double pos = this.position;

                            if (pos >= this.settings.minValue)
                            {
                              double d = this.settings.getSubDivisions(); 
                              double d1 = this.settings.getSubDivisions();
              	   	  
                              pos = Math.pow(d, ChartUtils.logBase(this.settings.minValue, d1) - 1);
                            }

                            if (pos < this.settings.minValue)
                              this.addPosition(this.settings.valueToPixelAuto(pos));
                          }

                          // First try one label per power of the base. If none lands in range,
                          // restart from the same value and step additively. Example: start 100,
                          // range 120 to 180. Multiplying visits 100 (below min) and then 1000
                          // (past max), so nothing is labelled. Adding 10 each step then labels
                          // 120 to 180.
                          double startPosition = this.position;

                          if (this.countSteps(true, 0, this.settings.getSubDivisions()) == 0)
                          {
                            this.position = startPosition;
                            this.countSteps(false, 1, this.settings.getSubDivisions());
                          }

                          // countSteps leaves position just past maxValue. With a grid, that value
                          // also gets a position, so the grid extends beyond the last label.
                          if (grid && (this.position > this.settings.maxValue))
                            this.addPosition(this.settings.valueToPixelAuto(this.position));
                        }

                        break;
                      }

                      // Together with the truncation below, this finds the largest multiple of e
                      // at or under maxValue when autoScale is on. Example: max 97 and e 10 give
                      // 9.7, truncated to 9, so the start is 90.
                      this.position = this.settings.maxValue / e;

                      // No linear labels are made when the range spans 10000 or more steps.
                      if (Math.abs(this.settings.range / e) < 10000)
                      {
                        if (this.settings.usesSeries && this.settings.getAxisLabels().isReplaceSpaces() && (this.exponent != 26) && (this.exponent > 15))
                        {
                          DateValue d = new DateValue(this.settings.maxValue);
                      			   
                          // A date at or below zero is left unsnapped. Otherwise the maximum date
                          // is snapped: exponent 19 sets the day to 15 or 1, 20 to 24 set day 1,
                          // and 25 sets day and month to 1.
                          if (!(d.toDouble() <= 0))
                          {
                            int y = d.getYear();
                            int mo = d.getMonth();
                            int da = d.getDay();
                      	 
                            switch (exponent)
                              {
                              case 19:
                                if (da >= 15)
                                  da = 15;
                                else
                                  da = 1;
                                break;
                      			   			    
                              case 20:
                              case 21:
                              case 22:
                              case 23:
                              case 24:
                                da = 1;
                                break;
                      			   
                              case 25:
                                da = 1;
                                mo = 1;
                                break;
                              }
                      		   
                          d = new DateValue(y, mo, da);
                          }
                        
                          this.position = d.toDouble();
                        }
                        else if ((Double.compare(this.settings.minValue, this.settings.maxValue) != 0) && this.settings.getAxisLabels().isAutoScale())
                          this.position = e * ((int) this.position);
                        else
                          this.position = this.settings.maxValue;
            			         
                        // roundedDifference is repeated until the start no longer exceeds
                        // maxValue.
                        while (this.position > this.settings.maxValue)
                        {
                          this.position = this.settings.roundedDifference(this.position, e, this.exponent);
                        }
                        
                        // With noRange set, a single label is drawn at the start value.
                        if (this.settings.noRange)
                        {
                          this.addCurrentLabel(false);
                          
                          break;
                        }
                        else if ((this.settings.chart.getTool() != null) && (this.settings.chart.getTool().getLabelFormatter() != null))
                        {
                          DirtyValue tmpNext = new DirtyValue((byte) 0);

                          this.settings.chart.getTool().getLabelFormatter();
                          tmpNext.getValue();

                          DirtyValue next = new DirtyValue((byte) 0);

                          this.settings.chart.getTool().getLabelFormatter();
                          this.position += next.getValue();
                        }

                        // One label only when the range is under minimumStep, or when e is too
                        // small to change position in double arithmetic. Example: position 1e20
                        // and e 1 give position - e == position, so stepping could never advance.
                        if ((Math.abs(this.settings.maxValue - this.settings.minValue) < this.settings.minimumStep) 
                            || (Double.compare(this.position, this.position - e) == 0))
                        {
                          this.addCurrentLabel(false);
                          
                          break;
                        }

                        // Labels walk downward from the start until position drops below this
                        // bound. Example: minimum 10 and minimumStep 0.5 give (10 - 0.5) / 1.5 ≈
                        // 6.33.
                        double limit = (this.settings.minValue - this.settings.minimumStep)/(1 + this.settings.minimumStep);

                        while (this.position >= limit)
                        {
                          // When the axis has a painter, its reset runs before each label and the
                          // bound is checked again before adding.
                          if (this.settings.getPainter() != null)
                          {
                            DoubleHolder holder = new DoubleHolder(this.position);	 
                           
                            this.settings.getPainter().reset();

                            this.position = holder.getValue();

                            if (this.position >= limit)
                              this.addCurrentLabel(true);
                          }
                          else
                            this.addCurrentLabel(true);
                        }
                  	    break;
                      }                  
                    }
                    break;
                  }

                  // Formatter-driven values get a 1e-7 tolerance, so values rounding just outside
                  // minValue or maxValue still count.
                  passed = (this.position >= this.settings.minValue - 0.0000001) && (this.position <= this.settings.maxValue + 0.0000001);

                  if (passed)
                    this.addCurrentLabel(false);	
                  
                  iterations++;
                }
                while (passed && (iterations < 2000) && !minAdvance.isFlagged());
              }
              else if (this.mode == LabelMode.SERIES_TEXT)
              {
                this.settings.chart.getClipRect();
                this.addSeriesLabels();
              }
              else if (this.mode == LabelMode.AXIS_TEXT)
              {
                // Requires settings to be a MarkSeries in own-panel mode. Each integer from the
                // truncated minValue up to maxValue is labelled at maxValue - i - 0.5, which
                // reverses the order. Example: min 0 and max 3 put i=0 at 2.5, i=1 at 1.5, i=2 at
                // 0.5 and i=3 at -0.5.
                if (this.settings.ownPanel && ((MarkSeries)this.settings).initStyle())
                {
                  if (this.settings.chart.getSeriesCount() > 0)
                  {
                    double i = (int) this.settings.minValue;
                    
                    while (i <= this.settings.maxValue) {
                      int pos = this.settings.getPixelForValue(this.settings.maxValue - i - 0.5);

                      if (!this.settings.isTickOnLabelsOnly())
                        this.addPosition(pos);

                      if (this.settings.getAxisLabels().isVisible())
                      {
                        String labelText = this.settings.chart.formatValue((int) i, true);

                        if (this.settings.chart.getTool() != null)
                          labelText = this.settings.chart.getTool().getLabelFormatter().formatLabel(this.settings, labelText);

                        this.drawLabel(pos, labelText, null);
                      }

                      ++i;
                    }
                  }
                }
                else
                {
                  this.settings.chart.getClipRect();
                  this.addSeriesLabels();
                }
              }
            }
          }
        }
      }
      else
        for (int labelIndex = 0; labelIndex < this.settings.getAxisLabels().getLabels().size(); labelIndex++)
        {
          ConstantLine cl = this.settings.getAxisLabels().getLabels().getLabel(labelIndex);

          // Custom labels are used only when their value lies between the desired minimum and
          // maximum, inclusive. An empty text falls back to the formatted value, and the label
          // keeps its own font.
          if ((cl.getValue() >= this.settings.getDesiredMinimum()) && (cl.getValue() <= this.settings.getDesiredMaximum()))
          {
            int tickPos = this.settings.valueToPixelAuto(cl.getValue());

            if (!this.settings.isTickOnLabelsOnly())
              this.addPosition(tickPos);

            if (cl.isVisible())
            {
              String s = cl.getText();
              if (s.equals(""))
                s = this.settings.getAxisLabels().formatValue(cl.getValue());
                
              this.drawLabel(tickPos, s, cl);
            }
          }
        }
		
      // Hands the collected pixels and count to the painter, which draws ticks and grid from them.
      this.painter.update(this.positions, this.count);
   }
}
