package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DefaultBrushes;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.CursorMovedEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;

/**
 * Draws a vertical and/or horizontal cursor line that the user can drag over
 * the chart. When the tool is active the cursor snaps to the nearest point of
 * its series, and {@link MovedListener} instances are notified when it moves.
 */
public class CursorTool extends SeriesTool {

	private CursorMode mode = CursorMode.BOTH;
	private CursorHit hit = CursorHit.NONE;

	private boolean enabled6;
	/**
	 * (-1, -1) marks a position that has not been computed yet, and updatePosition then centres
	 * the cursor between the axes.
	 */
	private Point position = new Point(-1, -1);
	private double xValue;
	private double yValue;
	private Alignment2 result;
	private boolean active;
	/**
	 * When true the cursor is confined to the chart's clip rectangle, otherwise to the rectangle
	 * spanned by the axes' start and end positions.
	 */
	private boolean useChartBounds;
	/**
	 * Not serialized. When set, its rectangle replaces whatever getBounds computes.
	 */
	private transient BoundsProvider boundsProvider;

	/**
	 * Constructs a new CursorTool with {@link CursorMode}.BOTH.
	 * 
	 * @category Constructors
	 */
	public CursorTool() {
		this((byte) 0);
	}

	private CursorTool(byte ignored) {
	}

	// Lets the bounds provider, if any, replace the given rectangle
	private Rectangle applyTransform(Rectangle rect) {
		return this.boundsProvider != null ? this.boundsProvider.getBounds() : rect;
	}

	// Returns which part of the cursor the point is over
	private CursorHit hitTest(Point point) {
		CursorHit found = CursorHit.NONE;
		if (this.getBounds().contains(point)) {
			// Near both lines of a BOTH cursor, the crossing point wins over either handle.
			if (this.mode == CursorMode.BOTH
					&& Math.abs(point.y - this.position.y) < this.defaultPriority
					&& Math.abs(point.x - this.position.x) < this.defaultPriority) {
				found = CursorHit.CENTER;
			} else if (this.mode != CursorMode.VERTICAL
					&& this.mode != CursorMode.BOTH
					|| Math.abs(point.y - this.position.y) >= this.defaultPriority) {
				if ((this.mode == CursorMode.HORIZONTAL || this.mode == CursorMode.BOTH)
						&& Math.abs(point.x - this.position.x) < this.defaultPriority) {
					found = CursorHit.X_HANDLE;
				}
			} else {
				found = CursorHit.Y_HANDLE;
			}
		}

		return found;
	}

	// Notifies the moved listeners that the cursor position has changed
	private void notifyMoved(int index) {
		new CursorMovedEvent(
				this, this.seriesRef, this.position, this.xValue,
				this.yValue, index);

		Object[] list = this.listeners.getListenerList();

		// The list holds class and listener pairs, so it steps by two from the end and calls the
		// most recently added listener first.
		for (int i = list.length - 2; i >= 0; i -= 2) {
			if (list[i] == MovedListener.class) {
				((MovedListener) list[i + 1]).cursorMoved();
			}
		}

	}

	private void updateValues(int x, int y) {
		// Dragging one handle changes only its own value, while CENTER or NONE updates both.
		if (this.hit == CursorHit.X_HANDLE) {
			this.xValue = this.getHorizAxis().pixelToValue(x);
		} else if (this.hit == CursorHit.Y_HANDLE) {
			this.yValue = this.getVertAxis().pixelToValue(y);
		} else {
			this.xValue = this.getHorizAxis().pixelToValue(x);
			this.yValue = this.getVertAxis().pixelToValue(y);
		}

	}

	private void drawHorizontalLine(Painter painter, Rectangle rect, int y) {
		if (this.chart.getFormat().is3D()) {
			painter.fillEllipse(rect.left, rect.getRight(), y, 0);
		} else {
			painter.lineTo(rect.left, rect.getRight(), y);
		}

	}

	private void drawVerticalLine(Painter painter, Rectangle rect, int x) {
		if (this.chart.getFormat().is3D()) {
			painter.clipRect(x, rect.top, rect.getBottom(), 0);
		} else {
			painter.lineSegment(x, rect.top, rect.getBottom());
		}

	}

	// Returns the area the cursor lines are confined to
	private Rectangle getBounds() {
		if (this.useChartBounds) {
			return this.applyTransform(this.chart.getClipRect());
		} else {
			Rectangle rect = new Rectangle();
			rect.left = this.getHorizAxis().startPixel;
			rect.width = this.getHorizAxis().endPixel - rect.left;
			rect.top = this.getVertAxis().startPixel;
			rect.height = this.getVertAxis().endPixel - rect.top;
			return this.applyTransform(rect);
		}
	}

	// Updates the pixel position of the cursor from its values. The first time,
	// the cursor is placed at the middle of the axes.
	private void updatePosition() {
		// With axis pixels 40 to 440 the first call places x at (40 + 440) / 2 = 240.
		if (this.position.x == -1 || this.position.y == -1) {
			double savedX = this.xValue;
			double savedY = this.yValue;
			this.position.x = (this.getHorizAxis().startPixel + this.getHorizAxis().endPixel) / 2;
			this.position.y = (this.getVertAxis().startPixel + this.getVertAxis().endPixel) / 2;
			this.updateValues(this.position.x, this.position.y);
			// A stored value of exactly 0 counts as unset and is replaced by the middle value.
			if (savedX != 0.0D) {
				this.xValue = savedX;
			}

			if (savedY != 0.0D) {
				this.yValue = savedY;
			}

			int index = this.snapToNearest();
			// The position is no longer -1 here, so this call only converts the snapped values to
			// pixels.
			this.updatePosition();
			this.notifyMoved(index);
		} else {
			this.position.x = this.getHorizAxis().calcPosValue(this.xValue);
			this.position.y = this.getVertAxis().calcPosValue(this.yValue);
		}

	}

	// Snaps the cursor values to the nearest point of the series and returns its
	// index, or -1.
	private int snapToNearest() {
		int index;
		// Snapping happens only while active and with a series. Otherwise the values stay as given
		// and -1 is returned.
		if (this.seriesRef != null && this.active) {
			CursorMode currentMode = this.mode;
			NearestPoint nearest = new NearestPoint(this, (byte) 0);
			nearest.index = -1;
			nearest.distance = -1.0D;
			DragState range = getSeriesRange(this.seriesRef);
			if (range.selected) {
				// Searches the indices offsetX to offsetY inclusive, and only when the drag state
				// is selected.
				for (index = range.offsetX; index <= range.offsetY; ++index) {
					double distance;
					// Distances are in value units, and BOTH uses the Euclidean distance, so dx 3
					// and dy 4 give 5.
					if (currentMode == CursorMode.VERTICAL) {
						distance = Math.abs(this.yValue
								- this.seriesRef.getYStyle().values[index]);
					} else if (currentMode == CursorMode.HORIZONTAL) {
						distance = Math.abs(this.xValue
								- this.seriesRef.getXStyle().values[index]);
					} else {
						distance = Math.sqrt(ChartUtils.square(
								this.xValue - this.seriesRef.getXStyle().values[index])
								+ ChartUtils.square(
										this.yValue
										- this.seriesRef.getYStyle().values[index]));
					}

					// A distance of -1 means no candidate yet. On a tie the earlier index is kept.
					if (nearest.distance == -1.0D || distance < nearest.distance) {
						nearest.distance = distance;
						nearest.index = index;
					}
				}
			}

			index = nearest.index;
		} else {
			index = -1;
		}

		if (index != -1) {
			if (this.mode == CursorMode.VERTICAL) {
				this.yValue = this.seriesRef.getYStyle().values[index];
			} else if (this.mode == CursorMode.HORIZONTAL) {
				this.xValue = this.seriesRef.getXStyle().values[index];
			} else {
				this.xValue = this.seriesRef.getXStyle().values[index];
				this.yValue = this.seriesRef.getYStyle().values[index];
			}
		}

		return index;
	}

	/**
	 * Handles a mouse event: moves the cursor and snaps it to a point of the
	 * series, and updates the cursor shape.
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
			this.hit = CursorHit.NONE;
		} else if (mouseEvent.id != 5
				&& mouseEvent.id != 29) {
			if (mouseEvent.id == 3
					&& !this.enabled6) {
				this.hit = this.hitTest(mouseEvent.getPoint());
				if (this.hit != CursorHit.NONE) {
					this.chart.setCancelMouse(true);
				}
			}
		} else {
			// Moves inside the bounds update and snap the values. Repaint and listeners follow
			// only when a value actually changed.
			if (this.hit != CursorHit.NONE || this.enabled6) {
				Point point = mouseEvent.getPoint();
				if (this.getBounds().contains(point)) {
					double oldX = this.xValue;
					double oldY = this.yValue;
					this.updateValues(mouseEvent.x,
							mouseEvent.y);
					int index = this.snapToNearest();
					if (this.xValue != oldX || this.yValue != oldY) {
						this.invalidate3();
						this.notifyMoved(index);
					}

					this.chart.setCancelMouse(false);
					// Returns the shape from the last hover test, not the cursor passed in.
					return this.result;
				}
			}

			CursorHit pointHit = this.hitTest(mouseEvent.getPoint());
			if (pointHit == CursorHit.Y_HANDLE) {
				this.result = Alignment2.RIGHT;
			} else if (pointHit == CursorHit.X_HANDLE) {
				this.result = Alignment2.CENTER;
			} else if (pointHit == CursorHit.CENTER) {
				this.result = Alignment2.BOTTOM_LEFT;
			} else {
				this.result = Alignment2.TOP_LEFT;
			}

			hitTest = this.result;
			this.chart.setCancelMouse(pointHit != CursorHit.NONE);
		}

		return hitTest;
	}

	/**
	 * Draws the cursor lines when the chart is painted.
	 * 
	 * @category Methods
	 * @param commandEvent
	 *            the chart event
	 */
	@Override
	public final void onEvent(CommandEvent commandEvent) {
		super.onEvent(commandEvent);
		if (commandEvent.getId() == 54874550
				&& commandEvent.getKind() == 1) {
			// Pixels are recomputed from the values on every paint, so the lines follow changes of
			// axis scale.
			this.updatePosition();
			Painter painter = this.chart.getGraphics();
			if (this.chart != null) {
				if (this.chart.getViewSettings().isMonochrome()) {
					DefaultBrushes.createGrayBrush();
				}

				// A black brush is created on the first paint if none is set.
				if (this.pen == null) {
					this.pen = new ColorBrush(this.chart,
							ChartColor.DEFAULT_BLACK, (byte) 0);
				}

				painter.setStyle(this.pen);
				painter.getPen().setVisible(false);
				Rectangle bounds = this.getBounds();
				int x = this.position.x;
				int y = this.position.y;
				if (this.mode == CursorMode.VERTICAL) {
					// A negative pixel means the line is not drawn.
					if (y >= 0) {
						this.drawHorizontalLine(painter, bounds, y);
					}
				} else if (this.mode == CursorMode.HORIZONTAL) {
					if (x >= 0) {
						this.drawVerticalLine(painter, bounds, x);
					}
				} else {
					if (y >= 0) {
						this.drawHorizontalLine(painter, bounds, y);
					}

					if (x >= 0) {
						this.drawVerticalLine(painter, bounds, x);
					}
				}
			}
		}

	}

	/**
	 * Returns the localized name of this tool.
	 * 
	 * @category Properties
	 */
	@Override
	public final String getToolName() {
		return LanguageText.getText("CursorTool");
	}
}
