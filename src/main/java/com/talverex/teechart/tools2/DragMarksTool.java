package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.series.MarkPosition;
import com.talverex.teechart.series.SeriesHost;

/**
 * Lets the user drag series marks with the mouse. A mark is selected on a
 * mouse down event and moves with the mouse until the button is released.
 */
public class DragMarksTool extends SeriesTool {

	/**
	 * The mark being dragged, or null when none is selected.
	 */
	MarkPosition selected;
	private int lastX;
	private int lastY;

	/**
	 * Constructs a DragMarksTool.
	 * 
	 * @category Constructors
	 */
	public DragMarksTool() {
		this((byte) 0);
	}

	private DragMarksTool(byte ignored) {
	}

	// Returns true if a visible mark of the series is at the point.
	private static boolean hitMark(SeriesHost series, Point point) {
		return series.isActive() && series.getAxes().isVisible()
				&& series.getAxes().indexAt(point) != -1;
	}

	// Selects the mark of the series at the point and returns its index, or -1.
	private int selectMark(SeriesHost series, Point point) {
		int index;
		if (series.isActive()) {
			index = series.getAxes().indexAt(point);
			if (index != -1) {
				this.selected = series.getAxes().getPositions()
						.elementAt(index);
			}
		} else {
			index = -1;
		}

		return index;
	}

	/**
	 * Handles a mouse event: selects a mark and moves it as the mouse is
	 * dragged over the chart.
	 * 
	 * @category Methods
	 * @param mouseEvent
	 *            the {@link MouseEvent} that occurred.
	 * @param hitTest
	 *            the cursor returned when the event is not handled
	 * @return the cursor to show
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent mouseEvent, Alignment2 hitTest) {
		if (mouseEvent.id == 4) {
			this.selected = null;
		} else if (mouseEvent.id == 3) {
			if (this.seriesRef != null) {
				this.selectMark(this.seriesRef,
						mouseEvent.getPoint());
			} else {
				// Without a series, the last series is tried first, and the loop stops at the
				// first series that reports a clicked mark.
				for (int i = this.chart.getSeriesCount() - 1; i >= 0
						&& this.selectMark(this.chart.getSeries(i),
								mouseEvent.getPoint()) == -1; --i) {
					;
				}
			}

			// The press point is stored so that each move applies only the change since the
			// previous event.
			if (this.selected != null) {
				this.lastX = mouseEvent.x;
				this.lastY = mouseEvent.y;
			}

			if (this.selected != null) {
				this.chart.setCancelMouse(true);
			}
		} else if (mouseEvent.id == 5
				|| mouseEvent.id == 29) {
			// With no mark selected, moves only look for a mark under the pointer to show the TOP
			// cursor.
			if (this.selected == null) {
				Point point = mouseEvent.getPoint();
				boolean found;
				if (this.seriesRef == null) {
					found = false;

					for (int i = this.chart.getSeriesCount() - 1; i >= 0; --i) {
						found = hitMark(this.chart.getSeries(i), point);
						if (found) {
							break;
						}
					}
				} else {
					found = hitMark(this.seriesRef, point);
				}

				if (found) {
					this.chart.setCancelMouse(true);
					hitTest = Alignment2.TOP;
				}
			} else {
				int deltaX = mouseEvent.x - this.lastX;
				int deltaY = mouseEvent.y - this.lastY;
				this.selected.fixed = true;
				// Label and end point shift by the same delta. A move from (100, 50) to (104, 47)
				// shifts both by (4, -3).
				this.selected.labelPoint.x += deltaX;
				this.selected.labelPoint.y += deltaY;
				this.selected.endPoint.x += deltaX;
				this.selected.endPoint.y += deltaY;
				this.lastX = mouseEvent.x;
				this.lastY = mouseEvent.y;
				this.chart.setCancelMouse(true);
				this.invalidate3();
			}
		}

		return hitTest;
	}

	/**
	 * Returns the localized name of this tool.
	 * 
	 * @category Properties
	 */
	@Override
	public final String getToolName() {
		return LanguageText.getText("DragMarksTool");
	}
}
