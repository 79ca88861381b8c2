package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Enumeration of all vertical text align options.
 */
public final class VerticalAlign extends ConstantBase {
	/**
     * Top alignment
     */
	public static final VerticalAlign TOP = new VerticalAlign(0);
	
	/**
     * Middle alignment
     */
	public static final VerticalAlign MIDDLE = new VerticalAlign(1);
	
	/**
     * Bottom alignment
     */
	public static final VerticalAlign BOTTOM = new VerticalAlign(2);
	
	/**
	 * The constructor is private, so only these three values exist.
	 */
	private VerticalAlign(int value)
	{
		super(value);		
	}
}
