package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.series.SeriesBase;

/**
 * Lets the user drag series points with the mouse.
 * <p>
 * A point is selected when the configured mouse button is pressed over it.
 * While the mouse is dragged, the X and/or Y value of the point follow the
 * mouse, depending on the drag style. Releasing the button ends the drag.
 * </p>
 */
public class DragPointTool extends SeriesTool {

	private SeriesBase selectedSeries;
	private DragStyle dragMode;
	private int button;
	private Alignment2 dragResult;
	/**
	 * -1 when no point is held. While a drag runs, selectedSeries holds the owning series.
	 */
	private int index;

	/**
	 * Constructs a DragPointTool that drags both X and Y values.
	 * 
	 * @category Constructors
	 */
	public DragPointTool() {
		this.dragMode = DragStyle.BOTH;
		this.button = 1;
		this.dragResult = Alignment2.TOP;
		this.index = -1;
	}

	/**
	 * Handles a mouse event: selects a point and moves it as the mouse is
	 * dragged over the chart.
	 * 
	 * @category Methods
	 * @param mouseEvent
	 *            the {@link MouseEvent} that occurred.
	 * @param hitTest
	 *            the cursor returned when the event is not handled
	 * @return the value assigned to dragResult when over a point, else hitTest.
	 */
	@Override
	public final Alignment2 dispatchEvent(
			MouseEvent mouseEvent,
			Alignment2 hitTest) {
		int changed = 0;
		// Event id 4 drops the point and notifies end-drag listeners even when nothing was held.
		if (mouseEvent.id == 4) {
			this.index = -1;
			this.doEndDrag(new ToolEvent(
					this));
		} else if (mouseEvent.id == 5
				|| mouseEvent.id == 29) {
			// A held point follows the pointer, and the converted screen positions are written
			// straight into the series value arrays.
			if (this.index != -1) {
				if (this.dragMode == DragStyle.X
						|| this.dragMode == DragStyle.BOTH) {
					this.selectedSeries.getXStyle().values[this.index] = this.selectedSeries
							.p(mouseEvent.x);
					changed = 1;
				}

				if (this.dragMode == DragStyle.Y
						|| this.dragMode == DragStyle.BOTH) {
					this.selectedSeries.getYStyle().values[this.index] = this.selectedSeries
							.yScreenToValue(mouseEvent.y);
					changed = 1;
				}

				this.doDragging(new ToolEvent(
						this));
				// Repaints only when a value was written, but dragging listeners are notified
				// either way.
				if (changed != 0) {
					this.invalidate3();
				}

				hitTest = this.dragResult;
				this.chart.setCancelMouse(true);
			} else {
				Point point = mouseEvent.getPoint();
				SeriesBase found = null;
				if (this.seriesRef == null) {
					// Only active series are searched, from first to last, and the first hit wins.
					// DragMarksTool searches in the opposite order.
					for (int i = 0; i < this.chart.getSeriesCount(); ++i) {
						SeriesBase candidate = this.chart.getSeries(i);
						if (candidate.isActive() && candidate.hitTestPoint(point) != -1) {
							found = candidate;
							break;
						}
					}
				} else if (this.seriesRef.hitTestPoint(point) != -1) {
					found = this.seriesRef;
				}

				if (found != null) {
					hitTest = this.dragResult;
					this.chart.setCancelMouse(true);
				}
			}
		} else if (mouseEvent.id == 3
				&& mouseEvent.button == this.button) {
			this.selectedSeries = null;
			this.index = -1;
			if (this.seriesRef == null) {
				for (int i = 0; i < this.chart.getSeriesCount(); ++i) {
					SeriesBase candidate = this.chart.getSeries(i);
					if (candidate.isActive()) {
						this.index = candidate.hitTestPoint(mouseEvent
								.getPoint());
						if (this.index != -1) {
							this.selectedSeries = candidate;
							break;
						}
					}
				}
			} else {
				this.index = this.seriesRef
						.hitTestPoint(mouseEvent.getPoint());
				if (this.index != -1) {
					this.selectedSeries = this.seriesRef;
				}
			}

			if (this.index != -1) {
				this.chart.setCancelMouse(true);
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
		return LanguageText.getText("DragPoint");
	}
}
