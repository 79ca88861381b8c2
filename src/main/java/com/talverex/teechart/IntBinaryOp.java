package com.talverex.teechart;

/**
 * An operation on two integers returning an integer.
 */
public interface IntBinaryOp
{
	/**
	 * Operand order is kept as given, so the operation need not be commutative.
	 */
	int apply(int param, int param1);
}
