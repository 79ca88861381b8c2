/*
 * Paints a month as a grid of day cells inside the area spanned by the chart's X and Y axes, and
 * turns clicks on those cells back into dates. getLeft draws the optional day-name and month
 * headers, the days of the month, the trailing and leading days of the neighbouring months, and
 * the grid. It also stores firstWeekRow and startColumn, which getHoverStyle later reads to map a
 * clicked cell to a date, so a paint must happen before clicks are meaningful. All date changes,
 * whether from clicks or from the navigation buttons through NextClickListener and
 * PrevClickListener, pass through changeDate and therefore through clickMode. Cell geometry comes
 * from columnOffset and rowOffset, which split the axes into 7 columns and getRowCount rows.
 */
package com.talverex.teechart.series;

import android.view.View;
import android.widget.Button;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.DateValue;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.VerticalAlignment;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ClickMode;
import com.talverex.teechart.events.ClickModes;
import com.talverex.teechart.maths.ChartUtils;

import java.util.GregorianCalendar;

/**
 * CalendarTool shows the days of a month as a monthly calendar grid, with
 * optional day-name and month headers. Clicking a day cell selects that date.
 */

public class CalendarTool extends SeriesBase {
	
	/**
	 * Delegates to the private constructor.
	 */
	public CalendarTool() {
		this((byte) 0);
	}

	private CalendarTool(byte unused) {
		super(null);
		S = false;
		init();
		if (chart != null) {
			attachChart();
		}
		// addNavButton creates nothing while chart or its tool is null; setChart repeats both
		// calls once a chart is assigned.
		Button b = nextButton;
		addNavButton(">", true);
		b = prevButton;
		addNavButton("<", false);
		currentDate = DateValue.today();
		// Both headers pass this calendar as owner and as calendarOwner; the month header starts
		// hidden, so by default the grid has 7 rows.
		dayNamesHeader = new CalendarHeader(this, this);
		dayNamesHeader.getShadow().setVisible(false);
		dayNamesHeader.setFormat("E");
		monthHeader = new CalendarHeader(this, this);
		monthHeader.setHidden(true);
		monthHeader.setFormat("MMMM, yyyy");
		dayLabels = new CalendarLabel(this, this);
		dayLabels.setHidden(true);
		// lastDayLabel paints the cell whose day equals currentDate's day, and sundayLabel paints
		// days whose weekday is 1, each white text on a coloured pen.
		lastDayLabel = new CalendarLabel(this, this);
		lastDayLabel.getBorder().setVisible(false);
		lastDayLabel.getFont().setColor(ChartColor.DEFAULT_WHITE);
		lastDayLabel.setPenColor(ChartColor.DEFAULT_BLUE);
		sundayLabel = new CalendarLabel(this, this);
		sundayLabel.getBorder().setVisible(false);
		sundayLabel.setPenColor(ChartColor.DEFAULT_RED);
		sundayLabel.getFont().setColor(ChartColor.DEFAULT_WHITE);
		// Hidden by default; when shown it draws neighbouring-month days and lets clicks on them
		// select those dates.
		previousMonthLabels = new CalendarLabel(this, this);
		previousMonthLabels.setHidden(true);
		previousMonthLabels.getFont().setColor(ChartColor.DEFAULT_GRAY);
		getAxes().getPen().setColor(ChartColor.DEFAULT_WHITE);
		N = false;
		init();
		R = false;
	}

	/**
	 * Adjusts a clicked date before it becomes the current date.
	 */
	protected transient ClickMode clickMode;

	/**
	 * The number of days per week.
	 */
	private final transient int daysPerWeek = 7;
	/**
	 * The maximum number of rows of the calendar, headers included.
	 */
	private final transient int maxRows = 8;

	/**
	 * The first day of the week, obtained from the default locale.
	 */
	private transient int firstDayOfWeek = new GregorianCalendar().getFirstDayOfWeek();

	/**
	 * The row showing the names of the week days.
	 */
	private CalendarHeader dayNamesHeader;

	/**
	 * The header showing the month and year of the displayed dates.
	 */
	private CalendarHeader monthHeader;

	/**
	 * The day numbers of the current month.
	 */
	private CalendarLabel dayLabels;

	/**
	 * The label of the currently selected day.
	 */
	private CalendarLabel lastDayLabel;

	/**
	 * The day numbers of the sundays of the month.
	 */
	private CalendarLabel sundayLabel;

	/**
	 * The day numbers from the previous and the next month shown around the
	 * current month.
	 */
	private CalendarLabel previousMonthLabels;

	/**
	 * The row holding the first day of the month.
	 */
	public int firstWeekRow;

	/**
	 * The column before the first day of the month.
	 */
	public int startColumn;

	/**
	 * The date currently being shown in the calendar.
	 */
	private DateValue currentDate = DateValue.today();
	/**
	 * Created lazily by getGridPen; getLeft reads the field directly only after calling
	 * getGridPen.
	 */
	private ColorBrush gridPen;
	/**
	 * These stay null when no chart tool exists, which is why setActive checks them.
	 */
	private Button nextButton;
	private Button prevButton;

	/**
	 * The repaint happens only when clickMode.adjust returns a different object from the previous
	 * date, since the comparison is by reference.
	 */
	private void changeDate(DateValue date) {
		DateValue old = currentDate;
		currentDate = clickMode.adjust(date);
		if (old != currentDate) {
			invalidate3();
		}
	}

	/**
	 * The button is built on the context of the tool's view and starts invisible until
	 * setActive(true); each call replaces the stored button for that direction.
	 */
	private void addNavButton(String caption, boolean next) {
		if ((chart != null) && (chart.getTool() != null))
			{
			Button button = new Button(((View) chart.getTool().getView()).getContext());
			button.setText(caption);
			button.setVisibility(View.INVISIBLE);
			if (next)
				button.setOnClickListener(new NextClickListener(this));
			else
				button.setOnClickListener(new PrevClickListener(this));
			// The calendar keeps its buttons, so setActive can show and hide them.
			if (next)
				nextButton = button;
			else
				prevButton = button;
			}
	}

	/**
	 * Maps a column boundary, fractional values allowed, to a pixel; with startPixel 10 and
	 * pixelLength 700, column 2.5 gives 10 + round(250) = 260.
	 */
	private int columnOffset(double column) {
		return getXAxis().startPixel + ChartUtils.round(getXAxis().pixelLength * column / daysPerWeek);
	}

	/**
	 * Column and row are 1-based; the cell starts one pixel after the previous boundary, so with
	 * the numbers above column 1 spans pixels 11 to 110 and neighbouring cells never share a
	 * pixel.
	 */
	private Rectangle cellBounds(int column, int row) {
		return Rectangle.fromLTRB(columnOffset(column - 1) + 1, rowOffset(row - 1) + 1, columnOffset(column),
				rowOffset(row));
	}

	private void drawDayLabel(CalendarLabel labels, int column, int row, int day) {
		Rectangle rect;
		if (labels.isVisible()) {
			rect = cellBounds(column, row);
			layoutLabel(labels, rect);
			this.chart.getGraphics().setFont(labels.getFont());
			this.chart.getGraphics().setVerticalAlign(VerticalAlignment.MIDDLE);
			drawLabelText(labels, column, row, Integer.toString(day));
		}
	}

	/**
	 * Centres the text at the middle of the cell, raised by half the graphics depth, and moves it
	 * left and up by half the border size to match the shrink done in layoutLabel.
	 */
	private void drawLabelText(CalendarLabel p, int column, int row, String text) {
		int half = this.chart.getGraphics().getDepth() / 2;
		int x = columnOffset(column - 0.5);
		int y = rowOffset(row - 0.5) - half;
		if (p.getBorder().visible) {
			x -= p.getBorder().getHorizontalSize() / 2;
			y -= p.getBorder().getVerticalSize() / 2;
		}
		this.chart.getGraphics().drawTextCentered(x, y, text);
	}

	/**
	 * The passed rectangle is shrunk in place so the border fits inside the cell; the stored
	 * bounds are what getHoverStyle tests against for the month header.
	 */
	private void layoutLabel(CalendarLabel labels, Rectangle rect) {
		if (labels.getBorder().visible) {
			rect.height -= labels.getBorder().getVerticalSize();
			rect.width -= labels.getBorder().getHorizontalSize();
		}
		labels.drawAt(this.chart.getGraphics(), rect, 0, this.getFillColour());
		labels.setBounds(rect);
	}

	/**
	 * Moves one cell right and one day on; after column 7 it wraps to column 1 of the next row, so
	 * column 7 row 3 becomes column 1 row 4.
	 */
	private static void advanceCursor(CalendarCursor cursor) {
		cursor.day++;
		cursor.column++;
		if (cursor.column > 7) {
			cursor.column = 1;
			cursor.row++;
		}
	}


	/**
	 * Like columnOffset, but the Y axis is divided by getRowCount, so hiding a header gives the
	 * remaining rows more height.
	 */
	private int rowOffset(double row) {
		return getYAxis().startPixel + ChartUtils.round(getYAxis().pixelLength * row / this.getRowCount());
	}

	private ColorBrush getGridPen() {
		if (gridPen == null)
			gridPen = new ColorBrush(this.chart, ChartColor.BLACK, (byte) 0);
		return gridPen;
	}

	/**
	 * The day area is the axis rectangle with its top pushed down one eighth of the Y axis length
	 * for each visible header.
	 */
	private Rectangle getDayArea() {
		Rectangle r = new Rectangle();
		r.left = getXAxis().startPixel;
		r.width = getXAxis().endPixel - r.left;

		r.top = getYAxis().startPixel;
		r.height = getYAxis().endPixel - r.top;

		int unit = ChartUtils.round(getYAxis().pixelLength / maxRows);
		if (dayNamesHeader.isVisible()) {
			r.top += unit;
		}
		if (monthHeader.isVisible()) {
			r.top += unit;
		}
		return r;
	}

	/**
	 * Eight rows with both headers visible, six with both hidden.
	 */
	private int getRowCount() {
		int rows = maxRows;
		if (!dayNamesHeader.isVisible()) {
			rows -= 1;
		}
		if (!monthHeader.isVisible()) {
			rows -= 1;
		}
		return rows;
	}

	/**
	 * Selects the date of the clicked day cell and repaints the chart.
	 * 
	 * @param e
	 *            The event on which the click occurred.
	 * @param style
	 *            Returned unchanged.
	 * @return style
	 */
	@Override
	public final Alignment2 getHoverStyle(MouseEvent e, Alignment2 style) {
		// Only event id 3 with button 1 is handled; any other event returns style without a
		// repaint.
		if (e.id == 3 && e.button == 1) {
			Point point = e.getPoint();
			// Clicks inside the month header's last laid-out bounds, or where hitTestPoint is not
			// 0, change no date but still repaint.
			if (!monthHeader.getBounds().contains(point) && hitTestPoint(point) == 0) {
				// The int cast truncates the position to a 1-based cell; with startPixel 10,
				// pixelLength 700 and x = 260 the column is 3.
				int column = (int) (((point.x - getXAxis().startPixel) / (getXAxis().pixelLength / daysPerWeek)) + 1);
				int row = (int) (((point.y - getYAxis().startPixel) / (getYAxis().pixelLength / this.getRowCount())) + 1);
				DateValue newDate = currentDate;
				int year = newDate.getYear();
				int month = newDate.getMonth();
				int day = newDate.getDay();
				// firstWeekRow and startColumn hold the layout of the last paint, so clicks before
				// any paint use their initial values.
				if (row == firstWeekRow) {
					if (column >= startColumn) {
						newDate = new DateValue(year, month, column - startColumn);
					} else if (previousMonthLabels.isVisible()) {
						month--;
						if (month == -1) {
							month = 11;
							year--;
						}
						// The day counts back from the end of the previous month; with 31 days,
						// startColumn 4 and column 2 it gives 31 + 1 - 4 + 2 = 30.
						day = DateValue.daysInMonth(year, month) + 1 - startColumn + column;
						newDate = new DateValue(year, month, day);
					}
				} else if (row > firstWeekRow) {
					// With firstWeekRow 3 and startColumn 4, row 4 column 2 gives 7 + 2 - 4 = 5.
					day = (row - firstWeekRow) * daysPerWeek + column - startColumn;
					if (day > DateValue.daysInMonth(year, month)) {
						// Without neighbouring-month days a click past the month's end reapplies
						// the current date and returns after repainting.
						if (!previousMonthLabels.isVisible()) {
							changeDate(newDate);
							this.chart.invalidate();
							return style;
						}
						// Moves the day into the following month, rolling the year over once the
						// month passes 12.
						day -= DateValue.daysInMonth(year, month);
						month++;
						if (month > 12) {
							year++;
							month = 1;
						}
					}
					newDate = new DateValue(year, month, day);
				}
				changeDate(newDate);
			}
			this.chart.invalidate();
		}
		return style;
	}

	@Override
	public final int hitTest(int x, int y) {
		// Returns -1 when inactive or outside the day area, otherwise 0.
		return (!isActive() || !getDayArea().containsPoint(x, y)) ? -1 : 0;
	}

	@Override
	public final void setChart(ChartHost2 value) {
		// Hands the new chart to every label, then retries the button creation that needed a chart
		// tool.
		super.setChart(value);
		this.dayLabels.setChart(this.chart);
		dayNamesHeader.setChart(this.chart);
		monthHeader.setChart(this.chart);
		this.lastDayLabel.setChart(this.chart);
		sundayLabel.setChart(this.chart);
		previousMonthLabels.setChart(this.chart);
		Button b = nextButton;
		addNavButton(">", true);
		b = prevButton;
		addNavButton("<", false);
	}

	@Override
	protected final Object init() {
		// clickMode is reset before the base init runs, so changeDate always has a mode once the
		// constructor has called init.
		clickMode = ClickModes.DEFAULT;
		return super.init();
	}

	@Override
	public final void setActive(boolean value) {
		// The buttons are visible only while the tool is active; null buttons are skipped.
		super.setActive(value);
		if (nextButton != null)
			nextButton.setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
		if (prevButton != null)
			prevButton.setVisibility((value) ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected final int getPenFill() {
		return 1;
	}

	/**
	 * Shows the next month and repaints.
	 */
	public final void nextMonth() {
		// invalidate3 runs here even when changeDate skipped it, so navigation always repaints.
		changeDate(currentDate.addMonths(1));
		invalidate3();
	}

	/**
	 * Shows the previous month and repaints.
	 */
	public final void previousMonth() {
		changeDate(currentDate.addMonths(-1));
		invalidate3();
	}

	/**
	 * Draws the headers, the day cells of the current month, the days of the
	 * adjacent months and the grid lines.
	 */
	@Override
	protected final void getLeft() {
		// The cursor starts at day 0 and is positioned below once the header rows are known.
		CalendarCursor cursor = new CalendarCursor(this, (byte) 0);

		super.getLeft();

		int day, column, row, startCol, firstRow, daysInMonth;
		Painter g = this.chart.getGraphics();
		if (dayNamesHeader.isVisible()) {
			g.setFont(dayNamesHeader.getFont());
			g.setVerticalAlign(VerticalAlignment.MIDDLE);
			// With the month header visible it occupies row 1, so the day names move to row 2.
			row = monthHeader.isVisible() ? 2 : 1;
			for (int i = 1; i <= daysPerWeek; i++) {
				layoutLabel(dayNamesHeader, cellBounds(i, row));
				// Formats a January 1970 date whose day number starts at firstDayOfWeek and steps
				// with i, giving each column its weekday name in the header's format.
				String text = new DateValue(1970, 1, firstDayOfWeek + i - 1).format2(dayNamesHeader.getFormat());
				if (dayNamesHeader.isUpperCase()) {
					text = text.toUpperCase();
				}
				drawLabelText(dayNamesHeader, i, row, text);
			}
		}
		if (monthHeader.isVisible()) {
			g.setFont(monthHeader.getFont());
			g.setVerticalAlign(VerticalAlignment.MIDDLE);

			Rectangle bounds = getDayArea();
			// The month header spans the full day-area width and exactly the height of row 1; its
			// text is centred on column 4, the middle of seven.
			bounds.top = cellBounds(4, 0).getBottom();
			bounds.height = cellBounds(4, 1).getBottom() - bounds.top;

			layoutLabel(monthHeader, bounds);
			String txt = currentDate.format2(monthHeader.getFormat());
			if (monthHeader.isUpperCase()) {
				txt = txt.toUpperCase();
			}
			drawLabelText(monthHeader, 4, 1, txt);
		}
		int year = currentDate.getYear();
		int month = currentDate.getMonth();
		int today = currentDate.getDay();
		int weekDay = new DateValue(year, month, 1).getWeekday();
		// Weekday 0 is mapped to 7 to keep the column formula below in range.
		if (weekDay == 0)
			weekDay = daysPerWeek;
		// startCol is the cell before day 1; with firstDayOfWeek 1 and weekDay 4 it is (7 - 1 + 4
		// - 1) % 7 + 1 = 3, so day 1 lands in column 4.
		startCol = (7 - firstDayOfWeek + weekDay - 1) % daysPerWeek + 1;
		// The first week row follows the visible headers: row 1, 2 or 3.
		firstRow = 1 + (dayNamesHeader.isVisible() ? 1 : 0) + (monthHeader.isVisible() ? 1 : 0);
		firstWeekRow = firstRow;
		startColumn = startCol;
		daysInMonth = DateValue.daysInMonth(year, month);
		if (previousMonthLabels.isVisible() && (startCol > 1)) {
			int prevMonth = month - 1;
			int prevYear = year;
			if (prevMonth == -1) {
				prevMonth = 11;
				prevYear = year - 1;
			}
			int extend = DateValue.daysInMonth(prevYear, prevMonth);
			// Fills columns 1 to startCol backwards from the previous month's last day; with 30
			// days and startCol 3 they show 28, 29, 30.
			for (int i = 1; i <= startCol; i++) {
				this.drawDayLabel(previousMonthLabels, i, firstRow, extend - (startCol - i));
			}
		}
		// The loop advances before drawing, so day 1 appears at startCol + 1, or at column 1 of
		// the next row when startCol is 7.
		cursor.column = startCol;
		cursor.row = firstRow;
		do {
			advanceCursor(cursor);
			day = cursor.day;
			column = cursor.column;
			row = cursor.row;
			if ((day == today) && lastDayLabel.isVisible()) {
				drawDayLabel(lastDayLabel, column, row, day);
			} else if (new DateValue(year, month, day).getWeekday() == 1) {
				drawDayLabel(sundayLabel, column, row, day);
			} else {
				drawDayLabel(dayLabels, column, row, day);
			}
		} while (day < daysInMonth);
		cursor.column = column;
		cursor.row = row;
		// Trailing days restart at 1 in the cell after the last day and continue until the cursor
		// passes the last row.
		if (previousMonthLabels.isVisible() && ((column + 1 <= 7) || (row < getRowCount()))) {
			// next month's days start in the cell after the last day
			cursor.day = 0;
			advanceCursor(cursor);
			day = cursor.day;
			column = cursor.column;
			row = cursor.row;
			while ((column <= 7) && (row <= getRowCount())) {
				this.drawDayLabel(this.previousMonthLabels, column, row, day);
				advanceCursor(cursor);
				day = cursor.day;
				column = cursor.column;
				row = cursor.row;
			}
		}
		// Grid lines start below the header rows and use the pen created by getGridPen.
		if (getGridPen().visible && getGridPen().visible) {
			int row1 = dayNamesHeader.isVisible() ? 1 : 0;
			int row2 = row1;
			if (monthHeader.isVisible()) {
				row2++;
			}
			g = this.chart.getGraphics();
			g.setStyle(gridPen);
			for (column = 0; column <= 7; column++) {
				g.clipRect(columnOffset(column), rowOffset(row2), getYAxis().endPixel, this.getFillColour());
			}
			for (row = row2; row <= getRowCount(); row++) {
				g.fillEllipse(getXAxis().startPixel, getXAxis().endPixel, rowOffset(row), this.getFillColour());
			}
		}
	}
}
