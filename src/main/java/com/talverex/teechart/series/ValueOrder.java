/*
 * Three fixed ordering constants; the private constructor allows no others, and ValueList and
 * ValueComparer compare against them by identity.
 */
package com.talverex.teechart.series;

import com.talverex.teechart.maths.ConstantBase;

public final class ValueOrder extends ConstantBase
{
	public static final ValueOrder NONE = new ValueOrder( 0 );
	public static final ValueOrder ASCENDING = new ValueOrder( 1 );
	public static final ValueOrder DESCENDING = new ValueOrder( 2 );

	private ValueOrder( int index )
	{
		super( index );
	}	
}
