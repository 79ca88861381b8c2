/*
 * Five fixed handle kinds with codes 0 to 4; the private constructor makes these the only
 * instances, so they can be compared by reference.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.maths.ConstantBase;

/**
 * Kind of a chart line tool manipulation handle.
 *
 */
public final class HandleKind extends ConstantBase
{
	public final static HandleKind NONE=new HandleKind(0);
	public final static HandleKind START=new HandleKind(1);
	public final static HandleKind MIDDLE=new HandleKind(2);
	public final static HandleKind END=new HandleKind(3);
	public final static HandleKind ALL=new HandleKind(4);

	private HandleKind(int value)
	{
		super(value);
	}
}
