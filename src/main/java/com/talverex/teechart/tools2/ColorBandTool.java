/*
 * Fills a band of the chart area between startValue and endValue on its axis. It draws on event
 * 54874549 kind 3 when drawBehind is set, and on 54874550 kind 1 otherwise. Two ColorLineTool
 * handles mirror the values: the setters push values into them through updateHandles,
 * dispatchEvent forwards mouse events to whichever handles are enabled, and the HandleListener
 * callbacks copy a dragged handle's value back. band keeps the rectangle from the last paint, and
 * containsPoint tests against it.
 */
package com.talverex.teechart.tools2;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.ChartHost2;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartCanvas;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.ToolEvent;
import com.talverex.teechart.events.HandleListener;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;

/**
 * Draws a colored band from a start to an end coordinate in the chart. You can interactively
 * modify these coordinates with the mouse.
 */
public class ColorBandTool extends DrawTool implements HandleListener {
	
	private double startValue;
	private double endValue;
	private boolean drawBehind;
	private Rectangle band;

	private ColorLineTool startHandle;
	private ColorLineTool endHandle;

	/**
	 * Handles start disabled, so dispatchEvent forwards nothing until a caller enables them
	 * through getStartHandle or getEndHandle.
	 */
	private ColorLineTool createHandle() {
		ColorLineTool h = new ColorLineTool();
		// Kept out of the chart's tool list: the band hands them its touches, chart and axis.
		h.modified = true;
		h.setChart(chart);
		h.setEnabled(false);
		h.toggleFixed();
		h.toggleShowMain();
		h.toggleShowExtra();
		h.addListener(this);
		return h;
	}

	/**
	 * Runs after every value change so the handles sit on the band's edges.
	 */
	private void updateHandles() {
		startHandle.setValue(startValue);
		endHandle.setValue(endValue);
		invalidate3();
	}

	public ColorBandTool()
	{
		this(null);
	}
	
	public ColorBandTool(ChartHost2 chart)
	{
		super(chart);
		drawBehind=true;
		startHandle=createHandle();
		endHandle=createHandle();
		updateHandles();
	}

	@Override
	public void setChart(ChartHost2 host) {
		super.setChart(host);
		// Null while DrawTool's constructor sets the chart; createHandle gives them it then.
		if (startHandle != null) {
			startHandle.setChart(host);
			endHandle.setChart(host);
		}
	}

	/**
	 * Keeps both handles on the same axis as the band.
	 */
	@Override
	public void setAxis(Axis value) {
		super.setAxis(value);
		startHandle.setAxis(value);
		endHandle.setAxis(value);
	}

	/**
	 * Returns the brush used to fill the band, creating it when needed.
	 */
	private Brush getPainter() {
		if (brush == null) {
			brush = new Brush(chart);
		}
		return brush;
	}

	/**
	 * Depth offset used for both drawing and hit testing; it is zero when drawBehind is off.
	 */
	private int getOffset() {
		return drawBehind ? chart.getFormat().getDepthOffset() : 0;
	}

	/**
	 * When both handles are enabled, the end handle gets the event last if the point is near it,
	 * and otherwise the start handle does; each call receives the previous call's result.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent e, Alignment2 result) {
		if (startHandle.isEnabled() && endHandle.isEnabled()) {
			if (endHandle.isNear(e.x, e.y)) {
				result = startHandle.dispatchEvent(e, result);
				result = endHandle.dispatchEvent(e, result);
			} else {
				result = endHandle.dispatchEvent(e, result);
				result = startHandle.dispatchEvent(e, result);
			}
		} else if (startHandle.isEnabled()) {
			result = startHandle.dispatchEvent(e, result);
		} else if (endHandle.isEnabled()) {
			result = endHandle.dispatchEvent(e, result);
		}
		return result;
	}

	/**
	 * Moves from a non-fixed handle update the band while dragging; a fixed handle's value is
	 * taken only on release, in onHandleReleased.
	 */
	@Override
	public final void onHandleMoved(ToolEvent e) {
		// If tool is fixed, changes can only be made via code
		if (!((ColorLineTool) e.getSource()).isFixed()) {
			if (e.getSource().equals(endHandle)) {
				endValue = ((ColorLineTool) e.getSource()).getValue();
			} else {
				startValue = ((ColorLineTool) e.getSource()).getValue();
			}
		}
	}

	@Override
	public final void onHandleReleased(ToolEvent e) {
		if (((ColorLineTool) e.getSource()).isFixed()) {
			if (e.getSource().equals(endHandle)) {
				endValue = ((ColorLineTool) e.getSource()).getValue();
			} else {
				startValue = ((ColorLineTool) e.getSource()).getValue();
			}
		}
	}

	@Override
	public final void onEvent(CommandEvent e) {
		int pos;
		double valueStart, valueEnd;
		super.onEvent(e);
		// super.onEvent runs first. The band is then built only when the event matches the pass
		// that drawBehind selects and an axis is set.
		if (((e.getId() == 54874549 && e.getKind() == 3 && drawBehind)
				|| (e.getId() == 54874550 && e.getKind() == 1 && !drawBehind))
				&& (series != null)) {
			band = new Rectangle(chart.getClipRect());
			valueEnd = this.endValue;
			valueStart = this.startValue;
			boolean isVisible = false;
			// The values are swapped so that start precedes end in the axis direction, and the
			// band is kept only if it overlaps the desired range. E.g. start 30 and end 10 on a
			// non-inverted axis from 0 to 20 becomes 10 to 30, which overlaps, so it is drawn.
			if (series.isInverted()) {
				if (!(valueEnd < valueStart)) {
					valueEnd = this.startValue;
					valueStart = this.endValue;
				}
				if (!(valueEnd <= series.getDesiredMaximum()) || !(valueStart >= series.getDesiredMinimum())) {
					isVisible = false;
				} else {
					isVisible = true;
				}
			} else {
				if (!(valueEnd > valueStart)) {
					valueEnd = this.startValue;
					valueStart = this.endValue;
				}
				if (!(valueStart <= series.getDesiredMaximum()) || !(valueEnd >= series.getDesiredMinimum())) {
					isVisible = false;
				} else {
					isVisible = true;
				}
			}
			if (isVisible) {
				if (series.isHorizontal()) {
					pos = series.valueToPixelAuto(valueStart);
					int pos2 = series.valueToPixelAuto(valueEnd);
					// Clamping to startPixel and endPixel keeps a band that runs past the axis
					// within the axis span.
					band.left = Math.max(series.startPixel, pos);
					band.width = Math.min(series.endPixel, pos2) - band.left;
					if (!getPen().visible) {
						band.width += 1;
					}
				} else {
					pos = series.valueToPixelAuto(valueEnd);
					int pos2 = series.valueToPixelAuto(valueStart);
					band.top = Math.max(series.startPixel, pos);
					band.height = Math.min(series.endPixel, pos2) - band.top;
					band.left += 1;
					if (!getPen().visible) {
						band.height += 1;
						band.width += 1;
					}
				}
				Painter g = chart.getGraphics();
				g.setPen(this.getPainter());
				g.setStyle(getPen());
				boolean fillHidden = false;
				// For a rounded shape in 3D, the shape style draws on bounds one pixel smaller.
				// The painter is hidden while strokeBand runs and shown again afterwards.
				if (this.getPainter().getShapeStyle().isRounded() && chart.getFormat().is3D()) {
					band.width--;
					band.height--;
					this.getPainter().getShapeStyle().apply(g, g.nextBounds(band, this.getOffset()));
					this.getPainter().setVisible(false);
					fillHidden = true;
				}
				if (chart.getFormat().is3D()) {
					g.strokeBand(band, this.getOffset());
					if (fillHidden) {
						this.getPainter().setVisible(true);
					}
				} else {
					g.clipTo(band);
				}
			}
		}
	}

	/**
	 * Sets the end value of the band on the axis.
	 */
	public final void setEndValue(double value) {
		endValue=updateDouble(endValue,value);
		updateHandles();
	}

    /**
     * Tests against band as computed in the last paint, projected with the same depth offset used
     * for drawing.
     */
    public final boolean containsPoint(int x, int y) {
        Point[] polygon = chart.getGraphics().rangeBounds(band, getOffset());
        return ChartCanvas.isPointInPolygon(new Point(x, y), polygon);
    }

	public final double getEndValue() {
		return endValue;
	}

	public final void setStartValue(double value)
	{
		startValue=updateDouble(startValue, value);
		updateHandles();
	}
	
	public final double getStartValue() {
		return startValue;
	}

	@Override
	public final String getToolName() {
		return LanguageText.getText("ColorBandTool");
	}
	
	/**
	 * The ColorLineTool that is used for modifying the end coordinate of the band.
	 */
	public final ColorLineTool getEndHandle() {
		return endHandle;
	}
	
	/**
	 * The ColorLineTool that is used for modifying the start coordinate of the band.
	 */
	public final ColorLineTool getStartHandle() {
		return startHandle;
	}
}
