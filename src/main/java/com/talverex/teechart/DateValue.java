package com.talverex.teechart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar value representing an instant in time.
 */
public final class DateValue extends GregorianCalendar
{

	/**
	 * @param ticks
	 *            Milliseconds since January 1, 1970 GMT.
	 */
	private DateValue(long ticks)
	{
		// The inherited default constructor first sets the current time in the default zone; this
		// call then replaces it.
		this.setTimeInMillis(ticks);
	}

	/**
	 * @param ticks
	 *            Milliseconds since January 1, 1970 GMT.
	 */
	public DateValue(double ticks)
	{
		// The cast truncates toward zero: 1500.9 becomes 1500 ms.
		this((long) ticks);
	}

	public static int daysInMonth(int year, int month)
	{
		// month indexes this table directly, 0 to 11; 12 or more throws
		// ArrayIndexOutOfBoundsException.
		final int daysInMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if (month == 2)
		{
			if ((new DateValue(year, month, 1)).isLeapYear(year))
				daysInMonth[1]++;
		}
		return daysInMonth[month];
	}

	/**
	 * @return An object whose value is the current date and time.
	 */
	public static DateValue now()
	{
		return new DateValue(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * @return Today's date with the time component set to 00:00:00.
	 */
	public static DateValue today()
	{
		DateValue dt = now();
		// Rebuilt from year, month and day, so hour, minute, second and millisecond are zero in
		// the default zone.
		return new DateValue(dt.get(GregorianCalendar.YEAR), dt.get(GregorianCalendar.MONTH),
				dt.get(GregorianCalendar.DAY_OF_MONTH));
	}

	public DateValue(int year, int month, int day)
	{
		// month is zero-based, as in Calendar: 0 is January.
		super(year, month, day);
	}

	/**
	 * @return The year component of this date.
	 */
	public final int getYear()
	{
		return this.get(GregorianCalendar.YEAR);
	}

	/**
	 * Adds the specified number of months to this instance.
	 * 
	 * @param months
	 *            A number of months, negative or positive.
	 * @return This instance.
	 */
	public final DateValue addMonths(int months)
	{
		// Mutates this instance. The day is clamped: January 31 plus one month gives the last day
		// of February.
		this.add(GregorianCalendar.MONTH, months);
		return this;
	}

	/**
	 * @param format
	 *            A SimpleDateFormat pattern.
	 * @return This date formatted with the given pattern.
	 */
	public final String format2(String format)
	{
		// A fresh formatter per call shares no state; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(this.getTime());
	}

	/**
	 * @param format
	 *            Format object.
	 * @return This date formatted with the given format.
	 */
	public final String format3(DateFormat format)
	{
		return format.format(this.getTime());
	}

	/**
	 * @return The month, between 0 and 11.
	 */
	public final int getMonth()
	{
		// Months in Java are expressed in base-0
		return this.get(GregorianCalendar.MONTH);
	}

	/**
	 * @return The day component, expressed as a value between 1 and 31.
	 */
	public final int getDay()
	{
		return this.get(GregorianCalendar.DAY_OF_MONTH);
	}

	/**
	 * @return The day of the week, as a Calendar constant.
	 */
	public final int getWeekday()
	{
		return this.get(GregorianCalendar.DAY_OF_WEEK);
	}

	/**
	 * @return The hour component, expressed as a value between 0 and 23.
	 */
	public final int getHour()
	{
		return this.get(GregorianCalendar.HOUR_OF_DAY);
	}

	/**
	 * @return The minute component, expressed as a value between 0 and 59.
	 */
	public final int getMinute()
	{
		return this.get(GregorianCalendar.MINUTE);
	}

	/**
	 * @return The second component, expressed as a value between 0 and 59.
	 */
	public final int getSecond()
	{
		return this.get(GregorianCalendar.SECOND);
	}

	/**
	 * @return The millisecond component, expressed as a value between 0 and 999.
	 */
	public final int getMillisecond()
	{
		return this.get(GregorianCalendar.MILLISECOND);
	}

	/**
	 * @return The time of day, formatted with the short time format.
	 */
	public final String getTimeText()
	{
		// Uses the default locale.
		DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
		return formatter.format(this.getTime());
	}

	/**
	 * @return The date, formatted with the short date format.
	 */
	public final String getDateText()
	{
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
		return formatter.format(this.getTime());
	}

	/**
	 * @return The milliseconds since January 1, 1970 GMT.
	 */
	public final double toDouble()
	{
		// Exact while the millisecond count stays within 2^53.
		return (double) this.getTimeInMillis();
	}

	@Override
	public final String toString()
	{
		// Only the date; the time of day is omitted.
		return this.getDateText();
	}

}
