package com.talverex.teechart.marks;

import com.talverex.teechart.maths.ConstantBase;

/**
 * 
 * This class defines the possible alignment configurations for a
 * {@linkplain MarksRenderer}.
 */

public final class MarksAlignment extends ConstantBase {
	
	public static final MarksAlignment LEFT = new MarksAlignment(0);
	public static final MarksAlignment RIGHT = new MarksAlignment(1);
	public static final MarksAlignment TOP = new MarksAlignment(2);
	public static final MarksAlignment BOTTOM = new MarksAlignment(3);
	
	private MarksAlignment(int id) {
		super(id);
	}
}
