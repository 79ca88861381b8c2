package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Enumeration of all horizontal text align options.
 */
public final class HorizontalAlign extends ConstantBase {
	/**
     * Left alignment
     */
	public static final HorizontalAlign LEFT = new HorizontalAlign(0);
	
	/**
     * Centered alignment
     */
	public static final HorizontalAlign CENTER = new HorizontalAlign(1);
	
	/**
     * Right alignment
     */
	public static final HorizontalAlign RIGHT = new HorizontalAlign(2);
	
	/**
	 * The constructor is private, so only these three values exist.
	 */
	private HorizontalAlign(int value)
	{
		super(value);		
	}
}
