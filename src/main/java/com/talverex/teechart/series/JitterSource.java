/*
 * Carries a position, size, depth and amplitude, plus static random helpers seeded from the
 * current time's millisecond field.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.DateValue;

import java.util.Random;

public final class JitterSource {
	private static Random random = new Random(DateValue
			.now().getMillisecond());

	public double x, width, height;
	public double depth;
	public double amplitude;

	public static double nextRandom() {
		return random.nextDouble();		
	}
	
	/**
	 * Returns a random whole step from 0 to 3, widened to a double.
	 */
	public static double nextStep() {
		return random.nextInt(4);		
	}
    
}
