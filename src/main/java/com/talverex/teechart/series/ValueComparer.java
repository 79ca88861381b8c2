/*
 * Compares two positions of a ValueList by their values, giving -1, 0 or 1, and negates the result
 * when the list's order is DESCENDING.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.IntBinaryOp;

final class ValueComparer implements IntBinaryOp
{	
	final ValueList owner;

	ValueComparer( ValueList value )
	{
		owner = value;
	}
	
	@Override
	public final int apply( int index1, int index2 )
	{
		final int result;
		
		if ( owner.values[ index1 ] < owner.values[ index2 ] )
			result = -1;
		else if ( owner.values[ index1 ] > owner.values[ index2 ] )
			result = 1;
		else
			result = 0;			
		
		return ( ( owner.order == ValueOrder.DESCENDING ) ? -result : result );
	}
}
