/*
 * An ArrayList of ValueList objects with a typed getter by position.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class ValueListCollection extends ArrayList<ValueList>
{
	public final ValueList getValueList( int index )
	{
		return (ValueList)super.get(index);
	}
}
