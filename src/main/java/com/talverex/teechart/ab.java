package com.talverex.teechart;

import com.talverex.teechart.maths.a;

/**
 * Only the two instances below exist, with values 0 and 1, because the constructor is private.
 */
public final class ab extends a {

	private ab(int value) {
		super(value);
	}
	
	public static final ab a = new ab(0);
	public static final ab b = new ab(1);

}
