/*
 * Base for functions that derive an output series from one or more source series. plot is the
 * entry point. With several sources it takes labels from the source with the highest
 * getDefaultClusterCount and calls combinedValue for each index. With one source it calls
 * calculate, which plots one whole-series value when period is 0 and otherwise walks the source in
 * windows and calls valueAt for each. Subclasses override valueAt, combinedValue, calculate or
 * plot; the base valueAt and combinedValue return 0.
 */
package com.talverex.teechart.function;

import com.talverex.teechart.ChartObject;
import com.talverex.teechart.TimeUnits;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.ValueList;

import java.util.ArrayList;

public class BaseFunction extends ChartObject
{


  /**
   * Default Off; Off makes calculate use fixed windows of round(period) points, any other value
   * makes it scan labels against a threshold.
   */
  private ToggleMode xMode;
  /**
   * Default Middle; chooses the x passed to plotPoint for each window: Low uses the label at the
   * window start, High the label at its end, and Middle their average.
   */
  private ThreeLevelMode yMode;
  /**
   * Window size in points for calculate; 0 switches calculate to a single whole-series value.
   */
  protected double period;
  public transient boolean cumulative;
  protected transient SeriesBase series;
  /**
   * While true, plot does nothing and setPeriod stores the new period without invalidating the
   * output.
   */
  protected transient boolean suspended;
  public transient boolean inverted;
  public transient boolean autoSize;
  protected transient boolean updating;

  public BaseFunction()
  {
    // Takes the mode defaults from the byte constructor, then sets updating, which subclasses
    // using that constructor leave false.
    this((byte) 0);
    updating = true;
  }

  /**
   * The byte argument is not read; it only selects this constructor, which hands null to
   * ChartObject.
   */
  public BaseFunction(byte dummy)
  {
    super(null);
    xMode = ToggleMode.Off;
    yMode = ThreeLevelMode.Middle;
  }


  public final double getPeriod()
  {
    return period;
  }


  public double valueAt(SeriesBase s, int startIndex, int endIndex)
  {
    return 0;
  }

  public double combinedValue(ArrayList seriesList, int index)
  {
    return 0;
  }

  /**
   * The output is invalidated only when the value really changes, the function is not suspended,
   * and a series is attached.
   */
  public final void setPeriod(double period)
  {
    if (this.period != period)
    {
      this.period = period;
      if (!suspended)
      {
        if (series != null)
          series.invalidate();
      }
    }
  }

  /**
   * Keeps the link two-way: the old series is detached with setFunction(null) before the new one
   * receives setFunction(this); passing the current series changes nothing.
   */
  public final void setSeries(SeriesBase series)
  {
    if (this.series != series)
    {
      if (this.series != null)
        this.series.setFunction(null);
      this.series = series;
      if (series != null)
        series.setFunction(this);
    }
  }

  protected void plotPoint(SeriesBase s, double xVal, int startIndex, int endIndex)
  {
    plotXY(s.isEmpty(), xVal, valueAt(s, startIndex, endIndex));
  }

  /**
   * Handles period 0 using one value for the whole source (valueAt with -1, -1). When the output's
   * legend is disabled, that value is drawn at both the label minimum and maximum. Otherwise it is
   * drawn once at the label midpoint; for example, labels from 2 to 10 give x = 2 + 8 * 0.5 = 6.
   */
  protected void plotSingle(SeriesBase s, ValueList labels)
  {
    double val = valueAt(s, -1, -1);
    ValueList values;
    double x;
    if (!series.isLegendEnabled())
    {
      values = labels;
      x = values.getMinimum();
      plotXY(s.isEmpty(), x, val);
      x = values.getMaximum();
      plotXY(s.isEmpty(), x, val);
    }
    else if (!s.isEmpty() && series.isEmpty())
    {
      values = labels;
      x = values.getMinimum() + values.getRange() * 0.5;
      series.indexOf(x, val);
    }
    else
    {
      values = labels;
      x = values.getMinimum() + values.getRange() * 0.5;
      if (series.isEmpty())
        plotXY(s.isEmpty(), x, val);
      else
        series.indexOf(val, x);
    }
  }

  public void plot(ArrayList seriesList)
  {
    if (!suspended)
    {
      if (seriesList != null)
      {
        // The source with the highest getDefaultClusterCount supplies the labels and the point
        // count; because the test is strict, the earliest source wins a tie.
        if (seriesList.size() > 1)
        {
          SeriesBase s = (SeriesBase)seriesList.get(0);
          ValueList values = s.getLabelStyle();
          for (int c = 0; c < seriesList.size(); c++)
          {
            Object aux = seriesList.get(c);
            if (aux != null && ((SeriesBase)aux).getDefaultClusterCount() > s.getDefaultClusterCount())
            {
              s = (SeriesBase)aux;
              values =  s.getLabelStyle();
            }
            // Output is written only on the last pass, after the search for the largest source is
            // complete.
            if (values != null && c == seriesList.size() - 1)
            {
              ArrayList list = new ArrayList();
              for (int tt = 0; tt < seriesList.size(); tt++)
                list.add(seriesList.get(tt));
              // Each index t takes x from the chosen labels and y from combinedValue; when
              // s.isEmpty() is false the two are swapped before addXYColor.
              for (int t = 0; t < s.getDefaultClusterCount(); t++)
              {
                double otherX = values.values[t];
                double value = combinedValue(list, t);
                double xx;
                if (!s.isEmpty())
                {
                  xx = value;
                  value = otherX;
                  otherX = xx;
                }
                series.addXYColor(otherX, value, s.getLegendItems().getOrEmpty(t), com.talverex.teechart.drawing.ChartColor.AUTOMATIC);
              }
            }
          }
        }
        else if (seriesList.size() > 0)
        {
          SeriesBase s = (SeriesBase)seriesList.get(0);
          // A single source reaches calculate only when it has points.
          if (s.getDefaultClusterCount() > 0)
            calculate(s,s.getLabelStyle());
        }
      }
    }
  }

  /**
   * swapped true passes (x, y) to series.indexOf and false passes (y, x); callers pass the
   * source's isEmpty() flag.
   */
  protected final void plotXY(boolean swapped, double x, double y)
  {
    if (swapped)
      series.indexOf(x, y);
    else
      series.indexOf(y, x);
  }

  public final SeriesBase getSeries()
  {
    return series;
  }

  /**
   * Uses the source's point list when there is no output or the output's point list label is
   * empty; otherwise it uses the source list whose label matches exactly.
   */
  protected final ValueList getValues(SeriesBase s)
  {
    final String label;
    if (series != null)
      label = series.getPointStyle().label;
    else label = "";
    return (label.length() == 0) ? s.getPointStyle() : s.findValuesExact(label);
  }

  protected void calculate(SeriesBase s, ValueList labels)
  {

    if (period == 0)
      plotSingle(s, labels);
    else
    {
        int t = 0;
        int pointCount = s.getDefaultClusterCount();
        double first = labels.values[0];
        double last = first;
        double pastWindow;
        double lastInWindow;
        double y;
        TimeUnits.count();
        do
        {
          int j = 0;
          int lowerIndex = t;
          boolean xx = false;
          // With xMode Off the window is t..j, where j = round(period) + t - 1. For example,
          // period 3 over 7 points gives windows 0-2 and 3-5; then t = 6 gives j = 8, past the
          // end, so the partial window is dropped and the loop ends with t = 9.
          if (xMode == ToggleMode.Off)
          {
            j = ChartUtils.round(period) + t - 1;
            lastInWindow = labels.values[t];
            pastWindow = 0.0;
            if (j < pointCount)
                pastWindow = labels.values[j];
          }
          else
          {
            // Otherwise the threshold is last, which holds labels[0] here, and j advances while
            // the next label lies below it.
            lastInWindow = last;
            pastWindow = lastInWindow - period * 0.001;
            j = t;
            while (j < pointCount - 1 && labels.values[j + 1] < lastInWindow)
              j++;
          }
          if (j < pointCount)
          {
            y = lastInWindow;
            // Middle averages the labels at both window ends; for example, 10 and 30 give 20.
            if (yMode == ThreeLevelMode.Low)
                y = lastInWindow;
            else if (yMode == ThreeLevelMode.High)
                y = pastWindow;
            else
                y = 0.5 * (pastWindow + lastInWindow);
            if (xMode == ToggleMode.On && labels.values[t] < lastInWindow)
                xx = true;
            if (xMode != ToggleMode.Off && !xx)
                plotXY(s.isEmpty(), y, 0);
            else
                plotPoint(s, y, lowerIndex, j);
          }
          // t moves past the window only when xMode is Off or xx was set.
          if (xMode == ToggleMode.Off || xx)
            t = j + 1;
        }
        while (t <= pointCount - 1);
    }
  }


}
