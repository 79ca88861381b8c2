package com.talverex.teechart;

import com.talverex.teechart.axes.Axes;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.HorizontalAlignment;
import com.talverex.teechart.drawing.Painter;

import java.util.Vector;

/**
 * The zoom tool draws a selection rectangle on the chart and zooms the axes
 * to the selected area.
 */

public final class ZoomTool extends SelectionBase
{
	/**
	 * Style used to outline the zoom rectangle.
	 */
	protected ColorBrush outline;
	
	/**
	 * Set to true by startZoom and back to false by undoZoom.
	 */
	protected boolean zooming;
	
	/**
	 * Stores the previous zooming information as a collection of zoom snapshots.
	 */
	protected Vector snapshots;
	
	private boolean active;
	private Brush marker;
	private boolean enabled = true;
	private int handleSize = 8;
	private MarkerStyle style = MarkerStyle.CIRCLE;
	private int zoomFactor = 1;
	private int zoomLevel = 0;
	private int maxSize = 16;
	/**
	 * Number of stored snapshots
	 */
	protected int depth= 0;
	private ClipMode mode = ClipMode.INCHART;
	/**
	 * By default the value is 3.
	 */
	public double zoomRatio = 3.0;
	/**
	 * Off by default: applyZoom then stores no snapshots and undoZoom only refreshes the layout.
	 */
	private boolean keepHistory = false;
	
	public ZoomTool(ChartHost2 chart2) {
		super(chart2);
	}
	
	/**
	 * Drops the newest snapshot and keeps depth equal to the vector size; an empty vector is left
	 * unchanged. snapshots must be non-null, which both callers check.
	 */
	private Vector removeLastSnapshot() {
		if (snapshots.size() > 0) {
			snapshots.remove(snapshots.size()-1);
			depth--;
		}
		return snapshots;
	}
	
	@Override
	public final void setChart(ChartHost2 chart2) {
		super.setChart(chart2);

		// outline and marker are created lazily and may still be null here.
		if (outline != null) {
			outline.setChart(chart2);
		}

		if (marker != null) {
			marker.setChart(chart2);
		}
	}
	
	/**
	 * By default True.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isZooming() {
		return active;
	}
	
	public final MarkerStyle getStyle() {
		return style;
	}
	
	public final int getHandleSize() {
		return handleSize;
	}
	
	public final int getMaxSize() {
		return maxSize;
	}
	
	public final int getZoomFactor() {
		return zoomFactor;
	}
	
	/**
	 * Returns the outline style, creating a solid black one on first use.
	 */
	public final ColorBrush getOutline() 
	{
		// Built with the current chart; setChart keeps it in step afterwards.
		if (outline == null) {
			outline = new ColorBrush(chart, ChartColor.DEFAULT_BLACK, 
					false, 1, HorizontalAlignment.LEFT, DashStyle.SOLID);
		}
		
		return outline;
	}
	
	/**
	 * Zooms into the selected rectangle.
	 */
	protected final void applyZoom()
	{
		int i1;
		
		// A drag can run in any direction; swapping gives left <= right and top <= bottom, e.g. a
		// drag from x 200 to x 50 becomes left 50, right 200.
		if (left > right) {
			i1 = left;
			left = right;
			right = i1;
		}
		
		if (top > bottom) {
			i1 = top;
			top = bottom;
			bottom = i1;
		}

		Axes axes = chart.getChartBounds();
		// Screen y grows downward, so the bottom pixel gives the vertical minimum and top the
		// maximum. The depth axis reads the horizontal pixels.
		axes.chart.setViewport(axes.getBottomAxis().pixelToValue(left), axes.getBottomAxis().pixelToValue(right), 
						axes.getDepthAxis().pixelToValue(left), axes.getDepthAxis().pixelToValue(right), 
						axes.getLeftAxis().pixelToValue(bottom), axes.getLeftAxis().pixelToValue(top),
						axes.getTopAxis().pixelToValue(bottom), axes.getTopAxis().pixelToValue(top));

		if (keepHistory) {
			// Taken after setViewport, so it records the zoomed range. Bounds are min, max pairs
			// for the left, bottom, top and depth axes; undoZoom reads the same order.
			ZoomSnapshot snapshot = new ZoomSnapshot(this);
			snapshot.axisBounds = new double[]{chart.getChartBounds().getLeftAxis().getDesiredMinimum(), 
					chart.getChartBounds().getLeftAxis().getDesiredMaximum(), 
					chart.getChartBounds().getBottomAxis().getDesiredMinimum(), 
					chart.getChartBounds().getBottomAxis().getDesiredMaximum(), 
					chart.getChartBounds().getTopAxis().getDesiredMinimum(), 
					chart.getChartBounds().getTopAxis().getDesiredMaximum(), 
					chart.getChartBounds().getDepthAxis().getDesiredMinimum(), 
					chart.getChartBounds().getDepthAxis().getDesiredMaximum()};

			if (chart.getChartBounds().getAxes().size() > 0) {
				snapshot.pointCount = chart.getChartBounds().getAxes().size();
				// Two rows per entry are allocated, but each row stays null.
				snapshot.pointValues = new double[snapshot.pointCount*2][];
			}
			
			if (snapshots == null)
				snapshots = new Vector();

			snapshots.add(snapshot);
			// depth tracks snapshots.size().
			depth++;
			
			Vector vector = snapshots;
		}
	}

	/**
	 * Draws the zooming rectangle on top of the chart.
	 */
	public final void drawZoomRect()
	{
		Painter painter = chart.getGraphics();
		Rectangle rect = new Rectangle(left, top, right-left, bottom-top);
		// Nothing is drawn without a surface. With a visible marker only the fill and outline
		// brush are applied; otherwise the chart is invalidated and clipped to the rectangle with
		// the outline or a dotted black style.
		if (chart.getTool() != null) {
			if ((marker != null) && marker.isVisible()) {
				painter.setPen(marker);

				if ((outline != null) && outline.visible) {
				  painter.setStyle(outline);
				}
			}else
				if ((outline != null) && outline.visible) {
					chart.invalidate();
					painter.setStyle(getOutline());
					// The pen is hidden only for the clip and shown again right after.
					painter.getPen().setVisible(false);
					painter.clipTo(rect);
					painter.getPen().setVisible(true);
				} else {
					chart.invalidate();
					painter.setStyle(new ColorBrush(chart, ChartColor.DEFAULT_BLACK, 
							true, 1, HorizontalAlignment.LEFT, DashStyle.DOT));
					painter.getPen().setVisible(false);
					painter.clipTo(rect);
					painter.getPen().setVisible(true);
				}
			
		}
	}
	
	/**
	 * Restores the axis ranges of the previous snapshot, or refreshes the chart layout
	 * when no earlier snapshot is kept.
	 */
	public final void undoZoom() 
	{
		// The last snapshot is the current view, so at least two are needed: the second-to-last is
		// restored, then the last is dropped.
		if (keepHistory && (snapshots != null) && (snapshots.size() > 1)) {
			ZoomSnapshot snapshot = (ZoomSnapshot) snapshots.get(snapshots.size()-2);
			
			chart.getChartBounds().getLeftAxis().setRange
				(snapshot.axisBounds[0], snapshot.axisBounds[1]);
			chart.getChartBounds().getBottomAxis().setRange
				(snapshot.axisBounds[2], snapshot.axisBounds[3]);
			chart.getChartBounds().getTopAxis().setRange
				(snapshot.axisBounds[4], snapshot.axisBounds[5]);
			chart.getChartBounds().getDepthAxis().setRange
				(snapshot.axisBounds[6], snapshot.axisBounds[7]);
			
			removeLastSnapshot();
		}
		else
		{
			// A single snapshot is only the current view; it is dropped and the layout refreshed
			// instead of restoring a range.
			if (keepHistory && (snapshots != null) && (snapshots.size() == 1)) {
				removeLastSnapshot();
			}
			
			chart.refreshLayout();
		}
		
		zooming = false;
	}
	
	/**
	 * Marks the tool as zooming and invalidates it.
	 */
	public final void startZoom()
	{
		zooming = true;

		if (chart.getTool() !=  null) {
			if (!zooming) {
				chart.getTool().detachTag(this);
			}
		}

		invalidate3();
	}
	
	public final ClipMode getMode() {
		return mode;
	}
}
