/*
 * Wraps ArrayList so string slots can be addressed past the end: getOrEmpty returns "" for any
 * out-of-range index, and setPadded and insertPadded first append empty strings up to the index.
 */
package com.talverex.teechart.series;

import java.util.ArrayList;

public final class PaddedStringList extends ArrayList<String>
{
	
	public PaddedStringList(int i) {
		super(i);
	}

	public final String getOrEmpty(int index)
	{
		return ((index < size()) && (index >= 0)) ? get( index ) : "";
	}
	
	public final void swap(int index1, int index2) {
		
		// A missing index reads as "", so swapping with it pads the list out to that index.
		final String tmp = getOrEmpty( index1 );
		setPadded( index1, getOrEmpty( index2 ) );
		setPadded( index2, tmp );
	}

	public final void setPadded(int index, String s)
	{
		while(size() <= index ) 
			add("");
		
		set( index, s);
	}
	
	public final void insertPadded(int index, String s)
	{
		while(size() < index ) 
			add("");
		
		super.add(index, s);
	}
	
	@Override
	public final void removeRange(int from, int to)
	{
		super.removeRange(from, from + to - 1);
	}

}
