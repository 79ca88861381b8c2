/*
 * Names the part of a CursorTool under the pointer, as returned by its private hit test.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

public final class CursorHit extends ConstantBase {

	private CursorHit(int value) {
		super(value);
	}

	public static final CursorHit NONE = new CursorHit(0);
	public static final CursorHit Y_HANDLE = new CursorHit(1);
	public static final CursorHit X_HANDLE = new CursorHit(2);
	/**
	 * Pointer is near both lines at once, which only BOTH mode reports.
	 */
	public static final CursorHit CENTER = new CursorHit(3);

}
