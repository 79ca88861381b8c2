package com.talverex.teechart.tools2;

import java.util.ArrayList;

/**
 * The list of AxisBreak objects that exist in an AxisBreaksTool.
 */
public final class AxisBreakList extends ArrayList {
	protected AxisBreaksTool owner;
	
	public final AxisBreak getBreak(int index)
	{
		return (AxisBreak) (super.get(index));
	}
	
	@Override
	public final void clear()
	{
		// owner must be non-null here, or clear throws after the list is already emptied.
		super.clear();
		// propagate changes to the owner tool
		owner.invalidate3();
	}
	
    @Override
    public final Object get( int index ) {
        return getBreak(index);
    }
}
