package com.talverex.teechart.series;

import android.view.View;

/**
 * Shows the previous month of a CalendarTool when clicked.
 */
final class PrevClickListener implements android.view.View.OnClickListener {
	
	/**
	 * The calendar moved back by each click.
	 */
	final CalendarTool mle;
	
	PrevClickListener(CalendarTool clt) {
		mle = clt;
	}

	@Override
	public final void onClick(View v) {
		// Moves the shown date back one month and repaints.
		mle.previousMonth();
	}


}
