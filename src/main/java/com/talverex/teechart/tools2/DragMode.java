package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Which part of a line a {@link LineDrawTool} drag works on: nothing, the start end, the end end,
 * or the whole line.
 */
public final class DragMode extends ConstantBase
{
	/**
	 * The constructor is private, so these four constants, values 0 to 3, are the only instances.
	 */
	public final static DragMode NONE=new DragMode(0);
	public final static DragMode START=new DragMode(1);
	public final static DragMode END=new DragMode(2);
	public final static DragMode MOVE=new DragMode(3);

	private DragMode(int value)
	{
		super(value);
	}
}
