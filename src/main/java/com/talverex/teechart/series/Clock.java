/*
 * Draws an analog clock face for the current time and keeps redrawing it. setChart schedules a
 * ClockTicker on the chart's tool, and the ticker invalidates the clock and reschedules itself
 * every interval. Switching charts or calling destroy stops the ticker. The three hand pens are
 * created without a chart and attached in setChart, and getLeft reads the time on every draw to
 * place the hands.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.DateValue;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.maths.PointUtils;

/** An analog clock series showing the current time. */
public class Clock extends BarShapeSeries
{
    /**
     * Delay passed to schedule for each tick; stopTicker passes -1 instead.
     */
    final int interval = 1000;

    final Runnable ticker = new ClockTicker(this);


    private void stopTicker()
    {
        if(chart != null)
            chart.getTool().schedule(-1, ticker);
    }


    public Clock()
    {
        hourHand = new ColorBrush(null, ChartColor.DEFAULT_BLACK, (byte) 0);
        minuteHand = new ColorBrush(null, ChartColor.DEFAULT_BLACK, (byte) 0);
        secondHand = new ColorBrush(null, ChartColor.DEFAULT_BLACK, (byte) 0);

        getDefaults().reset();

        toggleMarks();
        getDrawBrush().setEnabled(true);
        getDrawBrush().setVisible(true);
        setupDefaults();

        setStartAngle(90);
        initHands();
        setRotation(0);
    }

    /**
     * Stops the ticker before the inherited teardown.
     */
    @Override
    public final void destroy() {
        stopTicker();
        super.destroy();
    }

    /** The style of clock numbers, for so-called "Arabic" numbers (normal) or Roman numbers. */
    private ClockStyle style = ClockStyle.ROMAN;

    private static final String[] ROMAN_NUMERALS = new String[] { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII" };

    /**
     * Maps a label angle to an hour by rounding (360 - angle) / 30 and showing 0 as 12. Angle 270
     * gives 3, shown as III in Roman style, and angle 360 gives 12.
     */
    @Override
    protected final String formatLabel(double angle, int height)
    {
        int index = PointUtils.round((360 - angle) / 30.0);
        if (index == 0)
            index = 12;

        String s;
        if (style == ClockStyle.ARABIC)
            s = Double.toString(index);
        else
            s = ROMAN_NUMERALS[index - 1];

        return s;
    }

	@Override
	public final void setChart(ChartHost2 value)
	{
		// Acts only on a real change. The ticker is stopped on the old chart before switching,
		// labels step every 30 degrees, the pens follow the new chart, and ticking restarts.
		if (chart != value)
		{
			stopTicker();

			super.setChart(value);
			setIncrement(30.0);
			if (chart != null)
				chart.getChartBounds().invalidateLayout();

            hourHand.setChart(chart);
            minuteHand.setChart(chart);
            secondHand.setChart(chart);

            if (chart != null)
				chart.getTool().schedule(interval, ticker);
		}
	}

	@Override
	protected final Object init()
	{
		return super.init();
	}

	/** The Hour Hand pen. */
    private ColorBrush hourHand;

	/** The Minute Hand pen. */
    private ColorBrush minuteHand;

	/** The Second Hand pen. */
    private ColorBrush secondHand;

    @Override
    protected final int getPenFill()
    {
        return 1;
    }

    @Override
    protected final void getLeft()
    {

          DateValue value = DateValue.now();

          int hour = value.getHour();
          int min = value.getMinute();
          // Hour hand angle is 0.5 degrees per minute since midnight, so 3:30 gives 210 × 0.5 =
          // 105.
          double hoursIn12 = ((hour * 60.0) + min) * 360.0 / 720.0;
          int sec = value.getSecond();
          double secInMinutes = sec + value.getMillisecond() / 1000.0;

          Painter g = chart.getGraphics();
          g.setPen(getDrawBrush());

          g.getPen().setColor(getMarkerColour());

          Point pt = null;

          if (hourHand.visible)
          {
            g.setStyle(hourHand);
            pt = pointOnDial(360.0 - hoursIn12, 1.3);

            g.drawBarPoints(true, new Point(getCenterX(), getCenterY()), pt, 14, 20, getShadowColour());
          }

          if (minuteHand.visible)
          {
              g.setStyle(minuteHand);
              // The minute hand moves in whole minutes of 6 degrees each, using integer
              // arithmetic.
              pt = pointOnDial(360 - (min * 360) / 60, 1.7);
              g.drawBarPoints(true, new Point(getCenterX(), getCenterY()), pt, 10, 16, getShadowColour());
          }

          // The second hand includes milliseconds at 6 degrees per second. Its point is computed
          // even when the hand is hidden, because the label is drawn there.
          double newDegrees = 360.0 - secInMinutes * 360.0 / 60.0;
          pt = pointOnDial(newDegrees, 1.8);

		  if (secondHand.visible)
		  {
              g.setStyle(secondHand);

              g.fillCircle(getCenterX(), getCenterY(), getShadowColour());
              g.setPointSize(pt, getShadowColour());
          }

          if(label.isShown())
          {
              ChartColor color = label.getFont().getColor();
              label.drawLabel(g, color);
              label.drawLabelAt(pt.x, pt.y, color);
          }
    }

    private Point pointOnDial(double degrees, double length)
    {
        // Converts degrees to radians and scales both radii by half the length factor, so 1.8
        // reaches 0.9 of the radius.
        return pointAt(degrees * 0.017453292519943295, getRadius() * length * 0.5, getRadiusY() * length * 0.5);
    }

}
