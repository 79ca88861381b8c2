package com.talverex.teechart;

import com.talverex.teechart.axes.Axes;
import com.talverex.teechart.axes.Axis;
import com.talverex.teechart.drawing.BitmapCanvas;
import com.talverex.teechart.drawing.Brush;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.drawing.ColorBrush;
import com.talverex.teechart.drawing.Painter;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.marks.MarksRenderer;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.ChangeType;
import com.talverex.teechart.series.Dimensions;
import com.talverex.teechart.series.PaddedStringList;
import com.talverex.teechart.series.SeriesBase;
import com.talverex.teechart.series.SeriesList;
import com.talverex.teechart.series.ShadedSeries;
import com.talverex.teechart.tools2.AxisBreaksTool;
import com.talverex.teechart.tools2.ChartTool;
import com.talverex.teechart.tools2.DrawTool;
import com.talverex.teechart.tools2.ToolList;

import java.io.Serializable;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The chart engine. It holds the series, axes, legend, titles, walls, panel and tools of one
 * chart, lays the chart out and draws it through its Painter, and passes touch events to the
 * tools. The view (a ChartSurface, usually TChart) owns one and hands it the Painter.
 */
public class ChartHost implements ChartHost2, Serializable
{
	/** Paint stages sent to the tools: 54874549 before, 54874550 after; part 1 chart, 2 axes, 3 series. */
	private static final int BEFORE = 54874549;
	private static final int AFTER = 54874550;

	/**
	 * Set by a tool or listener that consumed the current touch; the view clears it on every event.
	 */
	public transient boolean cancelMouse;

	/** Copy of cancelMouse taken when a click listener handled the event. */
	public transient boolean clickHandled;

	/** Set when the chart has changed and the view has to draw it again. */
	public transient boolean needsRepaint = true;

	/** True once the chart has been drawn at least once. */
	public transient boolean drawn;

	/** Cursor the tools asked for during the last move. */
	public transient Alignment2 cursor = new Alignment2(0);

	private transient ChartSurface parent;
	private transient Painter graphics;
	private transient ToastHint toast;

	private final SeriesList series;
	private final Axes axes;
	private final ShadowManager walls;
	private MarksRenderer legend;
	private final ToolAction header;
	private final ToolAction subHeader;
	private final PanelTool footer;
	private final PanelTool subFooter;
	private final MarginSettings panel;
	private final ToolList tools;
	private final ZoomTool zoom;
	private final ad scroll;
	private final View3DOptions aspect;
	private final RepeatSettings paging;

	private transient DrawTool drawTool;
	private transient AxisBreaksTool breakOwner;
	private transient ColorBrush canvasBrush;
	/** Pixels the series need free at the start and end pixel of each axis; see collectAxisRoom. */
	private transient Map<Axis, int[]> axisRoom;
	private Brush brush;
	private final ViewSettings viewSettings = new ViewSettings();

	/** Whole drawing area, set by the view before each paint. */
	private Rectangle bounds = new Rectangle();
	/** Area left for the series after panel, titles, legend and axes took their part. */
	private Rectangle chartRect = new Rectangle();

	private int maxZOrder;
	private int seriesWidth3D;
	private int selectedIndex = -1;
	private boolean autoRepaint = true;
	private boolean autoLayout = true;
	private boolean paintEnabled = true;
	private transient boolean painting;
	private transient boolean calculating;

	public ChartHost(ChartSurface parent)
	{
		// aspect first: the canvas and several elements read getFormat() while they are built.
		aspect = new View3DOptions(this);
		series = new SeriesList(this);
		axes = new Axes(this);
		walls = new ShadowManager(this);
		legend = new MarksRenderer(this);
		header = new ToolAction(this);
		subHeader = new ToolAction(this);
		footer = new PanelTool(this);
		subFooter = new PanelTool(this);
		panel = new MarginSettings(this);
		tools = new ToolList(this);
		zoom = new ZoomTool(this);
		scroll = new ad(this);
		paging = new RepeatSettings(this);
		// Set last: a part that changes while it is built must not yet ask the view to repaint,
		// as the view is itself still being built.
		this.parent = parent;
	}

	public final void setParent(ChartSurface value)
	{
		parent = value;
	}

	public final void setGraphics(Painter value)
	{
		graphics = value;
	}

	// ---------------------------------------------------------------- parts of the chart

	public ToastHint getToolTip()
	{
		if (toast == null)
			toast = new ToastHint(this);
		return toast;
	}

	public ChartSurface getTool()
	{
		return parent;
	}

	public Painter getGraphics()
	{
		return graphics;
	}

	public Axes getChartBounds()
	{
		return axes;
	}

	public ShadowManager getAxisSet()
	{
		return walls;
	}

	public MarksRenderer getLegend()
	{
		return legend;
	}

	public void setLegend(MarksRenderer value)
	{
		legend = value;
		invalidate();
	}

	public final ToolAction getHeader()
	{
		return header;
	}

	public final ToolAction getSubHeader()
	{
		return subHeader;
	}

	public final PanelTool getFooter()
	{
		return footer;
	}

	public final PanelTool getSubFooter()
	{
		return subFooter;
	}

	public MarginSettings getMargins()
	{
		return panel;
	}

	public ToolList getPanel()
	{
		return tools;
	}

	public final ZoomTool getZoom()
	{
		return zoom;
	}

	public ad getPanning()
	{
		return scroll;
	}

	public View3DOptions getFormat()
	{
		return aspect;
	}

	public RepeatSettings getAxes()
	{
		return paging;
	}

	/**
	 * The axis-breaks tool that draws the breaks of this chart, null when none has claimed it. It
	 * is also the chart's draw tool: each series point goes through its setSeries, which moves the
	 * points inside a break to its edge (the only draw tool that paints points).
	 */
	public final AxisBreaksTool getBreakOwner()
	{
		return breakOwner;
	}

	public final void setBreakOwner(AxisBreaksTool tool)
	{
		breakOwner = tool;
		drawTool = tool;
		invalidate();
	}

	public DrawTool getDrawTool()
	{
		return drawTool;
	}

	/** A draw tool set here paints every point of every series instead of the series itself. */
	public void addDrawTool(DrawTool value)
	{
		drawTool = value;
		invalidate();
	}

	public ColorBrush getCanvas()
	{
		return canvasBrush;
	}

	/**
	 * The pen the series outline their symbols with while the legend draws them; the legend sets
	 * it for each row and the chart drops it once the legend is drawn.
	 */
	public void setCanvasBrush(ColorBrush value)
	{
		canvasBrush = value;
	}

	public void setBrush(Brush value)
	{
		brush = value;
		invalidate();
	}

	/**
	 * Gives the brush (or, when null, the chart's own brush) the color and makes it the painter's
	 * current fill; with neither brush the painter just takes the color.
	 */
	public void fillWith(ChartColor color, Brush gradient)
	{
		Brush b = gradient != null ? gradient : brush;
		if (b != null)
			b.setColor(color);
		if (graphics != null)
		{
			if (b != null)
				graphics.setPen(b);
			else
				graphics.setColor(color);
		}
	}

	/** Colour of the panel behind the chart. */
	public ChartColor getBackground()
	{
		return panel.getPenColor();
	}

	public ViewSettings getViewSettings()
	{
		return viewSettings;
	}

	// ---------------------------------------------------------------- series

	public SeriesList getSeriesList()
	{
		return series;
	}

	public int getSeriesCount()
	{
		return series.size();
	}

	public SeriesBase getSeries(int index)
	{
		return series.seriesAt(index);
	}

	public boolean isSeriesVisible(int seriesIdx)
	{
		return getSeries(seriesIdx).isActive();
	}

	public int indexOf(SeriesBase s)
	{
		return series.indexOfSeries(s);
	}

	public void removeSeries(SeriesBase s)
	{
		series.removeSeries(s);
	}

	/** Index of the last series, or -1 with none. */
	public int getLastIndex()
	{
		return series.size() - 1;
	}

	/** Number of series that are active (visible). */
	public int getVisibleCount()
	{
		int result = 0;
		for (int t = 0; t < series.size(); t++)
			if (getSeries(t).isActive())
				result++;
		return result;
	}

	/** Number of z orders the last layout gave out: the depth slots of a 3-D chart. */
	public int getMaxSeries()
	{
		return maxZOrder + 1;
	}

	/** The first active series, or null. */
	public SeriesBase getActiveSeries()
	{
		return getSeriesOf(0, true);
	}

	/**
	 * The index-th series; with isVisible only active series are counted. Null when there is none.
	 */
	public SeriesBase getSeriesOf(int index, boolean isVisible)
	{
		int count = 0;
		for (int t = 0; t < series.size(); t++)
			if (!isVisible || getSeries(t).isActive())
			{
				if (count == index)
					return getSeries(t);
				count++;
			}
		return null;
	}

	/**
	 * The number of sides of a radar: the most points any active series holds, so every radar
	 * series of the chart shares one spoke per point.
	 */
	public int getSideCount()
	{
		int result = 0;
		for (int t = 0; t < series.size(); t++)
			if (getSeries(t).isActive())
				result = Math.max(result, getSeries(t).getDefaultClusterCount());
		return result;
	}

	/**
	 * The x value of a series that has no x values of its own (a funnel): its place among the
	 * active series, 0 for the first, so getSeriesOf(place, true) gives it back.
	 */
	public double getSeriesXValue(SeriesBase s)
	{
		int place = 0;
		for (int t = 0; t < series.size() && getSeries(t) != s; t++)
			if (getSeries(t).isActive())
				place++;
		return place;
	}

	/**
	 * The first colour of the painter's palette that no series uses yet; when every colour is in
	 * use, the one after the series count.
	 */
	public final ChartColor getFreeSeriesColor()
	{
		ChartColor[] palette = graphics.getColors();
		for (ChartColor color : palette)
		{
			boolean used = false;
			for (int t = 0; t < series.size() && !used; t++)
				used = color.equals(getSeries(t).getMarkerColour());
			if (!used)
				return color;
		}
		return palette[series.size() % palette.length];
	}

	/** Index of the series hit by the last touch, -1 when the last touch hit none. */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/** Depth in pixels of one z order in 3-D, along x; 0 in 2-D. Set by each layout. */
	public final int getSeriesWidth3D()
	{
		return seriesWidth3D;
	}

	/** Depth in pixels of one z order in 3-D, along y (upwards); 0 in 2-D. As deep as along x. */
	public final int getSeriesHeight3D()
	{
		return seriesWidth3D;
	}

	/** Highest z order given to a series so far. */
	public int getIndex()
	{
		return maxZOrder;
	}

	public void setIndex(int value)
	{
		maxZOrder = value;
	}

	/**
	 * Repaints and builds the event for a change of one series (null when the whole list changed).
	 */
	public ChartEvent notifySeries(SeriesBase s, ChangeType kind)
	{
		ChartEvent event = new ChartEvent(s == null ? (Object) this : s);
		if (kind == ChangeType.removed && s != null && indexOf(s) == selectedIndex)
			selectedIndex = -1;
		addElement(event);
		return event;
	}

	/** A chart element changed (the event tells which): repaint. */
	public void addElement(ChartEvent event)
	{
		invalidate();
	}

	/** Text of a point as the legend shows it, in the legend's text style, on one line. */
	public String getLabel(SeriesBase s, int index)
	{
		return legend.formatText(s, index);
	}

	/** Text of the legend row at index, as the legend formats it for its current style. */
	public String formatLabel(int value)
	{
		return legend.getLabel(value);
	}

	/**
	 * Title of the index-th series; with onlyVisible only active series are counted. "" when
	 * there is no such series.
	 */
	public String formatValue(int index, boolean onlyVisible)
	{
		SeriesBase s = getSeriesOf(index, onlyVisible);
		return s == null ? "" : s.toString();
	}

	// ---------------------------------------------------------------- axes

	/**
	 * The automatic minimum (isMin) or maximum of the axis: the smallest or largest value of the
	 * active series that use it, as each series gives its x extent when horizontal, else its y
	 * extent, widened so the pixels the series asked for (collectAxisRoom) stay free at each end.
	 * 0 when no series uses the axis.
	 */
	public double getAxisValue(Axis axis, boolean isMin, boolean horizontal)
	{
		double min = getSeriesValue(axis, true, horizontal);
		double max = getSeriesValue(axis, false, horizontal);
		int[] room = axisRoom == null ? null : axisRoom.get(axis);
		if (room == null || !(max > min))
			return isMin ? min : max;
		// The room is asked at the start pixel (left, top) and the end pixel (right, bottom). The
		// start pixel shows the minimum on a horizontal axis and the maximum on a vertical one;
		// inverting swaps them.
		boolean lowAtStart = axis.isHorizontal() != axis.isInverted();
		int low = lowAtStart ? room[0] : room[1];
		int high = lowAtStart ? room[1] : room[0];
		int free = axis.pixelLength - low - high;
		if (free <= 0)
			return isMin ? min : max;
		// The series values get the pixels left between the two rooms: with 0..2 on 315 pixels
		// and 52 + 53 asked, 210 pixels show 2 units and the range becomes -0.495..2.505.
		boolean log = axis.isLogarithmic() && min > 0;
		double a = log ? ChartUtils.log(min) : min;
		double b = log ? ChartUtils.log(max) : max;
		double perPixel = (b - a) / free;
		double v = isMin ? a - low * perPixel : b + high * perPixel;
		return log ? ChartUtils.exp(v) : v;
	}

	/**
	 * The smallest (isMin) or largest value of the active series that use the axis, before any
	 * room for their drawing is added. 0 when no series uses the axis.
	 */
	private double getSeriesValue(Axis axis, boolean isMin, boolean horizontal)
	{
		boolean first = true;
		double result = 0;
		for (int t = 0; t < series.size(); t++)
		{
			SeriesBase s = getSeries(t);
			if (s.isActive() && s.matchesFilter(axis) && s.getDefaultClusterCount() > 0)
			{
				double v = getSeriesExtent(s, axis, isMin, horizontal);
				if (first || (isMin ? v < result : v > result))
					result = v;
				first = false;
			}
		}
		return result;
	}

	/**
	 * One end of a series along the axis as the series itself reports it, so its own extent
	 * counts (vector ends, half cells, shapes, box positions): x from getShadow (least) and
	 * getBounds (greatest), y from isRenderable (least) and getShadowWidth (greatest). A flat
	 * contour (ShadedSeries in 2-D) answers its y ends with the ends of its own Y axis, the very
	 * range being worked out here, so for that axis its y values count instead.
	 */
	private double getSeriesExtent(SeriesBase s, Axis axis, boolean isMin, boolean horizontal)
	{
		if (horizontal)
			return isMin ? s.getShadow() : s.getBounds();
		if (s instanceof ShadedSeries && !getFormat().is3D() && s.getYAxis() == axis)
			return isMin ? s.getYStyle().getMinimum() : s.getYStyle().getMaximum();
		return isMin ? s.isRenderable() : s.getShadowWidth();
	}

	/** Smallest series value along the axis. */
	public double getAxisStart(Axis axis)
	{
		return getSeriesValue(axis, true, axis.isHorizontal());
	}

	/** Largest series value along the axis. */
	public double getAxisEnd(Axis axis)
	{
		return getSeriesValue(axis, false, axis.isHorizontal());
	}

	/**
	 * Asks each active series how many pixels it needs free at the ends of its axes (resetPointRect
	 * for the axis of its x values, resetRect for the other: width at the start pixel, height at the
	 * end pixel) and keeps the largest of each end per axis, for getAxisValue. Series read the
	 * axes' pixel lengths, so this runs once the axes are laid out, and asks each series once
	 * (a bar series counts its groups while it answers). True when some axis got room.
	 */
	private boolean collectAxisRoom()
	{
		axisRoom = new IdentityHashMap<Axis, int[]>();
		Dimensions[] xRoom = new Dimensions[series.size()];
		Dimensions[] yRoom = new Dimensions[series.size()];
		for (int t = 0; t < series.size(); t++)
		{
			SeriesBase s = getSeries(t);
			if (s.isActive() && s.getDefaultClusterCount() > 0)
			{
				xRoom[t] = new Dimensions();
				s.resetPointRect(xRoom[t]);
				yRoom[t] = new Dimensions();
				s.resetRect(yRoom[t]);
			}
		}
		for (int i = 0; i < axes.getAxisCount(); i++)
		{
			Axis axis = axes.getAxis(i);
			if (axis == null)
				continue;
			int start = 0;
			int end = 0;
			for (int t = 0; t < series.size(); t++)
				if (xRoom[t] != null && getSeries(t).matchesFilter(axis))
				{
					// The x values run along the horizontal axis, or the vertical one for a
					// horizontal series (isEmpty false, as a bar series laid sideways).
					Dimensions d = axis.isHorizontal() == getSeries(t).isEmpty() ? xRoom[t] : yRoom[t];
					start = Math.max(start, d.width);
					end = Math.max(end, d.height);
				}
			if (start > 0 || end > 0)
				axisRoom.put(axis, new int[] { start, end });
		}
		return !axisRoom.isEmpty();
	}

	/** Range of the series values along the axis. */
	public double getAxisSize(Axis axis)
	{
		return getAxisEnd(axis) - getAxisStart(axis);
	}

	/** Middle of the series values along the axis. */
	public double getAxisPosition(Axis axis)
	{
		return 0.5 * (getAxisStart(axis) + getAxisEnd(axis));
	}

	public boolean isAxisInverted(Axis axis)
	{
		return axis.isInverted();
	}

	/**
	 * True when an active series uses the axis, so it has to be laid out and drawn. A series that
	 * uses no axes (its Q flag off: pies, polar grids, gauges) draws none, though a circular one
	 * still matches every axis for its ranges. A chart with no active series still shows its axes
	 * on the default sides (left and bottom).
	 */
	public final boolean needsAxis(Axis axis)
	{
		if (!axes.isVisible() || !axis.isVisible())
			return false;
		boolean anyActive = false;
		for (int t = 0; t < series.size(); t++)
		{
			SeriesBase s = getSeries(t);
			if (s.isActive())
			{
				if (s.Q && s.matchesFilter(axis))
					return true;
				anyActive = true;
			}
		}
		return !anyActive && !axis.isOpposite();
	}

	/**
	 * Sets the ranges of the bottom, depth, left and top axes, each given as a min, max pair.
	 */
	public void setViewport(double x1, double x2, double y1, double y2, double z1, double z2, double w1, double w2)
	{
		axes.getBottomAxis().setRange(x1, x2);
		axes.getDepthAxis().setRange(y1, y2);
		axes.getLeftAxis().setRange(z1, z2);
		axes.getTopAxis().setRange(w1, w2);
		invalidate();
	}

	/** Gives every axis back its automatic range. */
	public void refreshLayout()
	{
		for (int t = 0; t < axes.getAxisCount(); t++)
		{
			Axis axis = axes.getAxis(t);
			if (axis != null)
				axis.setAutomatic(true);
		}
		invalidate();
	}

	// ---------------------------------------------------------------- geometry

	public Rectangle getBounds()
	{
		return bounds;
	}

	public void setBounds(Rectangle rect)
	{
		bounds = new Rectangle(rect);
		invalidate();
	}

	public Rectangle getClipRect()
	{
		return chartRect;
	}

	/** Replaces the chart area, as a series that draws outside it does and later undoes. */
	public final void setClipRect(Rectangle rect)
	{
		chartRect = rect;
	}

	public int getLeft()
	{
		return chartRect.getLeft();
	}

	public int getTop()
	{
		return chartRect.getTop();
	}

	public int getRight()
	{
		return chartRect.getRight();
	}

	public int getBottom()
	{
		return chartRect.getBottom();
	}

	public int getWidth()
	{
		return chartRect.width;
	}

	public int getHeight()
	{
		return chartRect.height;
	}

	public Dimension2 getSize()
	{
		return new Dimension2(bounds.width, bounds.height);
	}

	public void setSize(int width, int height)
	{
		setBounds(new Rectangle(bounds.left, bounds.top, width, height));
	}

	/** Margin of the panel at the left side in pixels: where the chart area starts. */
	public int getLeftMargin()
	{
		return chartRect.getLeft() - bounds.getLeft();
	}

	/** The part of rect inside the chart area. */
	public Rectangle clip(Rectangle rect)
	{
		Rectangle result = new Rectangle(rect);
		result.intersect(chartRect);
		return result;
	}

	/**
	 * Called by each title after it took its lines off r: r becomes the chart area.
	 */
	public final Rectangle adjustBounds(Rectangle r)
	{
		chartRect = r;
		return r;
	}

	/** Size of the text in the painter's current font: width in pixels and number of lines. */
	public final Offset measureText(String text)
	{
		Offset result = new Offset();
		// Trailing separators end lines and start none: TextLabel.getText ends every line with
		// one, and AnnotationTool sizes its box for exactly this many lines.
		String[] lines = text.split("\n");
		result.dy = lines.length;
		for (String line : lines)
			result.dx = Math.max(result.dx, graphics.stringWidth(line));
		return result;
	}

	/** Width of the widest mark text of the active series: the size of axis labels in mark style. */
	public int getDateFormatWidth()
	{
		int result = 0;
		for (int t = 0; t < series.size(); t++)
		{
			SeriesBase s = getSeries(t);
			if (s.isActive())
				for (int i = 0; i < s.getCount(); i++)
					result = Math.max(result, measureText(getLabel(s, i)).dx);
		}
		return result;
	}

	/** Width of the widest point label of the active series: the size of text axis labels. */
	public int getDateFormatHeight()
	{
		int result = 0;
		for (int t = 0; t < series.size(); t++)
		{
			SeriesBase s = getSeries(t);
			if (s.isActive())
			{
				PaddedStringList items = s.getLegendItems();
				for (int i = 0; i < items.size(); i++)
					result = Math.max(result, measureText(items.getOrEmpty(i)).dx);
			}
		}
		return result;
	}

	/** Where a named part of the chart starts: "left", "top", "right", "bottom" of the chart area. */
	public Offset getOffset(String kind)
	{
		Offset result = new Offset();
		if ("left".equals(kind) || "top".equals(kind))
		{
			result.dx = chartRect.getLeft();
			result.dy = chartRect.getTop();
		}
		else
		{
			result.dx = chartRect.getRight();
			result.dy = chartRect.getBottom();
		}
		return result;
	}

	public BitmapCanvas createBitmap(int width, int height)
	{
		return parent != null ? parent.createBitmap(width, height) : new BitmapCanvas(width, height);
	}

	// ---------------------------------------------------------------- state

	/** True while changes ask the view to repaint at once. */
	public boolean isDirty()
	{
		return autoRepaint;
	}

	/** With false, changes do not ask the view to repaint until it is set back to true. */
	public final void setDirty(boolean value)
	{
		autoRepaint = value;
	}

	public final void setCancelMouse(boolean value)
	{
		cancelMouse = value;
	}

	/**
	 * True while the view is shown in a layout editor rather than run: series then fill
	 * themselves with sample values. The view tells through ChartSurface.isVisible().
	 */
	public boolean isEnabled()
	{
		return parent != null && parent.isVisible();
	}

	public void setPaintEnabled(boolean b)
	{
		paintEnabled = b;
		invalidate();
	}

	public void setAutoLayout(boolean value)
	{
		autoLayout = value;
		invalidate();
	}

	/** True while the chart is drawing, so elements may paint. */
	public boolean isReady()
	{
		return painting;
	}

	/** True while a touch drags a zoom or scroll selection. */
	public boolean isBusy()
	{
		return zoom.isSelected() || scroll.isSelected();
	}

	/** True while layoutIn measures the panel, titles, legend and axes. */
	public boolean isCalculating()
	{
		return calculating;
	}

	public boolean isAnimating()
	{
		return parent != null && parent.isAnimated();
	}

	/** True once the chart has a view and a painter. */
	public boolean isAttached()
	{
		return parent != null && graphics != null;
	}

	/** The back wall faces away from the viewer: the chart is turned by more than 90 degrees. */
	public final boolean isLocked()
	{
		return aspect.getRotation() > 90 && aspect.getRotation() < 270;
	}

	/** The left wall faces away from the viewer: the chart is turned to show its right side. */
	public final boolean isBlocked()
	{
		return aspect.getRotation() > 0 && aspect.getRotation() < 180;
	}

	/** The floor of that depth faces away: its depth is negative or the chart is seen from below. */
	public final boolean isPanelHidden(int depth)
	{
		return depth < 0 || (aspect.getElevation() > 180 && aspect.getElevation() < 360);
	}

	/** Current page of the paging settings, counted from 1. */
	public int getPageIndex()
	{
		return paging.getCurrentPage();
	}

	/** Points per page of the paging settings; 0 shows all points on one page. */
	public int getStep()
	{
		return paging.getPageSize();
	}

	/**
	 * Number of pages the active series need with the paging settings' page size: the most
	 * points of any active series divided by the page size, rounded up; 1 without paging.
	 */
	public final int getPageCount()
	{
		int size = paging.getPageSize();
		if (size <= 0)
			return 1;
		int points = 0;
		for (int t = 0; t < series.size(); t++)
			if (getSeries(t).isActive())
				points = Math.max(points, getSeries(t).getDefaultClusterCount());
		return Math.max(1, (points + size - 1) / size);
	}

	/** A property of a chart element changed: draw again. */
	public void refreshData()
	{
		invalidate();
	}

	public void invalidate()
	{
		needsRepaint = true;
		if (autoRepaint && !painting && parent != null)
			parent.redraw();
	}

	public void redraw()
	{
		needsRepaint = true;
		if (parent != null)
			parent.redraw();
	}

	// ---------------------------------------------------------------- layout and drawing

	/**
	 * Lays the chart out inside tmprect: the panel, the titles, the legend and the axes each take
	 * their part, and the rectangle left for the series is returned (and kept as the chart area).
	 */
	public Rectangle layoutIn(Painter g, Rectangle tmprect)
	{
		calculating = true;
		Rectangle r = panel.adjust(g, new Rectangle(tmprect));
		chartRect = r;
		r = header.layout(g, r, false);
		r = subHeader.layout(g, r, false);
		r = footer.layout(g, r, false);
		r = subFooter.layout(g, r, false);

		// A legend with no rows to show (its series holds no points of its own, as a linear
		// gauge) keeps the whole rectangle as its bounds and draws nothing: it takes no room.
		if (legend.isVisible() && getVisibleCount() > 0)
		{
			legend.drawElement(g, new Rectangle(r));
			canvasBrush = null;
			if (legend.getLastIndex() >= legend.getFirstIndex())
				r = legend.adjustBounds(r);
		}

		// Z orders next: in 3-D each active series takes its own (in 2-D all share 0). The depth
		// they share is a zoomPercent part of the smaller side, taken off at the right and top.
		maxZOrder = -1;
		for (int t = 0; t < series.size(); t++)
			if (getSeries(t).isActive())
				getSeries(t).isShadowVisible();
		seriesWidth3D = 0;
		aspect.height = 0;
		if (aspect.is3D() && maxZOrder >= 0)
		{
			int depth = ChartUtils.round(aspect.getZoomPercent() * 0.01 * Math.min(r.width, r.height));
			aspect.height = depth;
			seriesWidth3D = depth / (maxZOrder + 1);
			r.width -= depth;
			r.top += depth;
			r.height -= depth;
		}
		for (int t = 0; t < series.size(); t++)
			if (getSeries(t).isActive())
				getSeries(t).calcBarOffsets();

		// Ranges first, then each axis takes the room of its labels and title off the rectangle.
		axisRoom = null;
		axes.invalidate2();
		if (autoLayout && axes.isVisible())
			for (int t = 0; t < axes.getAxisCount(); t++)
			{
				Axis axis = axes.getAxis(t);
				if (axis != null && needsAxis(axis))
					r = axis.calculateLayout(r, true);
			}
		chartRect = r;
		axes.refresh();
		// With their pixel lengths known, the series say how much room they need at the ends of
		// their axes (a bar half its slot, a pen its width): the automatic ranges are worked out
		// again to keep that room free. Ranges set by hand stay.
		if (collectAxisRoom())
			axes.invalidate2();
		// With the chart area final, each axis puts its line, labels and title along its edge.
		for (int t = 0; t < axes.getAxisCount(); t++)
		{
			Axis axis = axes.getAxis(t);
			if (axis != null && needsAxis(axis))
				axis.calculateLayout(r, false);
		}
		calculating = false;
		return r;
	}

	/** Draws the whole chart into its own painter and bounds. */
	public final void paint()
	{
		paint(graphics, bounds);
	}

	/**
	 * Draws the whole chart with g inside r: panel, titles, legend, walls, axes (labels, grid and
	 * ticks), series with their marks, the titles drawn over the inverted ones, and last the tools.
	 */
	public final void paint(Painter g, Rectangle r)
	{
		if (g == null || !paintEnabled)
			return;

		Painter old = graphics;
		graphics = g;
		bounds = new Rectangle(r);
		painting = true;
		try
		{
			paintStage(BEFORE, 1);

			// Each active series gets ready before the layout reads its values: contour grids
			// are built, palettes made, bars counted into their stacks, the pie's Other slice
			// rebuilt (the series' getPen() hook).
			for (int t = 0; t < series.size(); t++)
				if (getSeries(t).isActive())
					getSeries(t).getPen();

			// The painter's 3-D view first (its scale and angles), then the projection centred on
			// the chart area with the depth the layout gave out.
			g.drawMarker(aspect, bounds);
			Rectangle rect = layoutIn(g, bounds);
			g.initProjection(aspect.height, rect);

			walls.drawShadows(g, rect);
			paintStage(BEFORE, 2);
			axes.refreshVisibleAxes();

			paintStage(BEFORE, 3);
			for (int t = 0; t < series.size(); t++)
			{
				SeriesBase s = getSeries(t);
				if (s.isActive())
					s.bb();
			}
			paintStage(AFTER, 3);

			// Inverted titles keep their own bounds and are drawn over the series.
			header.layout(g, new Rectangle(rect), true);
			subHeader.layout(g, new Rectangle(rect), true);
			footer.layout(g, new Rectangle(rect), true);
			subFooter.layout(g, new Rectangle(rect), true);
			chartRect = rect;

			if (zoom.isSelected())
				zoom.drawZoomRect();

			paintStage(AFTER, 1);
		}
		finally
		{
			painting = false;
			needsRepaint = false;
			drawn = true;
			if (old != null)
				graphics = old;
		}
	}

	/**
	 * Tells the view and the enabled tools that a paint stage is reached: before (54874549) or
	 * after (54874550) the whole chart (part 1), the axes (2, before only) or the series (3).
	 * After the whole chart, a tool that is a ChartPaintListener is also given afterDraw.
	 */
	private void paintStage(int id, int part)
	{
		if (parent != null)
		{
			if (id == BEFORE)
			{
				if (part == 1)
					parent.beginUpdate();
				else if (part == 2)
					parent.clearCache();
				else
					parent.resetView();
			}
			else if (part == 1)
				parent.endUpdate();
			else
				parent.onResize();
		}
		CommandEvent event = new CommandEvent(this, id, part);
		for (int t = 0; t < tools.size(); t++)
		{
			ChartTool tool = tools.getTool(t);
			if (tool.isEnabled())
			{
				tool.onEvent(event);
				// A tool that listens for paints hears once the whole chart is drawn.
				if (id == AFTER && part == 1 && tool instanceof ChartPaintListener)
					((ChartPaintListener) tool).afterDraw(new ChartEvent(this));
			}
		}
	}

	// ---------------------------------------------------------------- touch

	/**
	 * Gives the event to the enabled tools, last one first, until one cancels it. Returns the
	 * cursor they ask for.
	 */
	private Alignment2 sendToTools(MouseEvent event)
	{
		Alignment2 result = cursor;
		for (int t = tools.size() - 1; t >= 0 && !cancelMouse; t--)
		{
			ChartTool tool = tools.getTool(t);
			if (tool.isEnabled())
				result = tool.dispatchEvent(event, result);
		}
		cursor = result;
		return result;
	}

	/**
	 * Touch down: the tools first, then the series, legend, axes and titles under the point are
	 * reported to the view; a touch on nothing else starts a zoom.
	 */
	public final void mouseDown(MouseEvent event)
	{
		clickHandled = false;
		sendToTools(event);
		if (cancelMouse || parent == null)
			return;

		Point p = new Point(event.x, event.y);
		selectedIndex = -1;
		for (int t = series.size() - 1; t >= 0; t--)
		{
			SeriesBase s = getSeries(t);
			int index = s.isActive() ? s.hitTest(event.x, event.y) : -1;
			if (index != -1)
			{
				selectedIndex = t;
				parent.onSeriesHit(s, index, event);
				return;
			}
		}

		if (legend.isVisible() && legend.getBounds().contains(p))
			parent.onMarkHit(legend, event);
		else if (header.containsPoint(p))
			parent.onLabelHit(header, event, DataKind.COLOR);
		else if (subHeader.containsPoint(p))
			parent.onLabelHit(subHeader, event, DataKind.LABEL);
		else if (footer.containsPoint(p))
			parent.onLabelHit(footer, event, DataKind.DATE);
		else if (subFooter.containsPoint(p))
			parent.onLabelHit(subFooter, event, DataKind.PERCENT);
		else
		{
			for (int t = 0; t < axes.getAxisCount(); t++)
			{
				Axis axis = axes.getAxis(t);
				if (axis != null && axis.isVisible() && axis.containsPoint(p))
				{
					parent.onAxisHit(axis, event);
					return;
				}
			}
			parent.onTagHit(this, event);
			if (!clickHandled)
				startZoom(event);
		}
	}

	/**
	 * What a touch down does when no listener took it: inside the chart area it starts a zoom
	 * rectangle.
	 */
	public final void startZoom(MouseEvent event)
	{
		if (!cancelMouse && zoom.isEnabled() && chartRect.containsPoint(event.x, event.y))
		{
			zoom.setOrigin(event.x, event.y);
			zoom.startZoom();
		}
	}

	/**
	 * Touch move: the tools first, then a zoom rectangle follows the finger. Returns the cursor,
	 * or null when nothing took the move.
	 */
	public final Object mouseMove(MouseEvent event)
	{
		Alignment2 result = sendToTools(event);
		if (!cancelMouse && zoom.isSelected())
		{
			zoom.right = event.x;
			zoom.bottom = event.y;
			invalidate();
			return result;
		}
		return cancelMouse ? result : null;
	}

	/**
	 * Touch up: the tools first, then a zoom rectangle dragged right and down zooms in, any other
	 * drag undoes the zoom.
	 */
	public final void mouseUp(MouseEvent event)
	{
		sendToTools(event);
		if (zoom.isSelected())
		{
			zoom.right = event.x;
			zoom.bottom = event.y;
			if (!cancelMouse)
			{
				if (zoom.right > zoom.left && zoom.bottom > zoom.top)
					zoom.applyZoom();
				else
					zoom.undoZoom();
			}
			zoom.clearSelection();
			invalidate();
		}
	}
}
