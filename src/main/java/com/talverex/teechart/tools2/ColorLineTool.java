package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.events.HandleListener;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * A line that the user can drag with the mouse to choose a value. The line is
 * drawn at the value given by the value mode.
 */
public class ColorLineTool extends DrawTool {
	/**
	 * While false, dispatchEvent returns the given cursor unchanged and the line cannot be
	 * dragged.
	 */
	private boolean enabled5 = true;
	/**
	 * When true, a drag stores the value through setValue and the chart is not invalidated,
	 * instead of painting the line at its old and new place.
	 */
	private boolean fixed = false;
	/**
	 * When false, a dragged value is clamped to the values at the series' startPos and endPos.
	 */
	private boolean unbounded = false;
	private boolean showMain = true;
	private boolean showExtra = false;
	/**
	 * Any mode other than MAXIMUM, CENTER or MINIMUM places the line at value.
	 */
	private ValueMode valueMode;
	private double value;
	private boolean active;

	/**
	 * Constructs a ColorLineTool that is initially inactive.
	 * 
	 * @category Constructors
	 */
	public ColorLineTool() {
		this((byte) 0);
	}

	/**
	 * The byte only selects this overload; it is not used.
	 */
	private ColorLineTool(byte ignored) {
		super((com.talverex.teechart.ChartHost2) null);
		this.valueMode = ValueMode.DIRECT;
		this.value = 0.0D;
		this.active = false;
	}

	// Draws the line at the current level; the flag selects which of its two
	// parts is painted.
	private void drawLines(boolean first) {
		Painter painter = this.chart.getGraphics();
		Rectangle rect = this.chart.getClipRect();
		// Falls back to the automatic colour when the palette holds none.
		if (painter.getPalette().color == null) {
			painter.getPalette().color = ChartColor.AUTOMATIC;
		}

		int depth = this.chart.getFormat().getStrokeWidth();
		int pos = this.series.valueToPixelAuto(this.getLevelValue());
		if (first) {
			if (this.series.isHorizontal()) {
				if (this.showMain) {
					painter.strokeLine(pos, rect.getBottom(), 0, depth);
				}

				if (this.showMain || this.showExtra) {
					painter.clipRect(pos, rect.top, rect.getBottom(), depth);
				}
			} else {
				if (this.showMain) {
					painter.strokeLine(rect.left, pos, 0, depth);
				}

				if (this.showMain || this.showExtra) {
					painter.fillEllipse(rect.left, rect.getRight(), pos, depth);
				}
			}
		} else if (this.chart.getFormat().is3D() || !this.active
				|| this.fixed) {
			if (this.series.isHorizontal()) {
				if (this.showMain) {
					painter.strokeLine(pos, rect.top, 0, depth);
				}

				if (!this.showExtra) {
					painter.clipRect(pos, rect.top, rect.getBottom(), 0);
				}
			} else {
				if (this.showMain) {
					painter.strokeLine(rect.getRight(), pos, 0, depth);
				}

				if (!this.showExtra) {
					painter.fillEllipse(rect.left, rect.getRight(), pos, 0);
				}
			}
		}

	}

	// Returns the value of the line depending on the value mode
	private double getLevelValue() {
		// With a minimum of 10 and a maximum of 30, CENTER gives (30 + 10) * 0.5 = 20, while
		// DIRECT ignores the series and returns value.
		return this.valueMode == ValueMode.MAXIMUM ? this.series.getDesiredMaximum()
				: (this.valueMode == ValueMode.CENTER ? (this.series.getDesiredMaximum() + this.series
						.getDesiredMinimum()) * 0.5D
						: (this.valueMode == ValueMode.MINIMUM ? this.series.getDesiredMinimum()
								: this.value));
	}

	/**
	 * Handles a mouse event: starts, continues or ends dragging the line.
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
		if (this.enabled5 && this.series != null) {
			// Event id 4 ends any drag. The line becomes inactive and end-drag listeners are
			// notified, even if no drag was running.
			if (mouseEvent.id == 4) {
				this.active = false;
				if (!this.fixed) {
					this.invalidate3();
				}

				this.doEndDrag(new ToolEvent(this));
			} else if (mouseEvent.id != 5
					&& mouseEvent.id != 29) {
				// Event id 3 starts a drag only when the pointer is near the line, and the chart's
				// own mouse handling is cancelled while the line is active.
				if (mouseEvent.id == 3
						&& !this.active) {
					this.active = this.isNear(mouseEvent.x,
							mouseEvent.y);
					this.chart.setCancelMouse(this.active);
				}
			} else if (this.active) {
				if (!this.fixed) {
					this.invalidate3();
				}

				// Horizontal series follow the x pixel, others the y pixel.
				int pixel = this.series.isHorizontal() ? mouseEvent.x
						: mouseEvent.y;
				double newValue = this.getAxis().pixelToValue(pixel);
				if (!this.unbounded) {
					if (this.series.isHorizontal()) {
						if (newValue < this.series.pixelToValue(this.series.startPixel)) {
							newValue = this.series.pixelToValue(this.series.startPixel);
						} else if (newValue > this.series
								.pixelToValue(this.series.endPixel)) {
							newValue = this.series.pixelToValue(this.series.endPixel);
						}
					} else if (newValue < this.series.pixelToValue(this.series.endPixel)) {
						newValue = this.series.pixelToValue(this.series.endPixel);
					} else if (newValue > this.series
							.pixelToValue(this.series.startPixel)) {
						newValue = this.series.pixelToValue(this.series.startPixel);
					}
				}

				boolean changed = false;
				if (this.fixed) {
					this.setValue(newValue);
				} else {
					changed = this.value != newValue;
					if (changed) {
						// The line is painted at its old value before the new value is stored, and
						// again after the dragging listeners have run.
						this.chart.getGraphics().setStyle(this.getPen());
						this.drawLines(true);
						this.drawLines(false);
						this.value = newValue;
					}
				}

				hitTest = this.series.isHorizontal() ? Alignment2.CENTER
						: Alignment2.RIGHT;
				this.chart.setCancelMouse(true);
				this.doDragging(new ToolEvent(this));
				if (changed) {
					this.drawLines(true);
					this.drawLines(false);
				}
			} else if (this.isNear(mouseEvent.x, mouseEvent.y)) {
				hitTest = this.series.isHorizontal() ? Alignment2.CENTER
						: Alignment2.RIGHT;
				this.chart.setCancelMouse(true);
			} else {
				hitTest = Alignment2.TOP_LEFT;
			}

			return hitTest;
		} else {
			return hitTest;
		}
	}

	/**
	 * Sets the value where the line is positioned.
	 * 
	 * @category Properties
	 */
	public final void setValue(double value) {
		this.value = this.updateDouble(this.value, value);
	}

	/**
	 * Draws the line when the chart is painted.
	 * 
	 * @category Methods
	 * @param commandEvent
	 *            the chart event
	 */
	@Override
	public final void onEvent(CommandEvent commandEvent) {
		super.onEvent(commandEvent);
		// Only the two paint notifications that the line is drawn on
		if (this.series != null
				&& (commandEvent.getId() == 54874549 && commandEvent
						.getKind() == 3
				|| commandEvent.getId() == 54874550 && commandEvent
						.getKind() == 1)) {
			this.chart.getGraphics().setStyle(this.getPen());
			// Event 54874549 with part 3 paints the first part, and the other notification paints
			// the second part.
			this.drawLines(commandEvent.getId() == 54874549
					&& commandEvent.getKind() == 3);
		}

	}

	/**
	 * Adds a {@link HandleListener} that is notified while the line is dragged
	 * and when dragging ends.
	 * 
	 * @category Methods
	 * @param listener
	 *            the listener to add
	 */
	public final void addListener(HandleListener listener) {
		this.listeners.add(
				HandleListener.class,
				listener);
	}

	/**
	 * Indicates if point x, y is near enough the line.
	 * 
	 * @category Methods
	 * @param x
	 *            Horizontal position of the pointer
	 * @param y
	 *            Vertical position of the pointer
	 * @return true if the x, y pointer is over the line
	 */
	public final boolean isNear(int x, int y) {
		// defaultPriority is the pixel tolerance here. With a tolerance of 3 and the line at pixel
		// 100, x = 102 counts as near and x = 103 does not. The other coordinate must also lie
		// inside the clip rectangle.
		if (Math.abs((this.series.isHorizontal() ? x : y)
				- this.series.valueToPixelAuto(this.getLevelValue())) >= this.defaultPriority) {
			return false;
		} else {
			Rectangle rect = this.chart.getClipRect();
			return this.series.isHorizontal() ? y >= rect.top && y <= rect.getBottom() : x >= rect.left
					&& x <= rect.getRight();
		}
	}

	/**
	 * Indicates if the line is being dragged.
	 * 
	 * @category Properties
	 */
	public final boolean isActive() {
		return this.active;
	}

	/**
	 * Determines if the line stays in a fixed position while it is dragged.
	 */
	public final boolean isFixed() {
		return this.fixed;
	}

	/**
	 * Sets whether the line is being dragged.
	 * 
	 * @category Properties
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Returns the localized name of this tool.
	 * 
	 * @category Properties
	 */
	@Override
	public final String getToolName() {
		return LanguageText.getText("ColorLineTool");
	}

	/**
	 * Fixes the position of the line.
	 * 
	 * @category Properties
	 */
	public final void toggleFixed() {
		// Always passes true to updateBoolean, whatever the current state.
		this.fixed = this.updateBoolean(this.fixed, true);
	}

	/**
	 * Hides the main part of the line.
	 * 
	 * @category Methods
	 */
	public final void toggleShowMain() {
		// Always passes false to updateBoolean, whatever the current state.
		this.showMain = this.updateBoolean(this.showMain, false);
	}

	/**
	 * Shows the extra part of the line.
	 * 
	 * @category Methods
	 */
	public final void toggleShowExtra() {
		// Always passes true to updateBoolean, whatever the current state.
		this.showExtra = this.updateBoolean(this.showExtra, true);
	}

	/**
	 * Returns the value stored for the line.
	 * 
	 * @category Properties
	 */
	public final double getValue() {
		return this.value;
	}
}
