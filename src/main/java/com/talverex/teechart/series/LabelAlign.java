/*
 * Label alignments as fixed ConstantBase instances, compared by identity, not created per use.
 */
package com.talverex.teechart.series;

/**
 * Three constants, numbered 0 to 2.
 */
public final class LabelAlign extends com.talverex.teechart.maths.ConstantBase
{
	public final static LabelAlign Start= new LabelAlign(0); 
	public final static LabelAlign Middle= new LabelAlign(1);
	public final static LabelAlign End= new LabelAlign(2);
	

	/**
	 * Private, so only these three instances can exist.
	 */
	private LabelAlign(int value) {
		super(value);
	}

}
