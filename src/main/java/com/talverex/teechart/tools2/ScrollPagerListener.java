/*
 * Redraws the owning ScrollPager's pager lines each time the watched chart reports an update.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.events.ChartUpdateAdapter;

final class ScrollPagerListener extends ChartUpdateAdapter
{
	final ScrollPager owner; 
	
	ScrollPagerListener(ScrollPager t)
	{
		owner=t;
	}
	
	@Override
	public final void onUpdate()
	{
		owner.drawPagerLines();
	}
}
