package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Date-time steps, in days and in milliseconds.
 */
public final class TimeUnits extends ConstantBase
{
	public static final double[] UNIT_STEPS;
	public static final double[] UNIT_MILLIS;

	public static int count()
	{
	  // Both tables hold 27 entries; the trailing 1 lies past this count.
	  return 26;
	}
	

	static 
	{
		// Steps are in days and line up by index with UNIT_MILLIS: index 15 is one day, or
		// 86,400,000 ms.
		UNIT_STEPS = new double[]
		    {
		        1.0 / 86400000, // one millisecond
		        1.0 / 86400, // one second
		        1.0 / 17280, // 5 seconds
		        1.0 / 8640, // 10 seconds
		        1.0 / 5760, // 15 seconds
		        1.0 / 2880, // 30 seconds
		        1.0 / 1440, // one minute
		        1.0 / 288, // 5 minutes
		        1.0 / 144, // 10 minutes
		        1.0 / 96, // 15 minutes
		        1.0 / 48, // 30 minutes
		        1.0 / 24, // one hour
		        1.0 / 12, // 2 hours
		        1.0 / 4, // 6 hours
		        1.0 / 2, // 12 hours
		        1, // one day
		        2,
		        3,
		        7, // one week
		        15, // half month
		        30, // one month
		        60, // 2 months
		        90, // quarter
		        120, // 4 months
		        182, // half year
		        365.0, // one year
		        1.0
		    };
	    
		// Entries up to 15 days stay int: 15 days is 1,296,000,000 ms. From 30 days on, 60.0 makes
		// them double, since 2,592,000,000 exceeds int range.
		UNIT_MILLIS = new double[]
		    {
		        // Millis
		        1,
		        1 * 1000,
		        5 * 1000,
		        10 * 1000,
		        15 * 1000,
		        30 * 1000,
		        60 * 1000,
		        5 * 60 * 1000,
		        60 * 1000 * 10,
		        60 * 1000 * 15,
		        60 * 1000 * 30,
		        60 * 1000 * 60,
		        60 * 1000 * 60 * 2,
		        60 * 1000 * 60 * 6,
		        60 * 1000 * 60 * 12,
		        60 * 1000 * 60 * 24,
		        60 * 1000 * 60 * 24 * 2,
		        60 * 1000 * 60 * 24 * 3,
		        60 * 1000 * 60 * 24 * 7,
		        60 * 1000 * 60 * 24 * 15,
		        60.0 * 1000 * 60 * 24 * 30,
		        60.0 * 1000 * 60 * 24 * 30 * 2,
		        60.0 * 1000 * 60 * 24 * 30 * 3,
		        60.0 * 1000 * 60 * 24 * 30 * 4,
		        60.0 * 1000 * 60 * 24 * 182,
		        60.0 * 1000 * 60 * 24 * 365,
		        1 
		    };
	}
}
