/*
 * Tracks the series point closest to the mouse and highlights it. On mouse event id 5,
 * dispatchEvent scans the index range of seriesRef and measures each point inside the clip
 * rectangle by distanceMode. It stores the nearest index in selectedIndex, or -1, and fires an
 * action when that index changes. drawHighlight paints the shape chosen by highlightStyle around
 * that point and, with showMarker, uses the last mouse position. With repaintOnMove the chart is
 * invalidated instead of drawn directly, and a command event draws the highlight again.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.PointUtils;

public class NearestTool extends SeriesTool {
	private boolean showMarker;
	/**
	 * When true, each handled move invalidates the chart; when false, drawHighlight runs before
	 * and after the scan.
	 */
	private boolean repaintOnMove;

	/**
	 * Half the side of the highlight square and diamond; 20 by default.
	 */
	private int radius;
	private HighlightStyle highlightStyle;
	/**
	 * Copy of the last handled mouse point, used by the marker in drawHighlight.
	 */
	private Point lastPoint;
	private DistanceMode distanceMode;
	/**
	 * Selection before the current move, kept to detect a change.
	 */
	private int previousIndex;
	/**
	 * This the index of the nearest point to the mouse pointer, inside this or other tool Event. It is -1 if no points are near by the
	 * mouse pointer.
	 */
	public int selectedIndex;

	/**
	 * Lazily creates the inherited pen as a black ColorBrush; the constructor turns it white and
	 * dashed.
	 */
	private ColorBrush getHighlightBrush() {
		if (pen == null) {
			pen = new ColorBrush(this.chart, ChartColor.DEFAULT_BLACK, (byte) 0);
		}
		return pen;
	}

	private void drawHighlight() {
		final Painter canvas;
		final Rectangle ellRect;
		int x = 0, y = 0;

		if ((seriesRef != null) && (selectedIndex != -1)) {
			canvas = this.chart.getGraphics();
			canvas.setStyle(getHighlightBrush());

			// Screen position of the selected point: setHeight gives x and setRawHeight gives y
			// for an index, the same as in the scan.
			x = seriesRef.setHeight(selectedIndex);
			y = seriesRef.setRawHeight(selectedIndex);

			if (highlightStyle != HighlightStyle.NONE) {
				if (brush == null) {
					brush = new Brush(this.chart, false);
				}
				canvas.setPen(brush);
				// A square of side 2*radius: with radius 20, a point at (100, 50) gives 80,30 to
				// 120,70.
				ellRect = Rectangle.fromLTRB(x - radius, y - radius, x + radius, y + radius);

				// FILLED and OUTLINED use the series fill colour in 3D charts and plain canvas
				// calls in 2D. DIAMOND joins the four points that lie radius away along each axis.
				if (highlightStyle == HighlightStyle.FILLED) {
					if (this.chart.getFormat().is3D())
						canvas.clearBand(ellRect, seriesRef.getFillColour());
					else
						canvas.drawLine(ellRect.left, ellRect.top, ellRect.getRight(), ellRect.getBottom());
				} else if (highlightStyle == HighlightStyle.OUTLINED) {
					if (this.chart.getFormat().is3D())
						canvas.strokeBand(ellRect, seriesRef.getFillColour());
					else
						canvas.clipTo(ellRect);
				} else if (highlightStyle == HighlightStyle.DIAMOND) {
					final Point[] fPoly = new Point[] { new Point(x, y - radius), new Point(x + radius, y), new Point(x, y + radius),
							new Point(x - radius, y) };

					canvas.drawPoints(seriesRef.getFillColour(), fPoly);
				}

			}

			// This step runs even when highlightStyle is NONE; the dash style is set to solid
			// first.
			if (showMarker) {
				canvas.getPalette().setStyle(DashStyle.SOLID);
				canvas.moveToPoint(lastPoint);
				canvas.setSize(x, y);
			}

		}
	}

	/**
	 * Finds the visible series point nearest to the mouse and highlights it.
	 * 
	 * @param event :
	 *            MouseEvent to dispatch.
	 * @param alignment :
	 *            Alignment for the tool.
	 * @return Alignment of the tool.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 alignment) {
		Point p;
		final DragState result;

		// Only event id 5 with a series set is handled; the alignment is returned unchanged in
		// every case.
		if (event.id == 5)
			if (seriesRef != null) {
				// With repaintOnMove off, the highlight is drawn at the old index here and at the
				// new index after the scan.
				if (!repaintOnMove)
					drawHighlight();

				lastPoint = new Point(event.getPoint());

				previousIndex = selectedIndex;

				p = lastPoint;
				int index = -1;

				// Starting best distance, so a point 10000 or more away is never selected.
				int dst = 10000;

				// The inclusive index range offsetX..offsetY is scanned only when selected is set;
				// otherwise index stays -1.
				result = getSeriesRange(seriesRef);
				if (result.selected) {
					for (int t = result.offsetX; t <= result.offsetY; t++) {
						final int x = seriesRef.setHeight(t);
						int dis = 0;
						final int y = seriesRef.setRawHeight(t);

						if (this.chart.getClipRect().containsPoint(x, y)) {
							// HORIZONTAL uses p.x - x for both terms, giving the rounded
							// sqrt(2)·|dx| (dx 10 gives 14). VERTICAL does the same with dy.
							// EUCLIDEAN gives the true distance: dx 3 and dy 4 give 5.
							if (distanceMode == DistanceMode.HORIZONTAL) {
								double xDifference = p.x - x;
								double yDifference = p.x - x;
								dis = PointUtils.round(Math.sqrt((xDifference * xDifference) + (yDifference * yDifference)));
							} else if (distanceMode == DistanceMode.VERTICAL) {
								double xDifference = p.y - y;
								double yDifference = p.y - y;
								dis = PointUtils.round(Math.sqrt((yDifference * yDifference) + (xDifference * xDifference)));
							} else if (distanceMode == DistanceMode.EUCLIDEAN) {
								double xDifference = p.x - x;
								double yDifference = p.y - y;
								dis = PointUtils.round(Math.sqrt((yDifference * yDifference) + (xDifference * xDifference)));
							}

							// Strict less-than keeps the lowest index among equal distances.
							if (dis < dst) {
								dst = dis;
								index = t;
							}
						}
					}
				}

				selectedIndex = index;

				// The action fires only when the nearest index changes, including a change to or
				// from -1.
				if (previousIndex != selectedIndex) {
					new ToolEvent(this);
					fireAction();
				}

				if (!repaintOnMove) {
					drawHighlight();
				}

				if (repaintOnMove) {
					invalidate3();
				}
			}
		return alignment;
	}

	@Override
	public final void onEvent(CommandEvent event) {
		super.onEvent(event);

		// Only this command id and kind redraw the highlight at the current selection.
		if (event.getId() == 54874550 && event.getKind() == 1)
			drawHighlight();
	}

	/** Returs : the name of the tool */
	@Override
	public final String getToolName() {
		return LanguageText.getText("NearestTool");
	}

	/**
	 * Defaults: marker shown, repaint on move, radius 20, filled highlight, Euclidean distance,
	 * nothing selected.
	 */
	private NearestTool(byte b) {
		showMarker = true;
		repaintOnMove = true;
		radius = 20;
		highlightStyle = HighlightStyle.FILLED;
		distanceMode = DistanceMode.EUCLIDEAN;
		selectedIndex = -1;

		getHighlightBrush().setColor(ChartColor.DEFAULT_WHITE);
		getHighlightBrush().setStyle(DashStyle.DASH);
	}

	public NearestTool() {
		this((byte) 0);
	}
}
