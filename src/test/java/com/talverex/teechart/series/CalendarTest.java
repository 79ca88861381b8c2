package com.talverex.teechart.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talverex.teechart.ChartPixels;
import com.talverex.teechart.TChart;
import com.talverex.teechart.axes.Axis;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar, added to a TChart, draws the month of its date as a grid of days under the month
 * and the names of the week days: the date's own day blue, the sundays red. Its next and previous
 * buttons step the month.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {

	private final TChart chart = new TChart(RuntimeEnvironment.getApplication());
	private final CalendarTool calendar = new CalendarTool();

	/** The 400x300 export, also kept as target/calendar-NAME.png to look at. */
	private Bitmap export(String name) throws IOException {
		return ChartPixels.export(chart, "calendar-" + name);
	}

	/** The calendar makes its buttons but keeps them to itself (no member hands them out). */
	private Button button(String field) throws ReflectiveOperationException {
		java.lang.reflect.Field f = CalendarTool.class.getDeclaredField(field);
		f.setAccessible(true);
		return (Button) f.get(calendar);
	}

	/** A finger pressed and lifted on the button; the click runs on the main looper. */
	private static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
			assertTrue(button.dispatchTouchEvent(event));
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pixel in the upper left part of the cell (1-based column and row), off its text. */
	private int cellPixel(Bitmap b, int column, int row) {
		Axis x = calendar.getXAxis(), y = calendar.getYAxis();
		// Seven columns, and eight rows: the month, the day names and six weeks.
		int left = x.startPixel + x.pixelLength * (column - 1) / 7;
		int top = y.startPixel + y.pixelLength * (row - 1) / 8;
		return b.getPixel(left + x.pixelLength / 7 / 5, top + y.pixelLength / 8 / 5);
	}

	private static boolean blue(int pixel) {
		return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
	}

	private static boolean red(int pixel) {
		return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
	}

	/** The drawn month is the one of date: its days start in the right column, its day is blue. */
	private void assertMonth(Bitmap b, Calendar date) {
		Calendar first = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
		int firstDay = new GregorianCalendar().getFirstDayOfWeek();
		// Day 1 lies in the column after startColumn, on the row under the two headers.
		int start = (7 - firstDay + first.get(Calendar.DAY_OF_WEEK) - 1) % 7 + 1;
		assertEquals(start, calendar.startColumn);
		assertEquals(3, calendar.firstWeekRow);
		int days = date.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			int cell = start + day - 1;
			int pixel = cellPixel(b, cell % 7 + 1, 3 + cell / 7);
			Calendar d = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), day);
			if (day == date.get(Calendar.DAY_OF_MONTH))
				assertTrue("day " + day, blue(pixel));
			else if (d.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				assertTrue("day " + day, red(pixel));
			else
				assertFalse("day " + day, blue(pixel) || red(pixel));
		}
	}

	@Test
	public void drawsTheMonthAndItsButtonsStepIt() throws Exception {
		chart.getBaseChart().getFormat().setShowAxes(false);
		chart.a(calendar);
		// The chart draws a series only while one of its points is in view (the one sample point
		// of getPenFill is made at design time only), so the calendar is given one value.
		calendar.addValue(1, "");
		Calendar date = new GregorianCalendar();
		assertMonth(export("month"), date);

		// Active, the calendar shows its buttons; here they sit in an activity of their own.
		Button next = button("nextButton"), previous = button("prevButton");
		calendar.setActive(true);
		assertEquals(View.VISIBLE, next.getVisibility());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(previous);
		buttons.addView(next);
		activity.setContentView(buttons);

		tap(next);
		date.add(Calendar.MONTH, 1);
		assertMonth(export("next"), date);
		tap(previous);
		tap(previous);
		date.add(Calendar.MONTH, -1);
		date.add(Calendar.MONTH, -1);
		assertMonth(export("previous"), date);
	}
}
