/*
 * Seven image placement modes, from NONE through stretch, fit, crop, tile and center to NORMAL.
 * Unlike the sibling constant classes, these pass no code to ConstantBase.
 */
package com.talverex.teechart;

import com.talverex.teechart.maths.ConstantBase;

public final class StretchMode extends ConstantBase 
{
	public static final StretchMode NONE = new StretchMode();
	public static final StretchMode STRETCH = new StretchMode();
	public static final StretchMode FIT = new StretchMode();
	public static final StretchMode CROP = new StretchMode();
	public static final StretchMode TILE = new StretchMode();
	public static final StretchMode CENTER = new StretchMode();
	public static final StretchMode NORMAL = new StretchMode();
	
	/**
	 * Private, so the seven constants above are the only instances.
	 */
	private StretchMode()
	{}
}
