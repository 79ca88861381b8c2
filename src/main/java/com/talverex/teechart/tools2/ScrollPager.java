/*
 * Lets a small sub chart page the host chart's depth axis. A SubChartTool built on first use with
 * the given context holds the sub chart. A ColorBandTool on that sub chart's depth axis marks the
 * shown range, and two pointer lines mark its ends. Mouse events go to the sub chart tool first;
 * inside the sub chart, dragging the band body shifts both ends and applies them to the host depth
 * axis. Releases and panning copy the host axis range back into the band, and a
 * ScrollPagerListener redraws the lines on each sub chart update.
 */
package com.talverex.teechart.tools2;

import android.content.Context;

import com.talverex.teechart.Alignment2;
import com.talverex.teechart.TChart;
import com.talverex.teechart.drawing.ChartColor;
import com.talverex.teechart.events.ChartEvent;
import com.talverex.teechart.events.ChartPaintListener;
import com.talverex.teechart.events.CommandEvent;
import com.talverex.teechart.events.MouseEvent;
import com.talverex.teechart.localization.LanguageText;
import com.talverex.teechart.maths.ChartUtils;
import com.talverex.teechart.series.Pointer2;
import com.talverex.teechart.series.PointerStyle;

/**
 * Shows a sub chart with a color band whose start and end values set the
 * range of the host chart's axis.
 */
public class ScrollPager extends SeriesTool implements ChartPaintListener
{
	private double scrollSpeed = 3;
	/**
	 * Set by a press inside the band away from both handles; cleared on release.
	 */
	private boolean dragStarted = false;
	/**
	 * Hit-test results for the left and right lines, taken on press and cleared on release.
	 */
	private boolean leftHit = false;
	private boolean rightHit = false;
	/**
	 * Shadow pen color given to a line while the mouse is over it.
	 */
	private ChartColor hotColor = new ChartColor(255,0,0,100);
	/**
	 * Normal line color; when empty, it is learned from the line's current color.
	 */
	private ChartColor lineColor = ChartColor.AUTOMATIC;
	/**
	 * The value under the mouse at press time; together with startPos and startOffset, which hold
	 * the band's end and start values at that moment, it lets a move shift the band by a delta.
	 */
	private double startValue;
	private double startPos;
	private double startOffset;
	private SubChartTool subChart;
	private ColorBandTool pager;
	private Pointer2 leftLine;
	private Pointer2 rightLine;
	/**
	 * Button of the most recent press, compared with the host's panning button on moves.
	 */
	private int lastButton;
	TChart subChartTChart;
	private Context context;

	/**
	 * The context is handed on to the sub chart tool that shows the sub chart.
	 */
	public ScrollPager(Context ctx)
	{
		super();
		this.context = ctx;
	}

	private void updateLineColor(int mouseX, int mouseY, Pointer2 line, boolean start)
	{
		if (isHit(mouseX, mouseY, line, start))
		{
			line.getShadowPen().setColor(hotColor);
		}
		else
		{
			if (!ChartUtils.isEmpty(lineColor))
				line.getShadowPen().setColor(lineColor);
			else
			{
				// Skipping hotColor keeps the hover color from being saved as the normal color.
				if (line.getShadowPen().getColor() != hotColor)
					lineColor = line.getShadowPen().getColor();
			}
		}
	}

	// Draws the pager lines on the sub chart when they lie inside the pager's axis.
	final void drawPagerLines()
	{
		if (getSeries()!=null)
		{
			getChart3().getAxesPanel().draw(chart.getGraphics());
			// Each line is drawn only when its value's pixel lies strictly between the axis start
			// and end pixels and the line is visible; the left line marks the end value, the right
			// line the start value.
			if (getPager().getAxis().calcPosValue(getPager().getEndValue()) > getPager().getAxis().startPixel &&
				getPager().getAxis().calcPosValue(getPager().getEndValue()) < getPager().getAxis().endPixel &&
				getLeftLine().isVisible())
				getLeftLine().drawAt(getPager().getAxis().calcPosValue(getPager().getEndValue()),
						subChartTChart.getAxesPanel().getDepthAxis().getScreenStartValue(), getLeftLine().getColor());
			if (getPager().getAxis().calcPosValue(getPager().getStartValue()) > getPager().getAxis().startPixel &&
				getPager().getAxis().calcPosValue(getPager().getStartValue()) < getPager().getAxis().endPixel &&
				getRightLine().isVisible())
				getRightLine().drawAt(getPager().getAxis().calcPosValue(getPager().getStartValue()),
						subChartTChart.getAxesPanel().getDepthAxis().getScreenStartValue(), getRightLine().getColor());
		}
	}
	
	final Pointer2 getLeftLine()
	{
		if (leftLine == null)
		{
			leftLine = new Pointer2(getChart3().getBaseChart(), getChart3().getSeries(0));
			leftLine.setStyle(PointerStyle.Shape2);
		}
		return leftLine;
	}
	
	final Pointer2 getRightLine()
	{
		if (rightLine == null)
		{
			rightLine = new Pointer2(getChart3().getBaseChart(), getChart3().getSeries(0));
			rightLine.setStyle(PointerStyle.Shape2);
		}		
		return rightLine;
	}
	
	public final TChart getChart3()
	{
		if (subChartTChart == null)
		{
			subChartTChart = getSubChartTool().getSubCharts().addChart("SubChartTChart");
			// The listener makes every sub chart update redraw the pager lines.
			subChartTChart.addChartListener(new ScrollPagerListener(this));
		}
		return subChartTChart;
	}

	private SubChartTool getSubChartTool()
	{
		if (subChart == null)
		{
			subChart = new SubChartTool(context);
			// Marked modified before setChart so the tool is not added to the host chart's tool
			// list; this class forwards events and commands to it itself.
			subChart.modified = true;
			subChart.setChart(chart);
		}
		return subChart;
	}
	
	public final ColorBandTool getPager()
	{
		if (pager == null)
		{
			pager = new ColorBandTool(getChart3().getBaseChart());
			pager.setAxis(getChart3().getAxesPanel().getDepthAxis());
		}
		return pager;
	}

	private boolean isHit(int mouseX, int mouseY, Pointer2 line, boolean start)
	{
		// Example: pager pixel 100, mouse x 104 and line width 5 give a horizontal hit, since 4 <
		// 5; the vertical test compares against the depth axis start pixel and the line height.
		int pagerPos = getPager().getAxis().calcPosValue(start ? getPager().getEndValue() : getPager().getStartValue());
		int axisPos = getChart3().getAxesPanel().getDepthAxis().getScreenStartValue();
		return (Math.abs(pagerPos - mouseX) < line.getWidth() && Math.abs(axisPos - mouseY) < line.getHeight());
	}

	/**
	 * Handles mouse events: 3 is button down, 4 is button up, 5 and 29 are
	 * mouse moves.
	 * 
	 * @param event
	 *            The mouse event.
	 * @return The cursor alignment to use.
	 */
	@Override
	public final Alignment2 dispatchEvent(MouseEvent event, Alignment2 result)
	{
		Alignment2 alignment=Alignment2.TOP_LEFT;
		
		if(isEnabled())
		{
			alignment=getSubChartTool().dispatchEvent(event, result);
			
			// Only the first sub chart's page rectangle is tested.
			if (!((SubChart)getSubChartTool().getSubCharts().get(0)).getPageSize().containsPoint(event.x, event.y))
			{
				if (leftHit && rightHit)
					alignment = Alignment2.TOP_LEFT;
			}
			if (((SubChart)getSubChartTool().getSubCharts().get(0)).getPageSize().containsPoint(event.x, event.y))
			{
				if (event.id==3) {
					if (getPager().containsPoint(event.x, event.y) && !getPager().getEndHandle().isNear(event.x, event.y) && !getPager().getStartHandle().isNear(event.x, event.y))
					{
						dragStarted = true;
					}
					if (dragStarted)
					{
						startValue = getChart3().getSeries(0).p(event.x);
						startPos = getPager().getEndValue();
						startOffset = getPager().getStartValue(); 
					}

					leftHit = isHit(event.x, event.y, getLeftLine(), true);
					rightHit = isHit(event.x, event.y, getRightLine(), false);
					// An already active handle stays active; otherwise it follows its line's hit.
					if (!getPager().getEndHandle().isActive())
						getPager().getEndHandle().setActive(leftHit);
					if (!getPager().getStartHandle().isActive())
						getPager().getStartHandle().setActive(rightHit);
				}
				if(event.id==4)
				{
					if (dragStarted)
						dragStarted = false;
					if (leftHit)
						leftHit = false;
					if (rightHit)
						rightHit = false;
				}
				if(event.id==5)
				{	
					if (dragStarted)
					{
						// Example: press at 10 with end 20 and start 40; moving to 15 gives 5, so
						// end becomes 25 and start 45.
						double value = getChart3().getSeries(0).p(event.x) - startValue;
						
						getPager().setEndValue(startPos + value);
						getPager().setStartValue(value + startOffset);
						// The host depth axis follows the band during the drag.
						chart.getChartBounds().getDepthAxis().setRange(getPager().getEndValue(), getPager().getStartValue());
					}
					
					updateLineColor(event.x, event.y, getLeftLine(), true);
					updateLineColor(event.x, event.y, getRightLine(), false);
				}
			}
		
			if(event.id==3)
				lastButton=event.button;
			
			if(event.id==5 || event.id==29)
			{	
				if (getPager().containsPoint(event.x, event.y))
					alignment=Alignment2.TOP;
				
				// While panning with the pan button, the band tracks the host axis's desired
				// range; a release always resyncs it.
				if(lastButton==chart.getPanning().getMouseButton())
				{
					getPager().setEndValue(chart.getChartBounds().getDepthAxis().getDesiredMinimum());
					getPager().setStartValue(chart.getChartBounds().getDepthAxis().getDesiredMaximum());
				}
			}
			else if(event.id==4)
			{		
				getPager().setEndValue(chart.getChartBounds().getDepthAxis().getDesiredMinimum());
				getPager().setStartValue(chart.getChartBounds().getDepthAxis().getDesiredMaximum());
			}
		}
		
		return alignment;
	}

	@Override
	public final void beforeDraw(ChartEvent arg0)
	{
	}

	@Override
	public final void onEvent(CommandEvent arg0)
	{
		if (isEnabled())
			getSubChartTool().onEvent(arg0);
	}

	@Override
	public final void afterDraw(ChartEvent arg0)
	{
		// Reapplies the band's end and start values as the host depth axis range after drawing.
		chart.getChartBounds().getDepthAxis().setRange(getPager().getEndValue(), getPager().getStartValue());
	}

	/**
	 * @return The localized tool name.
	 */
	@Override
	public final String getToolName()
	{
		return LanguageText.getText("ScrollPager");
	}

}
