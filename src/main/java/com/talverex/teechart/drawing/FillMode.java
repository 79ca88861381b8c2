/*
 * Fill kinds numbered in declaration order by a static counter, NONE_MODE 0 through PATTERN 4; the
 * counter and list must stay above the constants, since statics initialize top to bottom.
 */
package com.talverex.teechart.drawing;

import java.util.ArrayList;

import com.talverex.teechart.maths.ConstantBase;

public final class FillMode extends ConstantBase{

	private static int nextOrdinal=0;
	
	private static ArrayList allValues=new ArrayList();
	
	public static final FillMode NONE_MODE=new FillMode();
	
	public static final FillMode SOLID_MODE=new FillMode();
	
	public static final FillMode GRADIENT=new FillMode();
	
	public static final FillMode HATCH=new FillMode();
	
	public static final FillMode PATTERN=new FillMode();
	
	private FillMode(){
		super(nextOrdinal++);
		allValues.add(this);
	}
}
