/*
 * Redraws the clock on each run, then schedules itself again after clock.interval.
 */
package com.talverex.teechart.series;

final class ClockTicker implements Runnable
{
	final Clock clock;

	ClockTicker(Clock value)
	{
		clock = value;
	}

	@Override
	public final void run()
	{
		clock.invalidate4();
        clock.chart.getTool().schedule(clock.interval, this);
	}
}
