package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Which values of the held point a {@link DragPointTool} moves with the mouse.
 */
public final class DragStyle extends ConstantBase {

	/** Only the X value follows the pointer. */
	public static final DragStyle X = new DragStyle(0);

	/** Only the Y value follows the pointer. */
	public static final DragStyle Y = new DragStyle(1);

	/** Both values follow the pointer. */
	public static final DragStyle BOTH = new DragStyle(2);

	/**
	 * Private, so the three constants are the only instances and can be compared with ==.
	 */
	private DragStyle(int value) {
		super(value);
	}
}
