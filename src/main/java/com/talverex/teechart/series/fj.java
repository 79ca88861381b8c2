/*
 * Seven fixed style constants wrapping the values 0 to 6; the private constructor allows no
 * others, and fh compares against them by identity.
 */
package com.talverex.teechart.series;

public final class fj extends com.talverex.teechart.maths.ConstantBase
{

	public final static fj a= new fj(0); 
	public final static fj b= new fj(1);
	public final static fj c= new fj(2);
	public final static fj d= new fj(3);
	public final static fj e= new fj(4);
	public final static fj f= new fj(5);
	public final static fj g= new fj(6);

	private fj(int value) {
		super(value);
	}

}
