package com.talverex.teechart.series;

/**
 * Three constants, numbered 0 to 2.
 */
public final class fk extends com.talverex.teechart.maths.a
{
	public final static fk a= new fk(0); 
	public final static fk b= new fk(1);
	public final static fk c= new fk(2);
	

	private fk(int value) {
		super(value);
	}

}
