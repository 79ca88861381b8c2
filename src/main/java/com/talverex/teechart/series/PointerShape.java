/*
 * Constants for the shapes that LabelledPointer draws and hit-tests, each wrapping its own int
 * from 0 to 13.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Different shapes that can be drawn
 */
public final class PointerShape  extends ConstantBase {
	public static final PointerShape NONE = new PointerShape(0);
	public static final PointerShape RECTANGLE = new PointerShape(1);
	public static final PointerShape VERTICAL_LINE = new PointerShape(2);
	public static final PointerShape HORIZONTAL_LINE = new PointerShape(3);
	public static final PointerShape TRIANGLE_DOWN = new PointerShape(4);
	public static final PointerShape TRIANGLE_UP = new PointerShape(5);
	public static final PointerShape FILLED_RECTANGLE = new PointerShape(6);
	public static final PointerShape DIAMOND = new PointerShape(7);
	public static final PointerShape CIRCLE = new PointerShape(8);
	public static final PointerShape FRAME = new PointerShape(9);
	public static final PointerShape CROSS = new PointerShape(10);
	/**
	 * LabelledPointer draws DOUBLE_FRAME as the FRAME strokes followed by the CROSS strokes.
	 */
	public static final PointerShape DOUBLE_FRAME = new PointerShape(11);
	/**
	 * The filled triangles share their hit test and off-chart outline with the plain triangles;
	 * only the on-chart drawing differs.
	 */
	public static final PointerShape TRIANGLE_DOWN_FILL = new PointerShape(12);
	public static final PointerShape TRIANGLE_UP_FILL = new PointerShape(13);	
	
	private PointerShape(int value)
	{
		super(value);		
	}
	
}
