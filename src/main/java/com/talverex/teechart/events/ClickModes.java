package com.talverex.teechart.events;

import com.talverex.teechart.DateValue;

/**
 * Holds the ClickMode a calendar starts with.
 */
public final class ClickModes
{
	/**
	 * Takes the clicked date as it is.
	 */
	public static final ClickMode DEFAULT = new ClickMode() {
		@Override
		public DateValue adjust(DateValue date) {
			return date;
		}
	};

	private ClickModes()
	{
	}
}
