package com.talverex.teechart.tools2;

import java.util.ArrayList;

/**
 * A collection of chart line tool manipulation handles.
 *
 */
public final class HandleList extends ArrayList
{
	protected LineDrawTool owner;
	
	public HandleList()
	{
	}
	
	/**
	 * Appends a handle to the list.
	 * @param h Handle to add into the list
	 * @return the zero-based index of its first occurrence
	 */
	public final int addHandle(Handle h)
	{
		// The search is by identity. h is appended even when already present, and the earlier
		// index is returned then, e.g. [a,b] plus a gives [a,b,a] and returns 0.
		int index=-1;
		
		for(int i=0;(i<size()) && (index==-1);i++)
			if (get(i)==h)
				index=i;
		
		super.add(h);
		return (index==-1) ? size()-1 : index;
	}
	
	/**
	 * Gets the {@link Handle} at a zero-based index.
	 * @param index position(zero-based) in the list
	 * @return Handle at that index
	 */
	public final Handle getHandle(int index)
	{
		return (Handle)get(index);
	}
	
	@Override
	public final void clear()
	{
		super.clear();
		// owner must be set before clear() is called.
		owner.invalidate3();
	}
}
