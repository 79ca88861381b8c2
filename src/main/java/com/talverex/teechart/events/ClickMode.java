package com.talverex.teechart.events;

import com.talverex.teechart.DateValue;

/**
 * Turns a clicked date into the date that becomes current.
 */
public interface ClickMode
{
	/**
	 * Returns the date to use. Returning the same object means "no change".
	 */
	DateValue adjust(DateValue date);
}
