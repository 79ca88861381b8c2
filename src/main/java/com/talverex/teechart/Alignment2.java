/*
 * Fourteen placement constants, from the corners and sides through CENTER to NONE, each holding a
 * distinct int code from 0 to 13. Unlike the sibling constant classes it does not extend
 * ConstantBase, and its constructor is public, so callers can create further instances with any
 * code.
 */
package com.talverex.teechart;

import java.io.Serializable;

public final class Alignment2 implements Serializable
{
	public static final Alignment2 TOP_LEFT = new Alignment2(0);
	public static final Alignment2 TOP = new Alignment2(1);
	public static final Alignment2 TOP_RIGHT = new Alignment2(2);
	public static final Alignment2 LEFT = new Alignment2(3);
	public static final Alignment2 CENTER = new Alignment2(4);
	public static final Alignment2 RIGHT = new Alignment2(5);
	public static final Alignment2 BOTTOM_LEFT = new Alignment2(6);
	public static final Alignment2 BOTTOM = new Alignment2(7);
	public static final Alignment2 BOTTOM_RIGHT = new Alignment2(8);
	public static final Alignment2 LEFT_MIDDLE = new Alignment2(9);
	public static final Alignment2 RIGHT_MIDDLE = new Alignment2(10);
	public static final Alignment2 TOP_MIDDLE = new Alignment2(11);
	public static final Alignment2 BOTTOM_MIDDLE = new Alignment2(12);
	public static final Alignment2 NONE = new Alignment2(13);
	
	/**
	 * Set once by the constructor and not read anywhere in this class.
	 */
	private final int code;

	public Alignment2(int v)
	{
		code = v;
	}
}
